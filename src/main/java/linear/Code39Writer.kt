/*
 * Declares the CODE_39 writer by passing that format to UnavailableWriter.
 */
package linear

import app.barcode.writer.BarcodeFormat
import app.barcode.writer.UnavailableWriter

class Code39Writer : UnavailableWriter(BarcodeFormat.CODE_39)
