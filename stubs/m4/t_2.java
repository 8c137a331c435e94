// Stand-in for Facebook's R8-renamed Graph request in its R8 package m4 (m4.t_2): a request built for a path with
// parameters, method and callback; f(...) wraps an image resource as an attachment parameter. m4 is no package of
// the served facebook-core jar; this request is only built, never sent.
package m4;

import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import com.facebook.GraphRequest;

public final class t_2 {
  public final a_2 accessToken;
  public final String graphPath;
  public final Bundle parameters;
  public final z_2 method;
  public final GraphRequest.Callback callback;

  public t_2(a_2 accessToken, String graphPath, Bundle parameters, z_2 method, GraphRequest.Callback callback) {
    this.accessToken = accessToken;
    this.graphPath = graphPath;
    this.parameters = parameters;
    this.method = method;
    this.callback = callback;
  }

  public static Parcelable f(ParcelFileDescriptor descriptor) {
    return attachment(descriptor);
  }

  public static Parcelable f(Uri uri) {
    return attachment(uri);
  }

  /** The resource with its mime type (staged images are PNG). */
  private static Bundle attachment(Parcelable resource) {
    Bundle attachment = new Bundle(2);
    attachment.putParcelable("resource", resource);
    attachment.putString("mimeType", "image/png");
    return attachment;
  }
}
