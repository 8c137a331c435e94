/*
 * Watches a horizontal drag. Down stores the start x, and each move stores the latest x and sets
 * swiped once it is more than 10 raw pixels away. Up then tests the last move position, not the up
 * event's own x, against the minimum.
 */
package com.bytedance.sdk.component.adexpress.dynamic.interact.r

import android.view.MotionEvent
import android.view.View

import com.bytedance.sdk.component.adexpress.dynamic.interact.g

import app.AppContext

/**
 * Calls the listener after a rightward swipe longer than the minimum distance.
 */
open class c_2 : View.OnTouchListener {
    private var downX = 0f
    private var lastX = 0f
    private var listener: g? = null
    private var minDistance = 5
    private var swiped = false

    constructor(listener: g?) {
        this.listener = listener
    }

    constructor(listener: g?, minDistance: Int) {
        this.listener = listener
        // A zero or negative minimum keeps the default 5: passing -3 leaves 5, while 20 replaces
        // it.
        if (minDistance > 0) {
            this.minDistance = minDistance
        }
    }

    override fun onTouch(view: View?, event: MotionEvent): Boolean {
        val action = event.action
        if (action == 0) {
            downX = event.x
        } else if (action == 2) {
            lastX = event.x
            if (Math.abs(lastX - downX) > 10) {
                swiped = true
            }
        } else if (action == 1) {
            if (!swiped) {
                return false
            }
            // The gap is passed through l0.c_2.b before the comparison; a leftward drag returns
            // true without calling the listener.
            val distance: Int = l0.c_2.b(AppContext.appContext, Math.abs(lastX - downX))
            if (lastX > downX && distance > minDistance) {
                val d: g? = listener
                if (d != null) {
                    d!!.a()
                }
            }
        }
        return true
    }
}
