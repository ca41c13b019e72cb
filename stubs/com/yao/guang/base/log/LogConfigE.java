// Stand-in for the maker's ad, statistics and billing SDK (com.yao.guang, not served): the log switches an app can hand it; the stand-in has none of its own.
package com.yao.guang.base.log;

public enum LogConfigE {
}
