// Stand-in for the closed ad SDK's HTTP client type (net.HttpClient) and its Builder(kind), which holds the connect,
// read and write timeouts. Not served.
package net;

import java.util.concurrent.TimeUnit;

public abstract class HttpClient {
  public static final class Builder {
    public final int kind;
    public long connectTimeout;
    public TimeUnit connectTimeoutUnit = TimeUnit.MILLISECONDS;
    public long readTimeout;
    public TimeUnit readTimeoutUnit = TimeUnit.MILLISECONDS;
    public long writeTimeout;
    public TimeUnit writeTimeoutUnit = TimeUnit.MILLISECONDS;

    public Builder(int kind) {
      this.kind = kind;
    }
  }
}
