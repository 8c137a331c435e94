/*
 * Recognizes a long press from the raw action codes 0 (down), 2 (move) and 1 (up), keeping the
 * down time, position and moved flag in fields that later events read. Down resets that state and
 * calls the container's g(); moving past the limit, or releasing too early, calls its b().
 */
package com.bytedance.sdk.component.adexpress.dynamic.interact.r

import android.view.MotionEvent
import android.view.View

import com.bytedance.sdk.component.adexpress.dynamic.interact.InteractViewContainer
import com.bytedance.sdk.component.adexpress.dynamic.interact.g

import app.AppContext

/**
 * Calls the listener when a press is held for at least 1.5 s without moving.
 */
open class b_2(private var container: InteractViewContainer?, private var listener: g?) :
    View.OnTouchListener {
    private var downTime: Long = 0
    private var downX = 0f
    private var downY = 0f
    private var moved = false
    override fun onTouch(view: View?, event: MotionEvent): Boolean {
        val action = event.action
        if (action == 0) {
            downTime = System.currentTimeMillis()
            downX = event.x
            downY = event.y
            moved = false
            container!!.g()
        } else if (action == 2) {
            val x = event.x
            val y = event.y
            // The limit is l0.c_2.a applied to 10f and is checked on each axis separately; every
            // move event beyond it calls b() again.
            if (Math.abs(x - downX) >= l0.c_2.a(
                    AppContext.appContext,
                    10.0f
                ) || Math.abs(
                    y - downY
                ) >= l0.c_2.a(AppContext.appContext, 10.0f)
            ) {
                moved = true
                container!!.b()
            }
        } else if (action == 1) {
            if (moved) {
                return false
            }
            // Example: a release 1600 ms after down calls a(), while a release at 900 ms goes to
            // b().
            if (System.currentTimeMillis() - downTime >= 1500) {
                val g = listener
                if (g != null) {
                    g!!.a()
                }
            } else {
                container!!.b()
            }
        }
        return true
    }
}
