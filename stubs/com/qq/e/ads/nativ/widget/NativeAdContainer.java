// Stand-in for the Tencent GDT ad SDK (com.qq.e): not served by any registry; initialises and answers every ad request with "no ad".
package com.qq.e.ads.nativ.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeAdContainer extends FrameLayout {
    public NativeAdContainer(Context context) {
        super(context);
    }
}
