/*
 * Injects a ChatBaseActivity the first time its context becomes available. It picks the chat or
 * chat-history injector from the activity's runtime type and calls it on the component returned by
 * generatedComponent.
 */
package app.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.obdarel.ChatActivity;
import com.obdarel.screen.chathistory.ui.ChatHistoryActivity;

public final class ChatInjectListener implements OnContextAvailableListener {
  public final ChatBaseActivity activity;

  public ChatInjectListener(ChatBaseActivity activity) {
        this.activity = activity;
    }

  @Override
  public final void onContextAvailable(Context context) {
        if (!activity.injected) {
            // The flag is set before injecting, so any later context-available callback on the
            // same activity skips injection.
            activity.injected = true;
            // Inject the activity
            if (activity instanceof ChatActivity) ((ChatActivityInjector) activity.generatedComponent()).injectChatActivity((ChatActivity) activity);
            // ChatHistoryActivity shares this base and has its own injector.
            else ((ChatHistoryActivityInjector) activity.generatedComponent()).injectChatHistoryActivity((ChatHistoryActivity) activity);
        }
    }
}
