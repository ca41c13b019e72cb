/*
 * Contract for computing a bid price from a request and an integer weight.
 */
package unnamed;

public interface BidPriceCalculator {
    float calculatePrice(BidRequest bidFloor, int weight);
}
