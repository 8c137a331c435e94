/*
 * Builds one ObjectAnimator for the view. Kind 0 spins rotation from 0 to 360 degrees. Any other
 * kind shakes translationX out 20dp, back, 20dp the other way and back to 0. config.duration is in
 * seconds and is converted to milliseconds with truncation, so 1.25 becomes 1250. Each animator
 * goes through prepareAnimator before it is returned.
 */
package ui.anim

import android.animation.ObjectAnimator
import android.view.View
import config.AnimationConfig
import app.AppContext
import util.DimenUtils

class RotateShakeAnimator(v: View, config:AnimationConfig, val kind:Int): BaseAnimator(v, config) {
    override fun createAnimators(): ArrayList<ObjectAnimator> {
        return when(kind){
            TYPE_ROTATE->{
                val anim = ObjectAnimator.ofFloat(view, "rotation", 0.0f, 360.0f)
                    .setDuration((config.duration * 1000).toInt().toLong())
                ArrayList<ObjectAnimator>().also {
                    prepareAnimator(anim)
                    it.add(anim)
                }
            }
            else->{
                // The dp offsets are converted to pixels with the app context, so the shake spans
                // 40dp end to end.
                val anim = ObjectAnimator.ofFloat(view,
                    "translationX", 0.0f, DimenUtils.dpToPx(AppContext.appContext, 20.0f), .0f,
                    -DimenUtils.dpToPx(AppContext.appContext, 20.0f), .0f
                )
                    .setDuration((config.duration * 1000).toInt().toLong())
                ArrayList<ObjectAnimator>().also {
                    prepareAnimator(anim)
                    it.add(anim)
                }
            }
        }
    }
    private companion object {
        private const val TYPE_ROTATE:Int=0
    }
}
