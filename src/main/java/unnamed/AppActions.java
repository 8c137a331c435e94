package unnamed;

/**
 * ActionsRequest under the name AttributionManager and AdAnalytics use (map README budget fallback 1), with the running
 * number of the next recorded action.
 */
public final class AppActions extends ActionsRequest {
    public int nextActionNo;
}
