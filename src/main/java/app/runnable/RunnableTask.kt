/*
 * Bundles several unrelated deferred jobs into one Runnable: the constructor stores a case number
 * and two untyped objects, and run() casts them to whatever that case expects. A mismatched
 * pairing of id with target or argument therefore fails with ClassCastException only when run()
 * executes, not when the task is built.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.runnable

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.strictmode.FragmentStrictMode
import androidx.fragment.app.strictmode.Violation
import androidx.room.QueryInterceptorDatabase
import androidx.room.RoomDatabase
import com.applovin.exoplayer2.b.g
import com.applovin.exoplayer2.c.e_2
import com.facebook.appevents.InternalAppEventsLogger
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.messaging.FirebaseMessaging
import java.util.concurrent.Callable
import k8.r
import l8.`g$a`

/** Runs one of several deferred actions, chosen by [id], on [target] and [argument]. */
@Suppress("DEPRECATION")
class RunnableTask(
    val id : Int, val target: Any, val argument: Any ) : Runnable {
    override fun run() {
        when(id){
            // The listener is force-unwrapped, so a policy built without a listener throws
            // NullPointerException here instead of skipping the violation.
            0 -> (target as FragmentStrictMode.Policy).listener!!.onViolation(argument as Violation)
            // Reads the private queryCallback field by reflection and passes argument to it as the
            // query text with an empty bind-argument list; if the field name does not exist at
            // runtime, getDeclaredField throws NoSuchFieldException.
            1 -> (QueryInterceptorDatabase::class.java.getDeclaredField("queryCallback").apply { isAccessible = true }
                .get(target as QueryInterceptorDatabase) as RoomDatabase.QueryCallback).onQuery(argument as String, emptyList())
            2 -> g.a_2.h(target as g.a_2, argument as e_2)
            3 -> {
                // Records which optional SDK libraries are present and logs when that set changes.
                val context = target as Context
                val appEventsLogger = argument as InternalAppEventsLogger
                val params = Bundle()
                var bitmask = 0
                val libraries = arrayOf("com.facebook.core.Core", "com.facebook.login.Login", "com.facebook.share.Share", "com.facebook.places.Places", "com.facebook.messenger.Messenger", "com.facebook.applinks.AppLinks", "com.facebook.marketing.Marketing", "com.facebook.gamingservices.GamingServices", "com.facebook.all.All", "com.android.billingclient.api.BillingClient", "com.android.vending.billing.IInAppBillingService")
                val libraryIds = arrayOf("core_lib_included", "login_lib_included", "share_lib_included", "places_lib_included", "messenger_lib_included", "applinks_lib_included", "marketing_lib_included", "gamingservices_lib_included", "all_lib_included", "billing_client_lib_included", "billing_service_lib_included")
                // Index i pairs each class name with its parameter key and with bit i. A class
                // that fails to load is skipped by the empty catch, leaving its key out and its
                // bit clear. For example, if only the Core and Login classes load, params gets two
                // keys and bitmask ends as 1 + 2 = 3.
                for(i in 0..10) {
                    try {
                        Class.forName(libraries[i])
                        params.putInt(libraryIds[i], 1)
                        bitmask = bitmask or (1 shl i)
                    }catch (e : ClassNotFoundException){}
                }
                val sharedPreferences = context.getSharedPreferences("com.facebook.sdk.appEventPreferences",Context.MODE_PRIVATE)
                // The event is logged only when the stored mask differs, so repeated runs with the
                // same libraries log nothing; a mask of 0 matches the default and is never logged.
                if(sharedPreferences.getInt("kitsBitmask",0) != bitmask){
                    sharedPreferences.edit().putInt("kitsBitmask",bitmask).apply()
                    appEventsLogger.logEventImplicitly("fb_sdk_initialize", params)
                }
            }
            4 -> {
                val lazySet : r = target as r
                val provider : v8.a_2 = argument as v8.a_2
                // Holds lazySet's lock, so the choice between queueing in lazySet.a and adding to lazySet.b cannot
                // race a change of lazySet.b.
                synchronized(lazySet) {
                    if (lazySet.b == null) {
                        lazySet.a.add(provider)
                    }else{
                        // provider.get() is called while the lock is held, so whatever it does
                        // runs under lazySet's monitor.
                        lazySet.b.add(provider.get())
                    }
                }
            }
            5 -> {
                val task = target as Callable<*>
                val completer = argument as l8.g.b_2
                @Suppress("deprecation")
                try {
                    // Only Exception is caught, so an Error thrown by the callable escapes run()
                    // and the completer is left unset.
                    val result = task.call()
                    (completer as `g$a`).`this$0`.set(result);
                } catch (ex: Exception) {
                    (completer as `g$a`).`this$0`.setException(ex);
                }
            }
            else -> {
                // Every id outside 0 to 5, including negatives, falls through to this branch.
                val messaging = target as FirebaseMessaging
                val taskSource : TaskCompletionSource<Any> = argument as TaskCompletionSource<Any>
                try {
                    val token = messaging.a()
                    taskSource.setResult(token)
                }catch( e : Exception){
                    taskSource.setException(e)
                }
            }
        }
    }
}
