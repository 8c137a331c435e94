package app.tasks;

/**
 * Token of the purchase to acknowledge.
 */
public final class AcknowledgeParams {
    /**
     * Public and mutable, and null until assigned.
     */
    public String purchaseToken;
}
