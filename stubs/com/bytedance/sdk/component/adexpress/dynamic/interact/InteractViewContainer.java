// Stand-in for Pangle's InteractViewContainer (com.bytedance.sdk.component.adexpress.dynamic.interact),
// the view that holds a dynamic ad's gesture hint. Pangle is not served.
package com.bytedance.sdk.component.adexpress.dynamic.interact;

import android.content.Context;
import android.widget.FrameLayout;

public class InteractViewContainer extends FrameLayout {
  public InteractViewContainer(Context context) {
    super(context);
  }

  /** A press started on the hint: shows it pressed. */
  public void g() {
    setPressed(true);
  }

  /** The press moved away or ended too soon: shows it released. */
  public void b() {
    setPressed(false);
  }
}
