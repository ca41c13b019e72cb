// Stand-in for the maker's ad, statistics and billing SDK (com.yao.guang, not served): the frame it puts around an activity's content to lay ads over it.
package com.yao.guang.adcore.ad.loader.manager;

import android.content.Context;
import android.widget.FrameLayout;

public class ProxyAdFrameLayout extends FrameLayout {
    public ProxyAdFrameLayout(Context context) {
        super(context);
    }
}
