/*
 * Built-in apps for the quick-start widgets, each with a package name, a display name and a
 * bundled icon, read through getters. QuickStartWidgetHelper builds its app lists from values(),
 * so declaration order is list order.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils;

import com.dalritro.pipi.wallpaper.R;

/**
 * 快捷启动小组件内置的常用应用：包名、应用名和内置图标
 */
public enum AppEnum {
    /**
     * Adding a constant here adds that app to every default list built from values().
     */
    WEI_XIN("com.tencent.mm", "微信", R.mipmap.ic_app_wei_xin),
    QQ("com.tencent.mobileqq", "QQ", R.mipmap.ic_app_qq),
    DOU_YIN("com.ss.android.ugc.aweme", "抖音", R.mipmap.ic_app_dou_yin),
    KUAI_SHOU("com.smile.gifmaker", "快手", R.mipmap.ic_app_kuai_shou),
    TAO_BAO("com.taobao.taobao", "淘宝", R.mipmap.ic_app_tao_bao),
    WANG_YI_YUN_YIN_YUE("com.netease.cloudmusic", "网易云音乐", R.mipmap.ic_app_wang_yi_yun_yin_yue),
    WEI_BO("com.sina.weibo", "微博", R.mipmap.ic_app_wei_bo),
    XIAO_HONG_SHU("com.xingin.xhs", "小红书", R.mipmap.ic_app_xiao_hong_shu);

    private final String appPackage;
    private final String appName;
    private final int resId;

    AppEnum(String appPackage, String appName, int resId) {
        this.appPackage = appPackage;
        this.appName = appName;
        this.resId = resId;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public String getAppName() {
        return appName;
    }

    public int getResId() {
        return resId;
    }
}
