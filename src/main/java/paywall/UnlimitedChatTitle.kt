/*
 * A function object that returns the benefit_unlimited_chat_title string resource, looked up
 * through the given Context.
 */
package paywall

import android.content.Context
import com.obdarel.R

object UnlimitedChatTitle : (Context) -> String {

    override fun invoke(context: Context): String {

        return context.getString(R.string.benefit_unlimited_chat_title)

    }
}
