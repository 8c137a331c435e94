/*
 * Keeps one untyped field, stateMap, and its real type decides which methods work. The keyframe
 * methods cast it to a list of point keyframes. The track URL methods cast it to a Context and run
 * one insert, update or delete on the "trackurl" table through DbManager. The accumulator methods
 * cast it to a HashMap from access-token/app-id pairs to SessionEventsState. Calling a method on
 * an instance built with another state type throws ClassCastException. The database methods log
 * their failures instead of throwing, and the map methods synchronize on the instance.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EQUALS_MISSING")

package app.track.db

import android.content.ContentValues
import android.content.Context
import android.graphics.PointF
import android.text.TextUtils
import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation
import com.airbnb.lottie.animation.keyframe.PathKeyframeAnimation
import com.airbnb.lottie.animation.keyframe.PointKeyframeAnimation
import app.crash.CrashGuard
import com.facebook.appevents.PersistedEvents
import com.facebook.appevents.SessionEventsState
import database.DbManager
import logging.Logger
import com.airbnb.lottie.model.animatable.AnimatableValue
import com.facebook.FacebookSdk
import track.TrackUrl
import com.airbnb.lottie.value.Keyframe
import java.util.concurrent.LinkedBlockingQueue

class TrackUrlStore :AnimatableValue<PointF, PointF>{
    // Holds a HashMap, a List of keyframes, a Context or a queue, depending on the constructor
    val stateMap:Any
    /**
     * Starts with an empty HashMap, the form that flushEvents, getEventCount,
     * getOrCreateAccumulator and getKeys need.
     */
    constructor() {
        stateMap = HashMap<com.facebook.appevents.AccessTokenAppIdPair, SessionEventsState>()
    }
    /**
     * Stores the object as given: a List of PointF keyframes for the keyframe methods, or a
     * Context for the database methods.
     */
    constructor(stateMap:Any) {
        this.stateMap = stateMap
    }
    /**
     * The value of kind isn't read; the state is an empty LinkedBlockingQueue, which no method of
     * this class casts to.
     */
    constructor(kind:Int) {
        stateMap = LinkedBlockingQueue<Any>()
    }
    override fun createAnimation(): BaseKeyframeAnimation<PointF, PointF> {
        val statees = this.stateMap as List<Keyframe<PointF>>
        // Only the first keyframe decides: static gives a PointKeyframeAnimation, otherwise a
        // PathKeyframeAnimation; an empty list throws at index 0.
        return if (statees[0].isStatic()) {
            PointKeyframeAnimation(statees)
        } else {
            PathKeyframeAnimation(statees)
        }
    }

    override fun getKeyframes(): List<Keyframe<PointF>> {
        return this.stateMap as List<Keyframe<PointF>>
    }

    override fun isStatic(): Boolean {
        // True only for exactly one keyframe that is itself static, so two static keyframes give
        // false.
        return (this.stateMap as List<Keyframe<*>>).size == 1 && (this.stateMap as List<Keyframe<*>>)[0].isStatic()
    }

    fun updateTrackUrl(trackUrl : TrackUrl){
        val values = ContentValues()
        // The row columns are id, url, replaceholder stored as 1 or 0, and retry.
        values.put("id", trackUrl.id)
        values.put("url", trackUrl.url)
        values.put("replaceholder", if(trackUrl.replaceHolder) 1 else 0)
        values.put("retry", trackUrl.retry)
        val context = stateMap as Context
        val selectionArgs = arrayOf(trackUrl.id)
        if (!TextUtils.isEmpty("trackurl")) {
            try {
                val connection = DbManager.get(context).connection
                try {
                    connection.open()
                    // Updates the row whose id equals trackUrl.id; matching no row is not treated
                    // as an error.
                    connection.db.update("trackurl", values, "id=?", selectionArgs)
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Even when rethrown, the outer catch logs "update ignore", so no exception
                    // leaves this method.
                    if (connection.shouldRethrow()) {
                        throw e
                    }
                }
            } catch (t: Throwable) {
                Logger.log("update ignore")
            }
        }
    }

    @Synchronized
    fun flushEvents(appIDAccumulatorMap: PersistedEvents?) {
        // A null map is ignored.
        if (null == appIDAccumulatorMap) {
            return
        }

        var entrySet: Set<Map.Entry<com.facebook.appevents.AccessTokenAppIdPair, List<com.facebook.appevents.AppEvent>>>? = null
        // The entry set is read only if CrashGuard has no failure recorded for that object; if it
        // was skipped or the read failed, the loop below returns at once.
        if (!CrashGuard.wasReported(appIDAccumulatorMap)) {
            try {
                entrySet = appIDAccumulatorMap.entrySet()
            } catch (t: Throwable) {
                CrashGuard.report(appIDAccumulatorMap, t)
                entrySet = null
            }
        }
        for ((key, value) in entrySet ?: return) {
            // Each key's events are appended to its accumulator, which is created on demand; a key
            // with no accumulator has its events dropped.
            val accumulator = getOrCreateAccumulator(key)
            if (accumulator != null) {
                for (event in value) {
                    accumulator.addEvent(event)
                }
            }
        }
    }

    fun insertTrackUrl(trackUrl : TrackUrl){
        val values = ContentValues()
        values.put("id", trackUrl.id)
        values.put("url", trackUrl.url)
        values.put("replaceholder", if(trackUrl.replaceHolder) 1 else 0)
        values.put("retry", trackUrl.retry)
        val context = stateMap as Context
        if (!TextUtils.isEmpty("trackurl")) {
            try {
                val connection = DbManager.get(context).connection
                try {
                    connection.open()
                    // Sends the same column set as updateTrackUrl; SQLiteDatabase.insert reports a
                    // conflict by returning -1 rather than throwing.
                    connection.db.insert("trackurl", null, values)
                } catch (e: Exception) {
                    e.printStackTrace()
                    if (connection.shouldRethrow()) {
                        throw e
                    }
                }
            } catch (t: Throwable) {
                Logger.log("insert ignore")
            }
        }
    }

    fun deleteTrackUrl(trackUrl:TrackUrl) {
        val context = stateMap as Context
        val selectionArgs = arrayOf(trackUrl.id)
        if (!TextUtils.isEmpty("trackurl")) {
            try {
                Logger.log("DBMultiUtils  delete start")
                val connection = DbManager.get(context).connection
                try {
                    connection.open()
                    // Deletes by id; a failure, rethrown or not, ends in the "delete ignore" log.
                    connection.db.delete("trackurl", "id=?", selectionArgs)
                } catch (e: Exception) {
                    e.printStackTrace()
                    if (connection.shouldRethrow()) {
                        throw e
                    }
                }
            } catch (t: Throwable) {
                Logger.log("delete ignore")
            }
        }
    }
    @Synchronized
    fun getEventCount(): Int {
        var count = 0

        // Sums accumulatedEventCount while holding each accumulator's lock; one already flagged by
        // CrashGuard or one that throws adds 0, so counts 3 and 4 plus a failing one give 7.
        for (accumulator in (this.stateMap as HashMap<*, *>).values as Iterable<SessionEventsState>) {
            synchronized(accumulator) {
                if (!CrashGuard.wasReported(accumulator)) {
                    try {
                        return@synchronized accumulator.accumulatedEventCount
                    } catch (t:Throwable) {
                        CrashGuard.report(accumulator, t)
                    }

                }

                return@synchronized 0
            }.also { count += it }
        }

        return count
    }

    @Synchronized
    fun getOrCreateAccumulator(accessTokenAppId: com.facebook.appevents.AccessTokenAppIdPair?): SessionEventsState? {
        // A null key is allowed, since HashMap accepts it.
        var accumulator = (stateMap as HashMap<com.facebook.appevents.AccessTokenAppIdPair?, SessionEventsState>)[accessTokenAppId]
        if (accumulator == null) {
            val context = FacebookSdk.getApplicationContext()
            val factory =
                com.facebook.internal.AttributionIdentifiers.getAttributionIdentifiers(context)
            // A new accumulator needs attribution identifiers and the anonymous device GUID;
            // without identifiers the method returns null and stores nothing.
            accumulator = if (factory != null) {
                SessionEventsState(
                    factory,
                    com.facebook.appevents.AppEventsLogger.getAnonymousAppDeviceGUID(context)
                )
            } else {
                return null
            }
        }
        (stateMap as HashMap<com.facebook.appevents.AccessTokenAppIdPair?, SessionEventsState>)[accessTokenAppId] = accumulator
        return accumulator
    }

    @Synchronized
    fun getKeys(): Set<*> {
        // Returns the map's live key view, so the lock covers only this call, not later iteration.
        return (stateMap as HashMap<*, *>).keys
    }
}
