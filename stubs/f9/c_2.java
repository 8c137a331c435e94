// Stand-in for ZXing's R8-renamed EncodeHintType (f9.c_2), the hints AdUtils' Aztec writer reads. ZXing stays off the
// classpath.
package f9;

public enum c_2 {
  CHARACTER_SET,
  ERROR_CORRECTION,
  AZTEC_LAYERS
}
