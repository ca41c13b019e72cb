/*
 * Subclass that adds no behaviour: its constructor passes its six arguments straight to
 * BaseAdAdapter, so loading, callbacks and the container all work as that class makes them.
 */
package unnamed;

import android.content.Context;

import com.yao.guang.adcore.ad.data.PositionConfigBean;

/**
 * The loader of the clickable ads (ad type 1) of the one source type AdLoaderFactory3 names. That platform's SDK
 * is not in the app: the loader loads as {@link BaseAdAdapter} does, and nothing fills.
 */
public class ClickableAdLoader extends BaseAdAdapter {

    public ClickableAdLoader(Context context, AdRequest2 request, PositionConfigBean.PositionConfigItem adInfo,
                             AdCallback listener, AdContainer container, String adId) {
        super(context, request, adInfo, listener, container, adId);
    }
}
