// Stand-in for the closed ad SDK's HTTP response type (adid.AdIdResponse) returned by an AdIdFetcher. Not served.
package adid;

public interface AdIdResponse {}
