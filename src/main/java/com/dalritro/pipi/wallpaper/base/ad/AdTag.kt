package com.dalritro.pipi.wallpaper.base.ad

/**
 * 广告位：adCode 为广告位编号（即常量名中的数字），adType 为广告样式
 * （11xxx 开屏/全屏、20xxx 全屏视频、22xxx 插屏、33xxx/55xxx 信息流、44xxx 激励视频）
 */
enum class AdTag(val adType: AdType) {
    AD_11001(AdType.FULL),
    AD_11003(AdType.FULL),
    AD_11006(AdType.FULL),
    AD_20001(AdType.FULL),
    AD_20004(AdType.FULL),
    AD_22012(AdType.INSERT),
    AD_22016(AdType.INSERT),
    AD_22018(AdType.INSERT),
    AD_22020(AdType.INSERT),
    AD_33001(AdType.FLOW),
    AD_33002(AdType.FLOW),
    AD_33009(AdType.FLOW),
    AD_33010(AdType.FLOW),
    AD_33016(AdType.FLOW),
    AD_33017(AdType.FLOW),
    AD_33018(AdType.FLOW),
    AD_33019(AdType.FLOW),
    AD_33020(AdType.FLOW),
    AD_33021(AdType.FLOW),
    AD_33022(AdType.FLOW),
    AD_33024(AdType.FLOW),
    AD_33025(AdType.FLOW),
    AD_33026(AdType.FLOW),
    AD_33027(AdType.FLOW),
    AD_33028(AdType.FLOW),
    AD_33029(AdType.FLOW),
    AD_33030(AdType.FLOW),
    AD_33031(AdType.FLOW),
    AD_33032(AdType.FLOW),
    AD_33033(AdType.FLOW),
    AD_33034(AdType.FLOW),
    AD_44020(AdType.MOTIVATIONAL),
    AD_44021(AdType.MOTIVATIONAL),
    AD_44022(AdType.MOTIVATIONAL),
    AD_44023(AdType.MOTIVATIONAL),
    AD_44024(AdType.MOTIVATIONAL),
    AD_44025(AdType.MOTIVATIONAL),
    AD_44027(AdType.MOTIVATIONAL),
    AD_44029(AdType.MOTIVATIONAL),
    AD_44030(AdType.MOTIVATIONAL),
    AD_44031(AdType.MOTIVATIONAL),
    AD_44032(AdType.MOTIVATIONAL),
    AD_44033(AdType.MOTIVATIONAL),
    AD_44034(AdType.MOTIVATIONAL),
    AD_44037(AdType.MOTIVATIONAL),
    AD_55001(AdType.FLOW),
    AD_55002(AdType.FLOW);

    val adCode: String get() = name.removePrefix("AD_")

    val adDes: String get() = name
}
