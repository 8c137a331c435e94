// Stand-in for ZXing's R8-renamed Data Matrix EncoderContext (j9.d_2): a = the message, f_3 = the position,
// g_3 = the mode to switch to (-1 = none), e(c) writes a codeword, b() is the character at the position.
// ZXing stays off the classpath.
package j9;

public final class d_2 {
  public final String a;
  public int f_3;
  public int g_3 = -1;
  private final StringBuilder codewords;

  public d_2(String message) {
    this.a = message;
    this.codewords = new StringBuilder(message.length());
  }

  public char b() {
    return a.charAt(f_3);
  }

  public void e(char codeword) {
    codewords.append(codeword);
  }
}
