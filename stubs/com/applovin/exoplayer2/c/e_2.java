// Stand-in for AppLovin's R8-renamed ExoPlayer decoder counters (com.applovin.exoplayer2.c.e_2). AppLovin is not
// served.
package com.applovin.exoplayer2.c;

public final class e_2 {
  public int decoderInitCount;

  public e_2() {}
}
