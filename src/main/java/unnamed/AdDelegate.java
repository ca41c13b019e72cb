package unnamed;

import android.content.Context;

/** Gives an ad's info and context (implemented by {@link ProxyAdHolder}). */
public interface AdDelegate {

    AdInfo getAdInfo();

    Context getContext();
}
