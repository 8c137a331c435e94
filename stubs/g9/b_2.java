// Stand-in for ZXing's R8-renamed comparator of Aztec encoder states by bit count (g9.b_2). ZXing stays off the
// classpath.
package g9;

import java.util.Comparator;

public final class b_2 implements Comparator<e_2> {
  public b_2() {}

  @Override
  public int compare(e_2 x, e_2 y) {
    return Integer.compare(x.bitCount, y.bitCount);
  }
}
