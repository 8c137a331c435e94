package paywall

import android.content.Context

/**
 * Always returns an empty string whatever Context is passed.
 */
object BlankBenefitCaption : (Context) -> String {

    override fun invoke(context: Context): String {

        return ""

    }
}
