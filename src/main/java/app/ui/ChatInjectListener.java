package app.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.obdarel.ChatActivity;

public final class ChatInjectListener implements OnContextAvailableListener {
  public final ChatBaseActivity activity;

  public ChatInjectListener(ChatBaseActivity activity) {
        this.activity = activity;
    }

  @Override
  public final void onContextAvailable(Context context) {
        // Set before injecting, so a later context callback on this instance does not inject
        // again.
        if (!activity.injected) {
            activity.injected = true;
            // Inject the activity
            ((ChatActivityInjector) activity.generatedComponent()).injectChatActivity((ChatActivity) activity);
        }
    }
}
