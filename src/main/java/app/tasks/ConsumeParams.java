/*
 * Holds the purchase token that PurchaseTask's consume branch reads and sends.
 */
package app.tasks;

public final class ConsumeParams {
    public String purchaseToken;
}
