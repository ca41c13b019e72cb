/*
 * Callback contract that reports a received bid price, or a failure as a code plus a message.
 */
package unnamed;

/**
 * 竞价回调通知
 *
*/
public interface BidListener {

    void onPriceReceived(double price);

    void onBidFailed(int code, String msg);
}
