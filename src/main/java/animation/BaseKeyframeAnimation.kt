package animation

import value.Keyframe

/** An animation over keyframes. */
abstract class BaseKeyframeAnimation(val keyframes: List<Keyframe>)
