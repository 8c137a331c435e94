// Stand-in for the closed SDKs' R8-merged helper unnamed.AdLog, as the app's files call it: Pangle's event-log
// helpers (log lines, the multi-process provider's resolver and base URI, URL encoding), ZXing's Data Matrix
// look-ahead, and Play Billing's failure-event builder. None of these SDKs is served.
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.util.Log;
import adevent.AdGlobals;
import com.android.billingclient.api.c_2;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Most helpers here are one-step wrappers: log messages go to Android's Log under one fixed tag,
 * with null printed as "null"; URL encoding falls back to the raw text; and the resolver and
 * provider base read the shared AdGlobals context, which gives null or a base with an empty
 * package name while that context is unset. lookAheadMode is the only one with real logic. It adds
 * a fractional cost per character for each of the six Data Matrix modes, rounds the costs up
 * through findMinimums, and picks a mode at the end of the text or at any point once four or more
 * characters have been read.
 */
public final class AdLog {
  private static final String TAG = "AdEvent";

  private AdLog() {}

  /** A billing call that failed: why (reason), which call (operation) and the result it gave. */
  public static final class BillingEvent {
    public final int reason;
    public final int operation;
    public final c_2 result;

    BillingEvent(int reason, int operation, c_2 result) {
      this.reason = reason;
      this.operation = operation;
      this.result = result;
    }
  }

  public static BillingEvent buildEvent(int reason, int operation, c_2 result) {
    return new BillingEvent(reason, operation, result);
  }

  public static void log(String message) {
    Log.d(TAG, String.valueOf(message));
  }

  public static void logError(String message) {
    Log.e(TAG, String.valueOf(message));
  }

