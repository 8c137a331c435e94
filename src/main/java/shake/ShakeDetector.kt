/*
 * Turns accelerometer readings into a total g-force and notifies the listener when it exceeds a
 * fixed threshold; both sensor callbacks stop early once CrashGuard has recorded a failure for
 * this instance and report any thrown error to it.
 */
package shake

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import com.applovin.exoplayer2.callback.y_2
import app.crash.CrashGuard

class ShakeDetector : SensorEventListener {

    private val GRAVITY = 9.80665f
    private val SHAKE_THRESHOLD = 2.3
    var listener: ShakeListener? = null


    interface ShakeListener

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
        if (CrashGuard.wasReported(this)) return
        try {
            // Accuracy changes are not used.
        } catch (e: Throwable) {
            CrashGuard.report(this, e)
        }
    }

    override fun onSensorChanged(event: SensorEvent) {
        if (CrashGuard.wasReported(this)) return
        try {
        // With no listener set, readings are skipped.
        val current = listener ?: return
        val x = event.values[0]
        val y = event.values[1]
        val z = event.values[2]
        // Dividing by GRAVITY gives each axis in g, so a device at rest reads about 1.
        val gX = (x / GRAVITY).toDouble()
        val gY = (y / GRAVITY).toDouble()
        val gZ = (z / GRAVITY).toDouble()

        // gForce will be close to 1 when there is no movement.
        val gForce = Math.sqrt(gX * gX + gY * gY + gZ * gZ)
        // Example: readings 0, 0, 25 give about 2.55 g, above 2.3, so the listener is called.
        if (gForce > SHAKE_THRESHOLD) {
            (current as y_2).a()
        }
        } catch (e: Throwable) {
            CrashGuard.report(this, e)
        }
    }
}
