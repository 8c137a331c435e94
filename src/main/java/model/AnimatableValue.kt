package model

import animation.BaseKeyframeAnimation

/** A value given by keyframes that can be turned into an animation. */
interface AnimatableValue {
    fun createAnimation(): BaseKeyframeAnimation

    fun getKeyframes(): List<*>

    fun isStatic(): Boolean
}
