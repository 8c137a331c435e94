/*
 * Passes each encode request to a writer for the requested BarcodeFormat. encode makes a new
 * writer instance on every call and forwards the same contents, format and hints to it. The
 * writer's BitMatrix is returned unchanged, and nothing is kept between calls.
 */
package app.barcode.writer

import aztec.AztecWriter
import datamatrix.DataMatrixWriter
import linear.CodaBarWriter
import linear.Code128Writer
import linear.Code39Writer
import linear.Code93Writer
import linear.Ean13Writer
import linear.Ean8Writer
import linear.ItfWriter
import linear.UpcAWriter
import linear.UpcEWriter
import matrix.BitMatrix
import pdf417.Pdf417Writer
import qrcode.QrCodeWriter
import java.util.EnumMap

class BarcodeWriterFactory : Writer {

    override fun encode(
        contents: String, format: BarcodeFormat, hints: EnumMap<*, *>?
    ): BitMatrix {

        // Any format without a branch here reaches the else branch, which throws
        // IllegalArgumentException before anything is encoded.
        val writer = when (format) {
            BarcodeFormat.AZTEC -> AztecWriter()
            BarcodeFormat.CODABAR -> CodaBarWriter()
            BarcodeFormat.CODE_39 -> Code39Writer()
            BarcodeFormat.CODE_93 -> Code93Writer()
            BarcodeFormat.CODE_128 -> Code128Writer()
            BarcodeFormat.DATA_MATRIX -> DataMatrixWriter()
            BarcodeFormat.EAN_8 -> Ean8Writer()
            BarcodeFormat.EAN_13 -> Ean13Writer()
            BarcodeFormat.ITF -> ItfWriter()
            BarcodeFormat.PDF_417 -> Pdf417Writer()
            BarcodeFormat.QR_CODE -> QrCodeWriter()
            BarcodeFormat.UPC_A -> UpcAWriter()
            BarcodeFormat.UPC_E -> UpcEWriter()
            else -> throw IllegalArgumentException("No encoder available for format $format")
        }

        // The format is forwarded as well, so each writer receives the same value that selected
        // it.
        return writer.encode(contents, format, hints)
    }
}
