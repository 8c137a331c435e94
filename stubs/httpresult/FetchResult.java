// Stand-in for the closed ad SDK's HTTP result (httpresult.FetchResult): status (0 when the request failed), body,
// message and headers. Not served.
package httpresult;

import adid.AdIdResponse;
import java.util.Map;

public final class FetchResult implements AdIdResponse {
  public final int status;
  public final byte[] body;
  public final String message;
  public final Map<String, String> headers;

  public FetchResult(int status, byte[] body, String message, Map<String, String> headers) {
    this.status = status;
    this.body = body;
    this.message = message;
    this.headers = headers;
  }
}
