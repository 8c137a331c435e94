/*
 * Mutable holder for one product type string, set and read directly as a field.
 */
package app.tasks;

public final class ProductParams {
    public String productType;
}
