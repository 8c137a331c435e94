/*
 * Routes each frame of a ValueAnimator to one of three views by kind: 0 scales the consent start
 * button, while 1 and every other value copy the animated value into the alpha of target's d.
 */
package app.ui

import android.animation.ValueAnimator
import com.obdarel.ConsentActivity
import x7.e_2
import x7.l

// Animator callback shared by several owners; kind selects which view is animated.
class AnimationUpdateListener(
    val target: Any,
    val kind: Int
) : ValueAnimator.AnimatorUpdateListener {

    /**
     * Target must have the type that kind expects and the animator must yield Floats, or a cast
     * throws.
     */
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (kind) {
            0 -> animScale(target as ConsentActivity, animation)
            1 -> animAlphaSingle(target as e_2, animation)
            else -> animAlphaSheet(target as l, animation)
        }
    }

    private fun animScale(activity: ConsentActivity, animation: ValueAnimator) {
        val scale = animation.animatedValue as Float
        activity.startButton.scaleX = scale
        activity.startButton.scaleY = scale
    }

    private fun animAlphaSingle(fragment: e_2, animation: ValueAnimator) {
        fragment.d.alpha = animation.animatedValue as Float
    }

    private fun animAlphaSheet(host: l, animation: ValueAnimator) {
        host.d.alpha = animation.animatedValue as Float
    }
}
