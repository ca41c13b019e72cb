package com.dalritro.pipi.wallpaper.base.ad.bean

import androidx.annotation.Keep

import unnamed.CipherStrings

/**
 * Description: app 部分配置
 *
 */
@Keep
class InnerAdConfigBean {
    var showNewUserGift = 0
    var showGenderDialog = 0

    var customerSwitch = 0

    var newUserGiftCloseViewTime = 0
    var newUserGiftShowAdTime = 0

    var assortedVideoId = 0
    var assortedThemeId = 0

    /**
     * @var #slideInterval   广告滑动次数间隔 默认配置7
     */
    var slideInterval = 7

    /**
     * @var #showInterval   广告展示间隔 默认配置3
     */
    var showInterval = 3

    /**
     * @var bannerAdFixedPos  * 根据此值控制N21广告展示位置
     * 1->第1张
     * 2->第1、2张间
     * 3->第2、3张间
     * 4->第3、4张间
     * 5->第4、5张间
     * 6->第5、6张间
     */
    var bannerAdFixedPos = 3

    /**
     * @var #bannerAdN21Pos
     *  ******************** 根据此值控制N21广告展示位置  ********************
     *
     * - 品类详情
     * 1->第1张
     * 2->第1、2张间
     * 3->第2、3张间
     * 4->第3、4张间
     * 5->第4、5张间
     * 6->第5、6张间
     * - 主题分类详情
     * 1、4->第1张
     *
     * 展示在视频封面位置
     */
    var bannerAdN21Pos = 4

    /**
     * @var #wallpaperDetailSlideInterval  详情页滑动次数 默认配置3
     */
    var wallpaperDetailSlideInterval = 3

    /**
     * @var #goBackProbability  取值范围是0-100。表示 推出到后台的概率，例如：
    50则表示50%概率 100表示 100%概率推出到后台
     */
    var goBackProbability = 30


    /**
     * @var #mainActivtyAdInterval  主页面
     */
    var mainActivtyAdInterval = 30

    /**
     * @var #userActiveDuration 多久算活跃用户DAU 单位：分钟
     */
    var userActiveDuration = 30

    /**
     * @var #queryIndexShowProbability 精选壁纸 搜索框 概率显示
     * 0  不显示
     * 50 50%概率显示
     * 100 100%概率显示
     */
    var queryIndexShowProbability = 50

    /**
     * @var #closedInsetScreensProbability 彻底关闭插屏广告的概率
     */
    var closedInsetScreensProbability = 30

    /**
     *
     * @var #homeInsertSubjectRule
     * 首页专题第一条数据轮播时间为homeInsertSubjectRule的值 单位为秒，默认8
     */
    var homeInsertSubjectRule = 8

    /**
     * 首次进入应用展示引导页 默认20
     */
    var guideNum = 20

    //能否展示新用户VIP弹窗 0无限制 >0可展示几次
    var newUserVipPopCount = 3
    //能否展示老用户VIP弹窗 0无限制 >0可展示几次
    var oldUserVipPopCount = 1
    //广告解锁VIP的内容
    var adUnlockVipContent = 3
    //关闭支付宝后多久不请求时间 0 无限制 (单位：天)
    var alipayRemainTime = 3

    /**
     * @var #specialMainActivtyAdInterval  xx班次 主页面
     */

    var specialMainActivtyAdInterval = 30

    /**
     * @var #specialUserActiveDuration xx班次 判定活跃用户单位，配置多久之后切换到 xx班次 主页面配置
     */
    var specialUserActiveDuration = 30

    override fun toString(): String {
        return "${CipherStrings.decodeText("")}${slideInterval}${CipherStrings.decodeText("")}${showInterval}${CipherStrings.decodeText("")}${wallpaperDetailSlideInterval}${CipherStrings.decodeText("")}${goBackProbability}${CipherStrings.decodeText("")}${queryIndexShowProbability}${CipherStrings.decodeText("")}${closedInsetScreensProbability}${CipherStrings.decodeText("")}${homeInsertSubjectRule})"
    }

}
