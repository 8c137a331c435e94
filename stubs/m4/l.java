// Stand-in for Facebook's R8-renamed SDK exception in its R8 package m4 (m4.l); m4 is no package of the served
// facebook-core jar.
package m4;

public class l extends RuntimeException {
  public l(String message) {
    super(message);
  }
}
