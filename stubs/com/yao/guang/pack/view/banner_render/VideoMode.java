// Stand-in for the maker's ad, statistics and billing SDK (com.yao.guang, not served): the ways a banner shows a video (0: the default).
package com.yao.guang.pack.view.banner_render;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface VideoMode {
}
