// Stand-in for the closed ad SDK's GET request (unnamed.AdIdRequest) that AdUtils' fetcher opens: the URL to read.
// Not served.
package unnamed;

import adid.AdIdSource;

public final class AdIdRequest implements AdIdSource {
  public final String url;

  public AdIdRequest(String url) {
    this.url = url;
  }
}
