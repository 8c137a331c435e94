// Stand-in for ZXing's R8-renamed Aztec Token (g9.f): one step of an encoding, linked to the one before it (a);
// a(bits, text) writes it. ZXing stays off the classpath.
package g9;

public abstract class f {
  public final f a;

  f(f previous) {
    this.a = previous;
  }

  public abstract void a(h9.a_2 bits, byte[] text);

  /** Plain bits. */
  static final class Simple extends f {
    private final int value;
    private final int bitCount;

    Simple(f previous, int value, int bitCount) {
      super(previous);
      this.value = value;
      this.bitCount = bitCount;
    }

    @Override
    public void a(h9.a_2 bits, byte[] text) {
      bits.b(value, bitCount);
    }
  }

  /** A binary shift: the bytes text[start, start + count) as they are. */
  static final class BinaryShift extends f {
    private final int start;
    private final int count;

    BinaryShift(f previous, int start, int count) {
      super(previous);
      this.start = start;
      this.count = count;
    }

    @Override
    public void a(h9.a_2 bits, byte[] text) {
      for (int i = 0; i < count; i++) {
        if (i == 0 || (i == 31 && count <= 62)) {
          bits.b(31, 5);
          if (count > 62) {
            bits.b(count - 31, 16);
          } else if (i == 0) {
            bits.b(Math.min(count, 31), 5);
          } else {
            bits.b(count - 31, 5);
          }
        }
        bits.b(text[start + i], 8);
      }
    }
  }
}
