package value

/** A value at one point of an animation, moving from [startValue] to [endValue]. */
class Keyframe(val startValue: Any?, val endValue: Any?) {
    /** A keyframe that does not change. */
    fun isStatic(): Boolean = startValue == endValue
}
