// Stand-in for ZXing's R8-renamed Data Matrix Encoder interface (j9.c_2): a(context) encodes the next characters.
// ZXing stays off the classpath.
package j9;

public interface c_2 {
  void a(d_2 context);
}
