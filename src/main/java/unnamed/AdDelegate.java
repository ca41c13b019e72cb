/*
 * Supplies the ad's platform info and the context it runs in.
 */
package unnamed;

import com.kwad.sdk.core.response.model.AdInfo;
import android.content.Context;

/** Gives an ad's info and context (implemented by {@link ProxyAdHolder}). */
public interface AdDelegate {

    AdInfo getAdInfo();

    Context getContext();
}
