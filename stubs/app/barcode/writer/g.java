// Stand-in for ZXing's R8-renamed Writer interface (app.barcode.writer.g, not the tree's own Writer): encodes
// contents in a format with hints into a BitMatrix. ZXing stays off the classpath.
package app.barcode.writer;

import java.util.EnumMap;

public interface g {
  h9.b_2 c(String contents, f9.a_2 format, EnumMap<f9.c_2, ?> hints);
}
