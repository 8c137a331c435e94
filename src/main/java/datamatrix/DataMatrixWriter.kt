/*
 * Declares the Data Matrix writer as an UnavailableWriter fixed to BarcodeFormat.DATA_MATRIX.
 */
package datamatrix

import app.barcode.writer.BarcodeFormat
import app.barcode.writer.UnavailableWriter

class DataMatrixWriter : UnavailableWriter(BarcodeFormat.DATA_MATRIX)
