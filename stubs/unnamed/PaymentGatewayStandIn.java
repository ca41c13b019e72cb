// Stand-in for the SDK's payment page (PaymentGateway), which is not rebuilt: no page opens, and every payment
// ends cancelled, never paid.
package unnamed;

import android.content.Context;

public class PaymentGatewayStandIn implements PaymentGateway {

    @Override
    public void openPage(Context context, String token, ResultListener listener) {
        listener.onError(-1, "cancelled: the payment page is not available");
    }
}
