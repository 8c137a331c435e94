// Stand-in for the closed ad SDK's HTTP fetcher interface (adid.AdIdFetcher). Not served.
package adid;

public interface AdIdFetcher {
  AdIdResponse fetch(AdIdSource request);
}
