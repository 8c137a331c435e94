/*
 * Declares the QR_CODE writer by passing that format to UnavailableWriter.
 */
package qrcode

import app.barcode.writer.BarcodeFormat
import app.barcode.writer.UnavailableWriter

class QrCodeWriter : UnavailableWriter(BarcodeFormat.QR_CODE)