  /** UTF-8 URL encoding; the text itself if it cannot be encoded. */
  public static String urlEncode(String text) {
    try {
      return URLEncoder.encode(text, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      return text;
    }
  }

  /** The resolver of the SDK's context, null before the SDK has one. */
  public static ContentResolver getResolver() {
    Context context = AdGlobals.get().context;
    return context == null ? null : context.getContentResolver();
  }

  /** content:// base of the SDK's multi-process event provider. */
  public static String getBaseUrl() {
    Context context = AdGlobals.get().context;
    String authority = (context == null ? "" : context.getPackageName()) + ".TTMultiProvider";
    return "content://" + authority + "/t_event_ad_event/";
  }

  /** Whether {@code ch} is a byte from 128 to 255. */
  public static boolean isExtendedAscii(char ch) {
    return ch >= 128 && ch <= 255;
  }

  // Data Matrix encodation modes.
  private static final int ASCII = 0;
  private static final int C40 = 1;
  private static final int TEXT = 2;
  private static final int X12 = 3;
  private static final int EDIFACT = 4;
  private static final int BASE256 = 5;

  /**
   * Data Matrix look-ahead: the encodation mode the characters from {@code startPos} on are cheapest in, starting
   * from {@code currentMode}.
   */
  public static int lookAheadMode(CharSequence msg, int startPos, int currentMode) {
    if (startPos >= msg.length()) {
      return currentMode;
    }
    float[] charCounts;
    if (currentMode == ASCII) {
      charCounts = new float[] {0, 1, 1, 1, 1, 1.25f};
    } else {
      charCounts = new float[] {1, 2, 2, 2, 2, 2.25f};
      charCounts[currentMode] = 0;
    }
    int charsProcessed = 0;
    while (true) {
      if (startPos + charsProcessed == msg.length()) {
        int min = Integer.MAX_VALUE;
        byte[] mins = new byte[6];
        int[] intCharCounts = new int[6];
        min = findMinimums(charCounts, intCharCounts, min, mins);
        int minCount = getMinimumCount(mins);
        if (intCharCounts[ASCII] == min) {
          return ASCII;
        }
        if (minCount == 1 && mins[BASE256] > 0) {
          return BASE256;
        }
        if (minCount == 1 && mins[EDIFACT] > 0) {
          return EDIFACT;
        }
        if (minCount == 1 && mins[TEXT] > 0) {
          return TEXT;
        }
        if (minCount == 1 && mins[X12] > 0) {
          return X12;
        }
        return C40;
      }
      char c = msg.charAt(startPos + charsProcessed);
      charsProcessed++;
      if (isDigit(c)) {
        charCounts[ASCII] += 0.5f;
      } else if (isExtendedAscii(c)) {
        charCounts[ASCII] = (float) Math.ceil(charCounts[ASCII]);
        charCounts[ASCII] += 2.0f;
      } else {
        charCounts[ASCII] = (float) Math.ceil(charCounts[ASCII]);
        charCounts[ASCII]++;
      }
      if (isNativeC40(c)) {
        charCounts[C40] += 2.0f / 3.0f;
      } else if (isExtendedAscii(c)) {
        charCounts[C40] += 8.0f / 3.0f;
      } else {
        charCounts[C40] += 4.0f / 3.0f;
      }
      if (isNativeText(c)) {
        charCounts[TEXT] += 2.0f / 3.0f;
      } else if (isExtendedAscii(c)) {
        charCounts[TEXT] += 8.0f / 3.0f;
      } else {
        charCounts[TEXT] += 4.0f / 3.0f;
      }
      if (isNativeX12(c)) {
        charCounts[X12] += 2.0f / 3.0f;
      } else if (isExtendedAscii(c)) {
        charCounts[X12] += 13.0f / 3.0f;
      } else {
        charCounts[X12] += 10.0f / 3.0f;
      }
      if (isNativeEdifact(c)) {
        charCounts[EDIFACT] += 3.0f / 4.0f;
      } else if (isExtendedAscii(c)) {
        charCounts[EDIFACT] += 17.0f / 4.0f;
      } else {
        charCounts[EDIFACT] += 13.0f / 4.0f;
      }
      charCounts[BASE256]++;
      if (charsProcessed >= 4) {
        int[] intCharCounts = new int[6];
        byte[] mins = new byte[6];
        findMinimums(charCounts, intCharCounts, Integer.MAX_VALUE, mins);
        int minCount = getMinimumCount(mins);
        if (intCharCounts[ASCII] < intCharCounts[BASE256] && intCharCounts[ASCII] < intCharCounts[C40]
            && intCharCounts[ASCII] < intCharCounts[TEXT] && intCharCounts[ASCII] < intCharCounts[X12]
            && intCharCounts[ASCII] < intCharCounts[EDIFACT]) {
          return ASCII;
        }
        if (intCharCounts[BASE256] < intCharCounts[ASCII]
            || (mins[C40] + mins[TEXT] + mins[X12] + mins[EDIFACT]) == 0) {
          return BASE256;
        }
        if (minCount == 1 && mins[EDIFACT] > 0) {
          return EDIFACT;
        }
        if (minCount == 1 && mins[TEXT] > 0) {
          return TEXT;
        }
        if (minCount == 1 && mins[X12] > 0) {
          return X12;
        }
        if (intCharCounts[C40] + 1 < intCharCounts[ASCII] && intCharCounts[C40] + 1 < intCharCounts[BASE256]
            && intCharCounts[C40] + 1 < intCharCounts[EDIFACT] && intCharCounts[C40] + 1 < intCharCounts[TEXT]) {
          if (intCharCounts[C40] < intCharCounts[X12]) {
            return C40;
          }
          if (intCharCounts[C40] == intCharCounts[X12]) {
            int p = startPos + charsProcessed + 1;
            while (p < msg.length()) {
              char tc = msg.charAt(p);
              if (isX12TermSep(tc)) {
                return X12;
              }
              if (!isNativeX12(tc)) {
                break;
              }
              p++;
            }
            return C40;
          }
        }
      }
    }
  }

  private static int findMinimums(float[] charCounts, int[] intCharCounts, int min, byte[] mins) {
    for (int i = 0; i < 6; i++) {
      int current = intCharCounts[i] = (int) Math.ceil(charCounts[i]);
      if (min > current) {
        min = current;
        java.util.Arrays.fill(mins, (byte) 0);
      }
      if (min == current) {
        mins[i]++;
      }
    }
    return min;
  }

  private static int getMinimumCount(byte[] mins) {
    int minCount = 0;
    for (int i = 0; i < 6; i++) {
      minCount += mins[i];
    }
    return minCount;
  }

  private static boolean isDigit(char ch) {
    return ch >= '0' && ch <= '9';
  }

  private static boolean isNativeC40(char ch) {
    return (ch == ' ') || (ch >= '0' && ch <= '9') || (ch >= 'A' && ch <= 'Z');
  }

  private static boolean isNativeText(char ch) {
    return (ch == ' ') || (ch >= '0' && ch <= '9') || (ch >= 'a' && ch <= 'z');
  }

  private static boolean isNativeX12(char ch) {
    return isX12TermSep(ch) || (ch == ' ') || (ch >= '0' && ch <= '9') || (ch >= 'A' && ch <= 'Z');
  }

  private static boolean isX12TermSep(char ch) {
    return (ch == '\r') || (ch == '*') || (ch == '>');
  }

  private static boolean isNativeEdifact(char ch) {
    return ch >= ' ' && ch <= '^';
  }
}
