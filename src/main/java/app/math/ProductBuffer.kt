/*
 * Allocates a float buffer whose length is the product of the given dimensions.
 */
package app.math

class ProductBuffer(var values: IntArray) {
    /**
     * Computed once, so reassigning values later leaves size and buffer unchanged; [2, 3, 4] gives
     * 24.
     */
    var size = ProductReducer.product(values)
    var buffer = FloatArray(size)

    companion object ProductReducer {
        // Throws UnsupportedOperationException on an empty array
        fun product(ints: IntArray): Int {
            return ints.reduce { acc, value -> acc * value }
        }
    }
}
