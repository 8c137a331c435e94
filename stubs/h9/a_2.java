// Stand-in for ZXing's R8-renamed BitArray (h9.a_2): d = size in bits, d(i) = bit i, b(value, n) appends the n low
// bits of value, most significant first. ZXing stays off the classpath.
package h9;

import java.util.Arrays;

public final class a_2 {
  public int d;
  private int[] bits = new int[1];

  public a_2() {}

  public boolean d(int i) {
    return (bits[i / 32] & (1 << (i & 0x1F))) != 0;
  }

  public void b(int value, int numBits) {
    if (numBits < 0 || numBits > 32) {
      throw new IllegalArgumentException("Num bits must be between 0 and 32");
    }
    int needed = (d + numBits + 31) / 32;
    if (needed > bits.length) {
      bits = Arrays.copyOf(bits, Math.max(needed, bits.length * 2));
    }
    for (int left = numBits; left > 0; left--) {
      if (((value >> (left - 1)) & 1) == 1) {
        bits[d / 32] |= 1 << (d & 0x1F);
      }
      d++;
    }
  }
}
