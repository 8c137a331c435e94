// Stand-in for Pangle's R8-renamed ad material model (com.bytedance.sdk.openadsdk.core.f0.q): the ad a material
// handler renders. Pangle is not served.
package com.bytedance.sdk.openadsdk.core.f0;

public class q {
  public q() {}
}
