// Stand-in for the maker's ad, statistics and billing SDK (com.yao.guang, not served): the styles of a banner image (1: the default).
package com.yao.guang.pack.view.banner_render;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ImageStyle {
}
