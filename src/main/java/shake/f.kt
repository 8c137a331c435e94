package shake

import android.content.Context
import com.applovin.exoplayer2.d.g
import com.facebook.internal.n_2
import org.json.JSONObject

/**
 * The Context constructor fixes kind 2, the gatekeeper refresh. Kinds 0 and 1 cast the fields to
 * other types.
 */
class f(
    @JvmField val context: Any?,
    @JvmField val key: Any?,
    @JvmField val extra: Any?,
    @JvmField val kind: Int,
) : Runnable {

    constructor(
        context: Context,
        key: String,
        extra: String,
    ) : this(
        context = context,
        key = key,
        extra = extra,
        kind = 2
    )

    override fun run() {
        when (kind) {
            0 -> QueryInterceptorDatabase.f(
                context as QueryInterceptorDatabase,
                key as String,
                extra as List<Any?>?
            )
            1 -> g.a_2.a(
                context as g.a_2,
                key as g,
                extra as Exception
            )
            else -> {
                val applicationId = key as String
                val context = this.context as Context
                val gateKeepersKey = extra as String
                val reversedGKValues: JSONObject = n_2.a()

                // Non-empty results are parsed and cached in the preferences.
                if (reversedGKValues.length() != 0) {
                    n_2.d(applicationId, reversedGKValues)
                    // Mode 0 is MODE_PRIVATE, and apply() writes asynchronously.
                    context.getSharedPreferences(
                        "com.facebook.internal.preferences.APP_GATEKEEPERS",
                        0
                    ).edit()
                        .putString(
                            gateKeepersKey,
                            reversedGKValues.toString()
                        ).apply()
                    // The timestamp moves only when a non-empty result was stored.
                    n_2.e = System.currentTimeMillis();
                }

                // These run whether or not values were stored, so b is reset to false even for an
                // empty result.
                n_2.e();
                n_2.b.set(false);
            }
        }
    }
}
