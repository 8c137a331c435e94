package animation

import value.Keyframe

/** An animation whose single keyframe never changes. */
class StaticKeyframeAnimation(keyframes: List<Keyframe>) : BaseKeyframeAnimation(keyframes)
