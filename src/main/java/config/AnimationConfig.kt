package config

/** How a dynamic ad view animates. */
class AnimationConfig {
    /** Seconds one cycle takes. */
    var duration: Double = 0.0

    /** Data the ripple drawing reads from the view's tag. */
    var rippleData: Any? = null

    /** Slide offsets in dp. */
    var translateX: Float = 0f
    /**
     * Vertical counterpart of translateX, also in dp.
     */
    var translateY: Float = 0f

    /** "reverse" slides out of place; anything else slides in. */
    var direction: String? = null
}
