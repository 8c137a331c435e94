/*
 * A caption-style function that ignores its Context and always returns an empty string.
 */
package paywall

import android.content.Context

object ChatHistoryCaption : (Context) -> String {

    override fun invoke(context: Context): String {

        return ""

    }
}
