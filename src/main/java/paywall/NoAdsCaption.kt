/*
 * A function object that ignores its Context and always returns an empty string.
 */
package paywall

import android.content.Context

object NoAdsCaption : (Context) -> String {

    override fun invoke(context: Context): String {

        return ""

    }
}
