/*
 * Exposes a player's readable state: playback state, repeat and shuffle modes, mute, loading and
 * playing flags, and whether neighbouring fragments exist. A nested listener receives that state
 * object with each change notification, plus details such as a playlist range, frame indices,
 * position or progress values, or the new fragment.
 */
package unnamed;

public interface PlayerState {
    int getPlaybackState();

    int getRepeatMode();

    boolean hasNextFragment();

    boolean hasPreviousFragment();

    boolean isShuffleModeEnabled();

    boolean isMuted();

    boolean isLoading();

    boolean isPlaying();

    interface PlayerListener {
        void onPlaybackStateChanged(PlayerState ps);
        void onRepeatModeChanged(PlayerState ps, int repeatMode);
        void onPlaylistChanged(PlayerState ps, int start, int count);
        void onFrameChanged(PlayerState ps, int sec, int startIndex, int endIndex);
        void onPlaybackPositionChanged(PlayerState ps, long currentAmp);
        void onPlaybackProgressChanged(PlayerState ps, long currentAmp, long total);
        void onFragmentChanged(PlayerState ps, playback.Callback fragment);
        void onShuffleModeChanged(PlayerState ps, boolean shuffleModeEnabled);
        void onStop(PlayerState ps);
        void onPlaylistIndexChanged(PlayerState ps, int currentIndex);
        void onPause(PlayerState ps);
        void onReady(PlayerState ps);
        void onResume(PlayerState ps);
    }
}
