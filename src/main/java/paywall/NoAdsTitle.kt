/*
 * A function object that resolves the benefit_no_ads_title string resource through the Context
 * passed in.
 */
package paywall

import android.content.Context
import com.obdarel.R

object NoAdsTitle : (Context) -> String {

    override fun invoke(context: Context): String {

        return context.getString(R.string.benefit_no_ads_title)

    }
}
