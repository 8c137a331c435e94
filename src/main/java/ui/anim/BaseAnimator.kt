package ui.anim

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import config.AnimationConfig

/**
 * An animation of [view] described by [config]; subclasses build its animators.
 */
abstract class BaseAnimator(val view: View, val config: AnimationConfig) {

    /**
     * Returns the animators for the view; each one should pass through prepareAnimator.
     */
    abstract fun createAnimators(): ArrayList<ObjectAnimator>

    /** Runs the animator evenly and repeats it from the start while the view shows it. */
    fun prepareAnimator(animator: ObjectAnimator) {
        // Linear timing with RESTART loops without easing or reversing at each cycle.
        animator.interpolator = LinearInterpolator()
        animator.repeatCount = ValueAnimator.INFINITE
        animator.repeatMode = ValueAnimator.RESTART
    }
}
