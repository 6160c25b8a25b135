/*
 * Empty interface declaring no methods, so implementing it adds no behavior.
 */
package app.billing;

public interface UiCallback {
}
