/*
 * Fires the listener for a tap or a rightward swipe whose down point lies inside an anchor view
 * looked up under the root. Each down event refreshes bounds from the anchor and stores the raw
 * screen position and time. The up event tests that down point against bounds and measures from
 * it, so move events are never read.
 */
package com.bytedance.sdk.component.adexpress.dynamic.interact.r

import android.graphics.RectF
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import com.bytedance.sdk.component.adexpress.dynamic.interact.g

import java.lang.ref.SoftReference

import app.AppContext

/**
 * Calls the listener on a tap or a rightward swipe that starts inside the anchor view.
 */
open class f(
    private var listener: g?,
    threshold: Int,
    root: ViewGroup?
) :
    View.OnTouchListener {
    private var bounds: RectF
    private var downTime: Long = 0
    private var downX = 0f
    private var downY = 0f

    private var threshold: Int
    private var anchor = SoftReference<View>(null)

    init {
        bounds = RectF()
        // Starts from the shared slop of 10; only a positive argument replaces it.
        this.threshold = sSwipeClickTouchSlop
        if (threshold > 0) {
            this.threshold = threshold
        }
        if (root != null) {
            // The lookup runs later from the root's message queue and is held softly, so there is
            // no anchor until it runs or once the reference is cleared.
            root.post(object : Runnable {
                override fun run() {
                    val view: View? =
                        root.findViewById<View>(b0.a_2.g)
                    anchor = SoftReference<View>(view)
                }
            })
        }
    }

    override fun onTouch(view: View?, event: MotionEvent): Boolean {
        val action = event.action
        if (action == 0) {
            bounds = getBounds()
            downX = event.rawX
            downY = event.rawY
            downTime = System.currentTimeMillis()
        } else if (action == 1) {
            if (!bounds.contains(downX, downY)) {
                return false
            }
            val rawX = event.rawX
            val rawY = event.rawY
            val xDiff = Math.abs(rawX - downX)
            val yDiff = Math.abs(rawY - downY)
            val distance: Int = l0.c_2.b(AppContext.appContext, Math.abs(rawX - downX))
            // A small move on both axes counts as a tap, e.g. xDiff 2 with yDiff 5; a press
            // held 200 ms or more that drifted 3 or more is ignored.
            if (xDiff < sSwipeClickTouchSlop && yDiff < sSwipeClickTouchSlop) {
                val sTime = System.currentTimeMillis() - downTime
                if (sTime >= 200 && (xDiff >= 3.0f || yDiff >= 3.0f)) {
                } else {
                    val g: g? = listener
                    g?.a()
                }
            } else if (rawX > downX && distance > threshold) {
                val g: g? = listener
                if (g != null) {
                    g!!.a()
                }
            }
        }
        return true
    }

    /**
     * Adds the anchor's width and height to its top-left screen position. With no anchor it
     * returns an empty RectF, which contains no point, so the up event returns false.
     */
    private fun getBounds(): RectF {
        val view: View = anchor.get() ?: return RectF()
        val tmpLocation = IntArray(2)
        view.getLocationOnScreen(tmpLocation)
        return RectF(
            tmpLocation.get(0).toFloat(),
            tmpLocation.get(1).toFloat(),
            (tmpLocation.get(0) + view.getWidth()).toFloat(),
            (tmpLocation.get(1) + view.getHeight()).toFloat()
        )
    }

    companion object {
        private var sSwipeClickTouchSlop = 10
    }
}
