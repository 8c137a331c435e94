// Stand-in for Pangle's R8-renamed interaction listener (com.bytedance.sdk.component.adexpress.dynamic.interact.g),
// told when a gesture of the dynamic ad view completes. Pangle is not served.
package com.bytedance.sdk.component.adexpress.dynamic.interact;

public interface g {
  /** The gesture completed. */
  void a();
}
