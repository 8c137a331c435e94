// Stand-in for AppLovin's R8-renamed ExoPlayer audio renderer listener (com.applovin.exoplayer2.b.g) and its event
// dispatcher a_2, whose h(dispatcher, counters) tells the listener the audio renderer was enabled. AppLovin is not
// served.
package com.applovin.exoplayer2.b;

import com.applovin.exoplayer2.c.e_2;

public interface g {
  void onAudioEnabled(e_2 counters);

  final class a_2 {
    public final g listener;

    public a_2(g listener) {
      this.listener = listener;
    }

    public static void h(a_2 dispatcher, e_2 counters) {
      if (dispatcher.listener != null) {
        dispatcher.listener.onAudioEnabled(counters);
      }
    }
  }
}
