/*
 * Declares the CODE_93 writer by passing that format to UnavailableWriter.
 */
package linear

import app.barcode.writer.BarcodeFormat
import app.barcode.writer.UnavailableWriter

class Code93Writer : UnavailableWriter(BarcodeFormat.CODE_93)
