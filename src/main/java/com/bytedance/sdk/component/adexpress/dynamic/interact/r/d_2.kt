/*
 * Mirrors the horizontal swipe listener on the y axis: down stores the start y, moves record the
 * latest y and set swiped past 10 raw pixels, and up checks that last y.
 */
package com.bytedance.sdk.component.adexpress.dynamic.interact.r

import android.view.MotionEvent
import android.view.View

import com.bytedance.sdk.component.adexpress.dynamic.interact.g

import app.AppContext

/**
 * Calls the listener after an upward swipe longer than the minimum distance.
 */
open class d_2(private var listener: g?, private var minDistance: Int) :
    View.OnTouchListener {
    private var downY = 0f
    private var lastY = 0f
    private var swiped = false
    override fun onTouch(view: View?, event: MotionEvent): Boolean {
        val action = event.action
        if (action == 0) {
            downY = event.y
        } else if (action == 2) {
            lastY = event.y
            if (Math.abs(lastY - downY) > 10) {
                swiped = true
            }
        } else if (action == 1) {
            if (!swiped) {
                return false
            }
            val distance: Int = l0.c_2.b(AppContext.appContext, Math.abs(lastY - downY))
            // Screen y grows downward, so a negative difference means upward. Unlike the
            // horizontal version, minDistance is used as given, with no floor of 5.
            if (lastY - downY < 0 && distance > minDistance) {
                val d: g? = listener
                if (d != null) {
                    d!!.a()
                }
            }
        }
        return true
    }
}
