package app.ui;

import com.obdarel.screen.chathistory.ui.ChatHistoryActivity;

/** Entry point for Dagger injection in ChatHistoryActivity. */
public interface ChatHistoryActivityInjector {
  /**
   * ChatInjectListener casts the generated component to this type and calls this.
   */
  void injectChatHistoryActivity(ChatHistoryActivity chatHistoryActivity);
}
