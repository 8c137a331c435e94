// Stand-in for ZXing's R8-renamed BitMatrix (h9.b_2): c = width, d = height, a(x, y) reads a module, b(x, y) sets
// one, c(left, top, width, height) sets a region. ZXing stays off the classpath.
package h9;

public final class b_2 {
  public final int c;
  public final int d;
  private final boolean[] modules;

  public b_2(int width, int height) {
    if (width < 1 || height < 1) {
      throw new IllegalArgumentException("Both dimensions must be greater than 0");
    }
    this.c = width;
    this.d = height;
    this.modules = new boolean[width * height];
  }

  public boolean a(int x, int y) {
    return modules[y * c + x];
  }

  public void b(int x, int y) {
    modules[y * c + x] = true;
  }

  public void c(int left, int top, int width, int height) {
    if (top < 0 || left < 0) {
      throw new IllegalArgumentException("Left and top must be nonnegative");
    }
    if (height < 1 || width < 1) {
      throw new IllegalArgumentException("Height and width must be at least 1");
    }
    int right = left + width;
    int bottom = top + height;
    if (bottom > d || right > c) {
      throw new IllegalArgumentException("The region must fit inside the matrix");
    }
    for (int y = top; y < bottom; y++) {
      for (int x = left; x < right; x++) {
        modules[y * c + x] = true;
      }
    }
  }
}
