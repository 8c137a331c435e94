// Stand-in for Firebase's R8-renamed completer of a settable future (l8.g$a), whose this$0 is the future it
// completes. Firebase is not served.
package l8;

public final class g$a extends g.b_2 {
  public final g<Object> this$0;

  public g$a(g<Object> future) {
    this.this$0 = future;
  }
}
