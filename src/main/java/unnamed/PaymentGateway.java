/*
 * Contract for opening a payment page from an order token; the result arrives through
 * ResultListener rather than as a return value.
 */
package unnamed;

import android.content.Context;

/**
 * The SDK's payment page (taken through ServiceLocator): opens the page of a payment by the token the order came
 * with, and tells its result.
 */
public interface PaymentGateway {
    void openPage(Context context, String token, ResultListener listener);
}
