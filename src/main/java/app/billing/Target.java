/*
 * Marker interface with no methods; click listeners cast it to PurchaseFlow.
 */
package app.billing;

public interface Target {}
