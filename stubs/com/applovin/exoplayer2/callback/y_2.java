// Stand-in for AppLovin's R8-renamed shake listener (com.applovin.exoplayer2.callback.y_2, the codeless
// "on shake" callback that shake.ShakeDetector casts its listener to). AppLovin is not served.
package com.applovin.exoplayer2.callback;

public interface y_2 {
  /** Called when a shake is detected. */
  void a();
}
