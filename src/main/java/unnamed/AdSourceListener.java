/*
 * Joins AdSourceCallback and AdEventCallback into one listener type and adds no methods.
 */
package unnamed;

public interface AdSourceListener extends AdSourceCallback, AdEventCallback {

}
