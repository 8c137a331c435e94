// Stand-in for the closed ad SDK's player fragment type (playback.Callback), named by unnamed.PlayerState's
// listener. Not served.
package playback;

public interface Callback {}
