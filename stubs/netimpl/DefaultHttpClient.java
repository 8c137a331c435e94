// Stand-in for the closed ad SDK's default HTTP client (netimpl.DefaultHttpClient): an OkHttp client with the
// builder's timeouts. Not served.
package netimpl;

import net.HttpClient;
import okhttp3.OkHttpClient;

public final class DefaultHttpClient extends HttpClient {
  public final OkHttpClient client;

  public DefaultHttpClient(HttpClient.Builder builder) {
    this.client = new OkHttpClient.Builder()
        .connectTimeout(builder.connectTimeout, builder.connectTimeoutUnit)
        .readTimeout(builder.readTimeout, builder.readTimeoutUnit)
        .writeTimeout(builder.writeTimeout, builder.writeTimeoutUnit)
        .build();
  }
}
