/*
 * A Context-to-text function that reads the label_chat_history_screen string through the Context
 * it is given.
 */
package paywall

import android.content.Context
import com.obdarel.R

object ChatHistoryLabel : (Context) -> String {

    override fun invoke(context: Context): String {

        return context.getString(R.string.label_chat_history_screen)

    }
}
