/*
 * Declares the PDF_417 writer by passing that format to UnavailableWriter.
 */
package pdf417

import app.barcode.writer.BarcodeFormat
import app.barcode.writer.UnavailableWriter

class Pdf417Writer : UnavailableWriter(BarcodeFormat.PDF_417)
