// Stand-in for the maker's ad, statistics and billing SDK (com.yao.guang, not served): the frame around an ad's picture or video; its media is its first child.
package com.yao.guang.pack.view.media;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class MediaViewLayout extends FrameLayout {
    public MediaViewLayout(Context context) {
        super(context);
    }

    /** The media shown, or the frame itself while it holds none. */
    public View getMediaViewLayout() {
        return getChildCount() > 0 ? getChildAt(0) : this;
    }
}
