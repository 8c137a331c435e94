package linear

import app.barcode.writer.BarcodeFormat

/** UPC-A: an EAN-13 whose first digit is 0. */
class UpcAWriter : OneDimensionalWriter(BarcodeFormat.UPC_A) {
    /**
     * A leading 0 leaves the GS1 check digit unchanged, so UPC-A is drawn as that EAN-13.
     */
    override fun pattern(contents: String): BooleanArray =
        modules(Ean13Writer.ean13("0" + UpcEan.withCheckDigit(contents, 11)))
}
