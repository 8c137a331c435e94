package app.tasks;

import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.c_2;

import java.util.List;

/**
 * Outcome of a purchase history query: the result and the records, null on failure.
 */
public final class PurchaseHistoryResult {
    public final c_2 billingResult;
    /**
     * Null when the query failed, so callers must check it before iterating; billingResult carries
     * the outcome.
     */
    public final List<PurchaseHistoryRecord> records;

    public PurchaseHistoryResult(c_2 billingResult, List<PurchaseHistoryRecord> records) {
        this.billingResult = billingResult;
        this.records = records;
    }
}
