// Stand-in for ZXing's R8-renamed BarcodeFormat (f9.a_2), as AdUtils' Aztec writer names it. ZXing stays off the
// classpath.
package f9;

public enum a_2 {
  AZTEC
}
