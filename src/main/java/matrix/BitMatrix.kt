package matrix

/** A grid of modules, each set (dark) or not. */
class BitMatrix(val width: Int, val height: Int) {
    private val modules = BooleanArray(width * height)

    init {
        require(width > 0 && height > 0) { "Both dimensions must be greater than 0" }
    }

    /**
     * Row-major: (x, y) is at y * width + x. x is not checked against width, so x ≥ width reaches
     * the next row.
     */
    operator fun get(x: Int, y: Int): Boolean = modules[y * width + x]

    fun set(x: Int, y: Int) {
        modules[y * width + x] = true
    }
}
