package app.appset;

import androidx.annotation.VisibleForTesting;

/** Exception indicating an error for the AppSet API. */
@VisibleForTesting
public final class AppSetException extends Exception {

  /**
   * Constructs an AppSetException.
   *
   * @param detailMessage the error message.
   */
  public AppSetException(String detailMessage) {
    // Only the message is kept; no cause is attached.
    super(detailMessage);
  }
}
