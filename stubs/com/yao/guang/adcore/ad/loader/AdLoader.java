// Stand-in for the maker's ad, statistics and billing SDK (com.yao.guang, not served): the base of its ad loaders.
package com.yao.guang.adcore.ad.loader;

public abstract class AdLoader {
}
