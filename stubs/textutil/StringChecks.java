// Stand-in for the closed SDK's string helper (textutil.StringChecks). Not served.
package textutil;

public final class StringChecks {
  private StringChecks() {}

  /** {@code text} with every {@code target} replaced by {@code replacement}. */
  public static String replace(String text, String target, String replacement) {
    return text.replace(target, replacement);
  }
}
