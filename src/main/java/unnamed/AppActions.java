package unnamed;

/**
 * The queue of app actions as AttributionManager stores it: an ActionsRequest with the running number of the next
 * recorded action. The number stays in storage; the upload is typed as an ActionsRequest, so it is not sent.
 */
public final class AppActions extends ActionsRequest {
    /**
     * Stored with the queue, so numbering continues from the stored value.
     */
    public int nextActionNo;
}
