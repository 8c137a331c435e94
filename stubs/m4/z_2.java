// Stand-in for Facebook's R8-renamed HTTP method enum in its R8 package m4 (m4.z_2); m4 is no package of the served
// facebook-core jar.
package m4;

public enum z_2 {
  POST
}
