// Stand-in for Facebook's R8-renamed access token class in its R8 package m4 (m4.a_2), as the staging upload
// code names it; m4 is no package of the served facebook-core jar.
package m4;

public final class a_2 {
  public final String token;

  public a_2(String token) {
    this.token = token;
  }
}
