package app.ui;

import com.obdarel.ChatActivity;

/** Entry point for Dagger injection in ChatActivity. */
public interface ChatActivityInjector {
  /**
   * ChatInjectListener casts the generated component to this type and calls this.
   */
  void injectChatActivity(ChatActivity chatActivity);
}
