// Stand-in for the maker's ad, statistics and billing SDK (com.yao.guang, not served): the kinds of ad a platform serves.
package com.yao.guang.adcore.global;

public enum AdSourceType {
    SPLASH, FEED, BANNER, INTERACTION, REWARD_VIDEO, FULL_VIDEO, OTHER, ERROR
}
