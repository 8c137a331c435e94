/*
 * Builds the animators for a view. Kind 0 makes a ripple that drives a "rippleValue" property from
 * 0 to 1 and stores the ripple data on the view. Any other kind makes a pair of translation
 * animators from config.translateX and translateY in dp. These either ease the view back from that
 * offset or move it out to the offset. Every animator shares config.duration, converted from
 * seconds to milliseconds.
 */
package ui.anim

import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewGroup
import config.AnimationConfig
import ids.ViewTags
import app.AppContext
import util.DimenUtils
import util.LayoutUtils

/**
 * Ripple animation (kind 0) or translate animation of a view.
 */
class ViewAnimator(v: View, config: AnimationConfig, val kind:Int): BaseAnimator(v, config){

    override fun createAnimators(): ArrayList<ObjectAnimator> {
        return when(kind){
            TYPE_RIPPLE->{
                // The view needs three ViewGroup ancestors; clipping is turned off on each so
                // drawing can go past the view's own bounds.
                val animator = ObjectAnimator.ofFloat(view, "rippleValue", 0f, 1.0f).setDuration((config.duration * 1000).toInt().toLong())
                (view.parent as ViewGroup).clipChildren = false
                (view.parent.parent as ViewGroup).clipChildren = false
                (view.parent.parent.parent as ViewGroup).clipChildren = false
                // The ripple data is stored as a tag under ViewTags.rippleKey.
                view.setTag(ViewTags.rippleKey, config.rippleData)
                ArrayList<ObjectAnimator>().also {
                    prepareAnimator(animator)
                    it.add(animator)
                }
            }
            else->{
                // By default the view moves from (translateX, translateY) to (0, 0); with
                // "reverse" it moves from 0 on both axes to the offsets, so 10dp and 20dp reversed
                // run X 0→10dp and Y 0→20dp.
                var startX = DimenUtils.dpToPx(AppContext.appContext, config.translateX)
                var endX = 0.0f
                var startY = 0.0f
                var endY=DimenUtils.dpToPx(AppContext.appContext, config.translateY)
                if ("reverse".equals(config.direction)) {
                    endX = startX
                    startX = 0.0f
                } else {
                    startY = endY
                    endY = 0.0f
                }
                // Right-to-left layouts mirror only the X offsets.
                if (LayoutUtils.isRtl(view.context)) {
                    startX = -startX
                    endX = -endX
                }
                // The start offset is applied at once so the view sits there before the animators
                // run.
                view.translationX = startX
                view.translationY = startY
                val animatorX = ObjectAnimator.ofFloat(view, "translationX", startX, endX).setDuration((config.duration * 1000).toInt().toLong())
                val animatorY = ObjectAnimator.ofFloat(view, "translationY", startY, endY).setDuration((config.duration * 1000).toInt().toLong())
                ArrayList<ObjectAnimator>().also {
                    prepareAnimator(animatorX)
                    it.add(animatorX)
                    prepareAnimator(animatorY)
                    it.add(animatorY)
                }
            }
        }

    }
    private companion object {
        private const val TYPE_RIPPLE:Int=0
    }
}
