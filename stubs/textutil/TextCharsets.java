// Stand-in for the closed SDK's charset constant holder (textutil.TextCharsets). Not served.
package textutil;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class TextCharsets {
  private TextCharsets() {}

  public static final Charset charset = StandardCharsets.UTF_8;
}
