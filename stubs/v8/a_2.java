// Stand-in for Firebase's R8-renamed component Provider (v8.a_2). Firebase is not served.
package v8;

public interface a_2 {
  Object get();
}
