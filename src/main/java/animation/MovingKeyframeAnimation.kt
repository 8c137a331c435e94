package animation

import value.Keyframe

/** An animation that moves through its keyframes. */
class MovingKeyframeAnimation(keyframes: List<Keyframe>) : BaseKeyframeAnimation(keyframes)
