// Stand-in for ZXing's R8-renamed Aztec encoder State (g9.e_2): a = the current mode, b = the last token,
// c = the bytes in an open binary shift; d / e latch or shift to a mode and append a code, a(index) adds a byte to
// the binary shift, b(index) ends it. e is the initial state. ZXing stays off the classpath.
package g9;

import androidx.annotation.NonNull;

public final class e_2 {
  public static final e_2 e = new e_2(new f.Simple(null, 0, 0), c_2.UPPER, 0, 0);

  public final int a;
  public final f b;
  public final int c;
  final int bitCount;

  e_2(f token, int mode, int binaryBytes, int bitCount) {
    this.b = token;
    this.a = mode;
    this.c = binaryBytes;
    this.bitCount = bitCount;
  }

  /** Latches to {@code mode} (if needed) and appends {@code value}. */
  @NonNull
  public e_2 d(int mode, int value) {
    int bits = bitCount;
    f token = b;
    if (mode != a) {
      int latch = c_2.LATCH[a][mode];
      token = new f.Simple(token, latch & 0xFFFF, latch >> 16);
      bits += latch >> 16;
    }
    int modeBits = mode == c_2.DIGIT ? 4 : 5;
    token = new f.Simple(token, value, modeBits);
    return new e_2(token, mode, 0, bits + modeBits);
  }

  /** Shifts to {@code mode} for one character {@code value}, staying in the current mode. */
  @NonNull
  public e_2 e(int mode, int value) {
    int thisModeBits = a == c_2.DIGIT ? 4 : 5;
    f token = new f.Simple(b, c_2.e[a][mode], thisModeBits);
    token = new f.Simple(token, value, 5);
    return new e_2(token, a, 0, bitCount + thisModeBits + 5);
  }

  /** Adds the byte at {@code index} to a binary shift. */
  @NonNull
  public e_2 a(int index) {
    f token = b;
    int mode = a;
    int bits = bitCount;
    if (a == c_2.PUNCT || a == c_2.DIGIT) {
      int latch = c_2.LATCH[mode][c_2.UPPER];
      token = new f.Simple(token, latch & 0xFFFF, latch >> 16);
      bits += latch >> 16;
      mode = c_2.UPPER;
    }
    int delta = (c == 0 || c == 31) ? 18 : (c == 62) ? 9 : 8;
    e_2 result = new e_2(token, mode, c + 1, bits + delta);
    if (result.c == 2047 + 31) {
      result = result.b(index + 1);
    }
    return result;
  }

  /** Ends an open binary shift before {@code index}. */
  @NonNull
  public e_2 b(int index) {
    if (c == 0) {
      return this;
    }
    return new e_2(new f.BinaryShift(b, index - c, c), a, 0, bitCount);
  }

  /** Whether this state, moved to other's mode, costs no more bits than other. */
  boolean isBetterThanOrEqualTo(e_2 other) {
    int newModeBitCount = bitCount + (c_2.LATCH[a][other.a] >> 16);
    if (other.c > 0 && (c == 0 || c > other.c)) {
      newModeBitCount += 10;
    }
    return newModeBitCount <= other.bitCount;
  }
}
