/*
 * Declares the CODE_128 writer by passing that format to UnavailableWriter.
 */
package linear

import app.barcode.writer.BarcodeFormat
import app.barcode.writer.UnavailableWriter

class Code128Writer : UnavailableWriter(BarcodeFormat.CODE_128)
