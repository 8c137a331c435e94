/*
 * Declares the CODABAR writer by passing that format to UnavailableWriter.
 */
package linear

import app.barcode.writer.BarcodeFormat
import app.barcode.writer.UnavailableWriter

class CodaBarWriter : UnavailableWriter(BarcodeFormat.CODABAR)
