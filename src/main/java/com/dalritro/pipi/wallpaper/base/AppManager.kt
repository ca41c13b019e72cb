/*
 * Keeps app-wide state in one singleton. Cached user info, the reward and ad flags, revenue mode,
 * main body type and the tab, insert-tag and ringtone configs live only in memory, so they reset
 * on each process start. Device user info, the login payload, launch count and the other flags are
 * read back from SPUtils or MmkvHelper on every call. VIP, first-day and A/B checks each go
 * through getDevicesUserInfo, which parses the stored JSON anew, so they always reflect the last
 * saveDevicesUserInfo. Until refreshAbTest runs, isRewardEnabled reports the default true.
 */
package com.dalritro.pipi.wallpaper.base

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.text.util.AESUtils

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.Utils
import com.pipi.wallpaper.base.DeviceInformation
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.appconfig.VideoRingtoneConfig
import com.dalritro.pipi.wallpaper.base.bean.DevicesUserInfo
import com.dalritro.pipi.wallpaper.base.bean.MainTabBean
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.HomeInsertTagBean
import com.dalritro.pipi.wallpaper.mine.elment.ConfirmAgreementDialog
import com.lxj.xpopup.XPopup

import kotlin.coroutines.suspendCoroutine

import org.json.JSONObject

import unnamed.AnalyticsTracker
import unnamed.AbConfigCache
import unnamed.ActivityTaskHelper
import unnamed.AppConfig3
import unnamed.AppVersion
import unnamed.ConsentGate
import unnamed.DeviceStats
import unnamed.MmkvHelper
import unnamed.PageActionSender
import unnamed.PageInfo
import unnamed.ReadyGate
import unnamed.CipherStrings
import unnamed.TaskRunner2

/**
 * 应用全局管理类
 * 管理用户信息、VIP状态等全局状态
 */
object AppManager {

    /** the object itself, as the callers that reach it through an instance write it */
    @JvmStatic
    val instance: AppManager get() = this

    /** 材料缓存Key */
    private val materialCacheKey = CipherStrings.decodeText("")

    /** 记录版本号的Key */
    private val abTestKey = CipherStrings.decodeText("")

    /** SP标记Key */
    private var spKey = CipherStrings.decodeText("")

    // ==================== 成员变量 ====================

    /** 当前缓存的用户信息 */
    var userInfo: PageInfo? = null
        /**
         * The JvmName renames on both accessors avoid a JVM signature clash. Without them the
         * property would compile to getUserInfo()/setUserInfo(PageInfo?), the same signatures as
         * the explicit getUserInfo and setUserInfo functions below.
         */
        @JvmName("userInfo") get
        @JvmName("userInfo") set

    /** 主Tab配置 */
    private var mainTabBean: MainTabBean? = null

    /** 首页插入标签 */
    private var homeInsertTag: HomeInsertTagBean? = null

    /** 视频铃声配置 */
    private var videoRingtoneConfig: VideoRingtoneConfig = VideoRingtoneConfig()

    /** 是否已展示广告 */
    private var adShown: Boolean = false

    /** 主体类型（企业/个人） */
    private var mainBodyType: MainBodyType = MainBodyType.COMPANY

    /** 是否已同意且当前渠道匹配 */
    val isLocalLogin:Boolean
        get() = ConsentGate.isConsentGiven() && AppConfig3.getCurrentChannel() == CipherStrings.decodeText("")

    /** 应用营收模式 */
    private var appMode: AppMode = AppMode.IAA

    /** 是否全局启用 */
    private val enabled: Boolean = true

    /** 奖励开关 */
    private var rewardEnabled = true

    // ==================== 初始化 ====================

    /**
     * 版本变化时打开奖励开关并记录当前版本号
     */
    fun refreshAbTest() {
        // The default -1 makes a missing record count as a version change, so the first run after
        // install opens the reward switch.
        val saved: Int = MmkvHelper.getInt(abTestKey, -1)
        // Example: saved 12 and current 13 turns the reward on and stores 13. On the next launch,
        // saved 13 equals current 13, so the reward stays off until the version code changes
        // again.
        val current: Int = AppVersion.getVersionCode()
        // 如果保存的版本号不等于当前版本号，则打开奖励开关
        rewardEnabled = !(saved == current)
        // The version is only rewritten when it differs, so launches on an unchanged version cost
        // no storage write.
        if (!(saved == current)) {
            MmkvHelper.putInt(abTestKey, current)
        }
    }

    // ==================== 奖励管理 ====================

    /**
     * 设置奖励开关
     *
     * @param flag 奖励开关状态
     */
    fun setRewardEnabled(flag: Boolean) {
        // Only changes memory, so the next refreshAbTest call or process restart replaces this
        // value.
        rewardEnabled = flag
    }

    /**
     * 获取奖励开关
     *
     * @return true-开启，false-关闭
     */
    fun isRewardEnabled(): Boolean {
        return rewardEnabled
    }

    // ==================== 广告管理 ====================

    /**
     * 设置广告展示状态
     *
     * @param flag 是否展示广告
     */
    fun setAdShown(flag: Boolean) { adShown = flag }

    /**
     * 标记已展示广告
     */
    fun markAdShown() { adShown = true }

    /**
     * 判断是否已展示广告
     *
     * @return true-已展示，false-未展示
     */
    fun isAdShownCheck(): Boolean {
        // Reads the same adShown field as isAdShown, so both always agree.
        return adShown
    }

    /**
     * 判断是否已展示广告
     *
     * @return true-已展示，false-未展示
     */
    fun isAdShown(): Boolean {
        return adShown
    }

    // ==================== VIP状态管理 ====================

    /**
     * 判断是否为基础VIP用户
     *
     * @return true-是基础VIP，false-非基础VIP
     */
    fun isBasicVip(): Boolean {
        // Like the other VIP checks, this re-reads and parses the stored DevicesUserInfo on each
        // call.
        return hasVipType(1)
    }

    /**
     * 判断是否为年费VIP用户
     *
     * @return true-是年费VIP，false-非年费VIP
     */
    fun isAnnualVip(): Boolean {
        return hasVipType(2)
    }

    /**
     * 判断是否为超级VIP用户
     *
     * @return true-是超级VIP，false-非超级VIP
     */
    fun isSuperVip(): Boolean {
        return hasVipType(3)
    }

    /**
     * 判断是否为VIP用户
     *
     * @return true-是VIP，false-非VIP
     */
    fun isVipUser(): Boolean {
        // Only vipType values 1, 2 and 3 count; an entry of any other type leaves this false. Each
        // call can parse the stored record up to three times.
        return isBasicVip() || isSuperVip() || isAnnualVip()
    }

    /**
     * 检查用户是否拥有指定类型的VIP
     *
     * @param vipType VIP类型
     * @return true-拥有该VIP，false-未拥有
     */
    private fun hasVipType(vipType: Int): Boolean {
        // A missing record, a null wallpaperVipDto or a null list all collapse to false, and an
        // empty list gives false through any.
        val wallpaperVipList = getDevicesUserInfo()?.wallpaperVipDto?.wallpaperVipList
        return wallpaperVipList?.any { it.vipType == vipType }
            ?: false
    }

    /** 是否由主Tab配置控制应用风格，无配置时为true */
    private fun isControlAppStyle(): Boolean {
        // Returns true while no MainTabBean has been set, including after setMainTabBean(null).
        return mainTabBean?.controlAppStyle ?: true
    }

    /** 根据主Tab配置获取应用风格 */
    private fun getAppStyle(): AppStyle {
        val style = AppStyle.NATURAL_MODE
        val bean = mainTabBean
        // NO_NATURAL_MODE is chosen only when a bean exists and its naturalStatus is false; with
        // no bean the style is NATURAL_MODE.
        return if (bean != null && !bean.naturalStatus) AppStyle.NO_NATURAL_MODE else style
    }
    // ==================== 用户状态管理 ====================

    /**
     * 判断是否需要登录或VIP
     *
     * @return true-需要登录或VIP，false-无需登录或VIP
     */
    fun needsLoginOrVip(): Boolean {
        // enabled is a constant true, so isAuthorized equals isLoggedInWithKey.
        val isAuthorized = enabled && isLoggedInWithKey()
        // Consent plus a matching channel, through either isLoggedInWithKey or isLocalLogin,
        // returns true before any package suffix is read.
        if (isAuthorized || isLocalLogin) return true
        // Otherwise the result depends on the package suffix matching one of the decoded
        // constants. Each match also requires consent, and the last one additionally needs the
        // channel match from isLoggedInWithKey.
        return AppConfig3.getPackageSuffix() == CipherStrings.decodeText("") && isLoggedIn()
                || AppConfig3.getPackageSuffix() == CipherStrings.decodeText("") && isLoggedIn()
                || AppConfig3.getPackageSuffix() == CipherStrings.decodeText("") && isLoggedInWithKey()
    }


    /**
     * 获取当前缓存的用户信息
     *
     * @return 用户信息对象，无缓存返回null
     */
    fun getCachedUserInfo(): PageInfo? = userInfo

    /**
     * 是否已缓存用户信息
     *
     * @return true-已缓存，false-未缓存
     */
    fun hasUserInfo(): Boolean = userInfo != null

    /**
     * 获取用户路径令牌
     *
     * @return 用户路径令牌字符串，无缓存返回空字符串
     */
    fun getUserToken(): String = userInfo?.path.orEmpty()

    /**
     * 获取用户信息（优先内存，其次本地存储）
     *
     * @return 用户信息对象，无信息返回null
     */
    fun getUserInfo(): PageInfo? {
        // The in-memory value wins; getCachedUserInfo and hasUserInfo never fall back to storage,
        // so they can report null before this method has loaded it.
        val pageInfo = userInfo
        if (pageInfo != null) {
            return pageInfo
        }
        // Disk fallback: reads the JSON saved under the login key through SPUtils.
        val string = SPUtils.getInstance().getString(CipherStrings.decodeText(""))
        if (!TextUtils.isEmpty(string)) {
            // The parsed value is cached in userInfo, so later calls skip storage. After
            // setUserInfo(null), the next call here reloads it from storage.
            userInfo = GsonUtils.fromJson(string, PageInfo::class.java)
            return userInfo
        }
        return null
    }

    /**
     * 获取视频铃声配置
     *
     * @return 视频铃声配置对象
     */
    fun getVideoRingtoneConfig(): VideoRingtoneConfig = videoRingtoneConfig

    /**
     * 获取主Tab配置
     *
     * @return 主Tab配置对象
     */
    fun getMainTabBean(): MainTabBean? = mainTabBean

    /**
     * 获取首页插入标签
     *
     * @return 首页插入标签对象
     */
    fun getHomeInsertTag(): HomeInsertTagBean? = homeInsertTag

    /**
     * 设置应用营收模式
     *
     * @param mode 新的营收模式
     */
    fun setAppMode(mode: AppMode) {
        // Held only in memory; a new process starts again in IAA mode.
        appMode = mode
    }

    /**
     * 获取应用营收模式
     *
     * @return 当前营收模式
     */
    fun getAppMode(): AppMode = appMode

    /**
     * 设置视频铃声配置
     *
     * @param config 视频铃声配置
     */
    fun setVideoRingtoneConfig(config: VideoRingtoneConfig) { videoRingtoneConfig = config }

    /**
     * 设置用户登录信息
     *
     * @param pageInfo 用户信息对象
     */
    fun setUserInfo(pageInfo: PageInfo?) { userInfo = pageInfo }

    // ==================== SP标记 ====================

    /**
     * 写入SP标记
     */
    fun markSpFlag() {
        // Writes true under whatever spKey currently holds.
        SPUtils.getInstance().put(spKey, true)
    }

    /**
     * 是否已写入SP标记
     *
     * @return true-已标记，false-未标记
     */
    fun isSpFlagSet(): Boolean {
        // Returns false when nothing was written under the current key.
        return SPUtils.getInstance().getBoolean(spKey, false)
    }

    fun getSpKey(): String = spKey

    /**
     * Changing the key changes where markSpFlag writes and isSpFlagSet reads, so a flag written
     * under the old key is no longer seen.
     */
    fun setSpKey(value: String) { spKey = value }

    /**
     * 判断是否为第一天
     *
     * @return true-是第一天，false-非第一天
     */
    fun isFirstDay(): Boolean {
        // Returns false when no device user info has been stored.
        val userInfo = getDevicesUserInfo()
        return if (userInfo != null) {
            userInfo.firstDay
        } else {
            false
        }
    }

    /**
     * 保存设备用户信息到本地存储
     *
     * @param info 设备用户信息对象
     */
    fun saveDevicesUserInfo(info: DevicesUserInfo) {
        // Replaces the whole stored record. Every VIP, first-day and A/B check reads this JSON on
        // its next call.
        val json = GsonUtils.toJson(info)
        SPUtils.getInstance().put(CipherStrings.decodeText(""), json)
    }

    /**
     * 从本地存储读取设备用户信息
     *
     * @return 设备用户信息对象，无信息返回null
     */
    fun getDevicesUserInfo(): DevicesUserInfo? {
        // Nothing is cached: each call reads and parses again, and an empty or missing string
        // gives null.
        val string = SPUtils.getInstance().getString(CipherStrings.decodeText(""))
        return if (TextUtils.isEmpty(string)) null else GsonUtils.fromJson(string, DevicesUserInfo::class.java)
    }

    /**
     * 获取用户性别
     *
     * @return 性别值，无信息时为0
     */
    fun getSex(): Int {
        // Returns 0 when no device record is stored.
        return getDevicesUserInfo()?.sex ?: 0
    }

    // ==================== 唯一启动标记 ====================

    /**
     * 获取存储的启动标记
     *
     * @return 存储的标记值
     */
    fun getStoredFlag():Int
    {
        // Returns 0 when the key was never written.
        return SPUtils.getInstance().getInt(CipherStrings.decodeText(""),0)
    }

    /**
     * 存储的启动标记是否为1
     *
     * @return true-标记为1，false-其他
     */
    fun isStoredFlagSet(): Boolean
    {
        // Only exactly 1 counts; 0, 2 or a missing value give false.
        return getStoredFlag() == 1
    }

    // ==================== 首页插入标签 ====================

    /**
     * 设置首页插入标签
     *
     * @param tag 首页插入标签对象
     */
    fun setHomeInsertTag(tag: HomeInsertTagBean?) { homeInsertTag = tag }

    // ==================== Tab配置 ====================

    /**
     * 设置主Tab配置
     *
     * @param bean 主Tab配置对象
     */
    fun setMainTabBean(bean: MainTabBean?) {
        // Passing null makes isControlAppStyle true and getAppStyle NATURAL_MODE.
        this.mainTabBean = bean
    }

    // ==================== Webview URL配置 ====================

    /** 当前主体类型 */
    fun getMainBodyType(): MainBodyType = mainBodyType

    /**
     * 判断是否为个人主体
     *
     * @return true-是个人主体，false-非个人主体
     */
    fun isPersonalBody(): Boolean { return mainBodyType == MainBodyType.PERSONAL }

    /**
     * 设置主体类型
     *
     * @param type 主体类型
     */
    fun setMainBodyType(type: MainBodyType) { mainBodyType = type }

    /**
     * 判断是否为企业主体
     *
     * @return true-是企业主体，false-非企业主体
     */
    fun isCompanyBody(): Boolean { return mainBodyType == MainBodyType.COMPANY }

    /**
     * 获取VIP协议URL
     *
     * @return 会员协议URL
     */
    fun getVipAgreementUrl(): String {
        // Resolution order: a channel-specific string resource when it is non-empty and the
        // channel matches, then the general resource, then a choice by package suffix and channel.
        val channel = AppConfig3.getCurrentChannel()
        val specialChannel64Url =
            StringUtils.getString(R.string.url_vip_agreement_channel64)
        // A non-empty resource is skipped when the channel does not match, so the lookup falls
        // through to the next step.
        if (!specialChannel64Url.isNullOrEmpty() && channel == CipherStrings.decodeText("")) {
            return specialChannel64Url
        }
        val specialChannel1Url = StringUtils.getString(R.string.url_vip_agreement_channel1)
        if (!specialChannel1Url.isNullOrEmpty() && channel == CipherStrings.decodeText("")) {
            return specialChannel1Url
        }
        val channel0Url = StringUtils.getString(R.string.url_vip_agreement_channel0)
        // The general resource is returned whenever it is non-empty, whatever the channel. The
        // suffix table below runs only when this resource is empty.
        if (!channel0Url.isNullOrEmpty()) {
            return channel0Url
        }
        // 未配置资源地址时按包后缀选择
        when (AppConfig3.getPackageSuffix()) {
            // The first suffix branch that matches returns its URL, chosen between two or three
            // options by channel. No branch falls through to the next one.
            CipherStrings.decodeText("") -> return if (channel == CipherStrings.decodeText("")) CipherStrings.decodeText("")
            else if (channel == CipherStrings.decodeText("")) CipherStrings.decodeText("")
            else CipherStrings.decodeText("")

            // This branch builds the URL around the current package suffix instead of returning a
            // fixed string.
            CipherStrings.decodeText("") -> return if (channel == CipherStrings.decodeText("")) CipherStrings.decodeText("") + AppConfig3.getPackageSuffix() + CipherStrings.decodeText("")
            else CipherStrings.decodeText("") + AppConfig3.getPackageSuffix() + CipherStrings.decodeText("")

            CipherStrings.decodeText("") -> return if (channel == CipherStrings.decodeText("")) CipherStrings.decodeText("") + AppConfig3.getPackageSuffix() + CipherStrings.decodeText("")
            else CipherStrings.decodeText("")

            CipherStrings.decodeText("") -> return if (channel == CipherStrings.decodeText("")) CipherStrings.decodeText("") else CipherStrings.decodeText("")

            CipherStrings.decodeText("") -> return if (channel == CipherStrings.decodeText("")) CipherStrings.decodeText("") else CipherStrings.decodeText("")

            CipherStrings.decodeText("") -> return if (channel == CipherStrings.decodeText("")) CipherStrings.decodeText("") else CipherStrings.decodeText("")

            CipherStrings.decodeText("") -> return if (channel == CipherStrings.decodeText("")) CipherStrings.decodeText("") else CipherStrings.decodeText("")

            CipherStrings.decodeText("") -> return if (channel == CipherStrings.decodeText("")) CipherStrings.decodeText("") else CipherStrings.decodeText("")

            CipherStrings.decodeText("") -> return if (channel == CipherStrings.decodeText("")) CipherStrings.decodeText("") else CipherStrings.decodeText("")

            CipherStrings.decodeText("") -> return if (channel == CipherStrings.decodeText("")) CipherStrings.decodeText("") else CipherStrings.decodeText("")

            CipherStrings.decodeText("") -> return if (channel == CipherStrings.decodeText("")) CipherStrings.decodeText("") else CipherStrings.decodeText("")

            CipherStrings.decodeText("") -> return if (channel == CipherStrings.decodeText("")) CipherStrings.decodeText("") else CipherStrings.decodeText("")
        }
        // Reached only when no suffix branch matched. The URL is assembled from a prefix and
        // suffix picked by channel, with the package suffix in between.
        return if (channel == CipherStrings.decodeText("")) CipherStrings.decodeText("") + AppConfig3.getPackageSuffix() + CipherStrings.decodeText("")
        else if (channel == CipherStrings.decodeText("")) CipherStrings.decodeText("") + AppConfig3.getPackageSuffix() + CipherStrings.decodeText("")
        else CipherStrings.decodeText("") + AppConfig3.getPackageSuffix() + CipherStrings.decodeText("")
    }

    /**
     * 获取免责声明URL
     *
     * @return 免责声明URL
     */
    fun getDisclaimerUrl(): String {
        // Uses the same order as getVipAgreementUrl: channel resources, then the general resource,
        // then the suffix table, then the assembled fallback.
        val channel = AppConfig3.getCurrentChannel()
        val specialChannel64Url =
            StringUtils.getString(R.string.url_disclaimer_channel64)
        // The channel resource applies only when it is non-empty and the channel equals the
        // decoded constant.
        if (!specialChannel64Url.isNullOrEmpty() && channel == CipherStrings.decodeText("")) {
            return specialChannel64Url
        }
        val specialChannel1Url = StringUtils.getString(R.string.url_disclaimer_channel1)
        if (!specialChannel1Url.isNullOrEmpty() && channel == CipherStrings.decodeText("")) {
            return specialChannel1Url
        }
        val channel0Url = StringUtils.getString(R.string.url_disclaimer_channel0)
        // A non-empty general disclaimer resource ends the lookup for every channel.
        if (!channel0Url.isNullOrEmpty()) {
            return channel0Url
        }
        // 未配置资源地址时按包后缀选择
        when (AppConfig3.getPackageSuffix()) {
            // Only the first matching suffix branch decides the URL.
            CipherStrings.decodeText("") -> return if (channel == CipherStrings.decodeText("")) CipherStrings.decodeText("")
            else if (channel == CipherStrings.decodeText("")) CipherStrings.decodeText("")
            else CipherStrings.decodeText("")

            // The package suffix itself becomes part of the returned URL here.
            CipherStrings.decodeText("") -> return if (channel == CipherStrings.decodeText("")) CipherStrings.decodeText("") + AppConfig3.getPackageSuffix() + CipherStrings.decodeText("")
            else CipherStrings.decodeText("") + AppConfig3.getPackageSuffix() + CipherStrings.decodeText("")

            CipherStrings.decodeText("") -> return if (channel == CipherStrings.decodeText("")) CipherStrings.decodeText("") else CipherStrings.decodeText("")

            CipherStrings.decodeText("") -> return if (channel == CipherStrings.decodeText("")) CipherStrings.decodeText("") else CipherStrings.decodeText("")

            CipherStrings.decodeText("") -> return if (channel == CipherStrings.decodeText("")) CipherStrings.decodeText("") else CipherStrings.decodeText("")

            CipherStrings.decodeText("") -> return if (channel == CipherStrings.decodeText("")) CipherStrings.decodeText("") else CipherStrings.decodeText("")

            CipherStrings.decodeText("") -> return if (channel == CipherStrings.decodeText("")) CipherStrings.decodeText("") else CipherStrings.decodeText("")

            CipherStrings.decodeText("") -> return if (channel == CipherStrings.decodeText("")) CipherStrings.decodeText("") else CipherStrings.decodeText("")

            CipherStrings.decodeText("") -> return if (channel == CipherStrings.decodeText("")) CipherStrings.decodeText("") else CipherStrings.decodeText("")

            CipherStrings.decodeText("") -> return if (channel == CipherStrings.decodeText("")) CipherStrings.decodeText("") else CipherStrings.decodeText("")

            CipherStrings.decodeText("") -> return if (channel == CipherStrings.decodeText("")) CipherStrings.decodeText("") else CipherStrings.decodeText("")

            CipherStrings.decodeText("") -> return if (channel == CipherStrings.decodeText("")) CipherStrings.decodeText("") else CipherStrings.decodeText("")
        }
        // Fallback for suffixes outside the table, built around the package suffix.
        return if (channel == CipherStrings.decodeText("")) CipherStrings.decodeText("") + AppConfig3.getPackageSuffix() + CipherStrings.decodeText("")
        else if (channel == CipherStrings.decodeText("")) CipherStrings.decodeText("") + AppConfig3.getPackageSuffix() + CipherStrings.decodeText("")
        else CipherStrings.decodeText("") + AppConfig3.getPackageSuffix() + CipherStrings.decodeText("")
    }

    /**
     * 获取自动支付协议URL
     *
     * @return 自动续费服务协议URL
     */
    fun getAutoPayAgreementUrl(): String {
        // Follows the same resolution order as the other two agreement URLs, but reads the
        // auto-pay string resources.
        val channel = AppConfig3.getCurrentChannel()
        val specialChannel64Url =
            StringUtils.getString(R.string.url_auto_pay_agreement_channel64)
        // Requires both a non-empty resource and a matching channel.
        if (!specialChannel64Url.isNullOrEmpty() && channel == CipherStrings.decodeText("")) {
            return specialChannel64Url
        }
        val specialChannel1Url = StringUtils.getString(R.string.url_auto_pay_agreement_channel1)
        if (!specialChannel1Url.isNullOrEmpty() && channel == CipherStrings.decodeText("")) {
            return specialChannel1Url
        }
        val channel0Url = StringUtils.getString(R.string.url_auto_pay_agreement_channel0)
        // When non-empty, this resource is returned for every channel, so the suffix table below
        // is skipped.
        if (!channel0Url.isNullOrEmpty()) {
            return channel0Url
        }
        // 未配置资源地址时按包后缀选择
        when (AppConfig3.getPackageSuffix()) {
            // The first matching suffix branch returns, picking its URL by channel.
            CipherStrings.decodeText("") -> return if (channel == CipherStrings.decodeText("")) CipherStrings.decodeText("")
            else if (channel == CipherStrings.decodeText("")) CipherStrings.decodeText("")
            else CipherStrings.decodeText("")

            // This branch embeds the package suffix in the URL.
            CipherStrings.decodeText("") -> return if (channel == CipherStrings.decodeText("")) CipherStrings.decodeText("") + AppConfig3.getPackageSuffix() + CipherStrings.decodeText("")
            else CipherStrings.decodeText("") + AppConfig3.getPackageSuffix() + CipherStrings.decodeText("")

            CipherStrings.decodeText("") -> return if (channel == CipherStrings.decodeText("")) CipherStrings.decodeText("") else CipherStrings.decodeText("")

            CipherStrings.decodeText("") -> return if (channel == CipherStrings.decodeText("")) CipherStrings.decodeText("") else CipherStrings.decodeText("")

            CipherStrings.decodeText("") -> return if (channel == CipherStrings.decodeText("")) CipherStrings.decodeText("") else CipherStrings.decodeText("")

            CipherStrings.decodeText("") -> return if (channel == CipherStrings.decodeText("")) CipherStrings.decodeText("") else CipherStrings.decodeText("")

            CipherStrings.decodeText("") -> return if (channel == CipherStrings.decodeText("")) CipherStrings.decodeText("") else CipherStrings.decodeText("")

            CipherStrings.decodeText("") -> return if (channel == CipherStrings.decodeText("")) CipherStrings.decodeText("") else CipherStrings.decodeText("")

            CipherStrings.decodeText("") -> return if (channel == CipherStrings.decodeText("")) CipherStrings.decodeText("") else CipherStrings.decodeText("")

            CipherStrings.decodeText("") -> return if (channel == CipherStrings.decodeText("")) CipherStrings.decodeText("") else CipherStrings.decodeText("")

            CipherStrings.decodeText("") -> return if (channel == CipherStrings.decodeText("")) CipherStrings.decodeText("") else CipherStrings.decodeText("")

            CipherStrings.decodeText("") -> return if (channel == CipherStrings.decodeText("")) CipherStrings.decodeText("") else CipherStrings.decodeText("")
        }
        // Used when the package suffix matched no branch above.
        return if (channel == CipherStrings.decodeText("")) CipherStrings.decodeText("") + AppConfig3.getPackageSuffix() + CipherStrings.decodeText("")
        else if (channel == CipherStrings.decodeText("")) CipherStrings.decodeText("") + AppConfig3.getPackageSuffix() + CipherStrings.decodeText("")
        else CipherStrings.decodeText("") + AppConfig3.getPackageSuffix() + CipherStrings.decodeText("")
    }

    // ==================== 应用状态标记 ====================

    /**
     * 是否为首日，是返回1，否则返回0
     */
    fun getFirstDayFlag(): Int {
        // Integer form of isFirstDay: a stored firstDay of true gives 1, while false or no record
        // gives 0.
        return if (getDevicesUserInfo()?.firstDay == true) 1 else 0
    }

    /**
     * 记录应用启动次数
     */
    fun recordLaunchCount() {
        // Read-increment-write with default 0, so the first call stores 1, the next 2, and so on.
        val launchCount = SPUtils.getInstance().getInt(
            CipherStrings.decodeText(""),
            0
        ) + 1
        // The new count is logged before it is stored.
        Tag.logAndToast(CipherStrings.decodeText("") + launchCount)
        SPUtils.getInstance().put(CipherStrings.decodeText(""), launchCount)
    }

    /**
     * 添加整数回调监听器
     *
     * @param callback 回调接口
     */
    fun addIntCallback(callback: IntCallback? = null) {
        // Each call builds a new PageActionSender and registers the callback wrapped in
        // AddCallback; a null callback is passed through as is.
        PageActionSender().registerCallback(AddCallback(callback))
    }

    fun removeIntCallback(callback: IntCallback) {
        val sender = PageActionSender()
        // Removal goes through another new sender, sending a RemoveCallback wrapper with no data
        // rather than calling registerCallback.
        sender.sendWithoutData(RemoveCallback(callback))
    }

    /**
     * As a fun interface it can be created from a Kotlin lambda, for example IntCallback { v ->
     * ... }.
     */
    fun interface IntCallback {
        fun accept(value: Int)
    }

    /**
     * 以当前Activity执行任务
     *
     * @param activity 当前Activity
     */
    fun runActivityTask(activity: Activity) {
        // Hands the activity both to ActivityTaskHelper and to the ActivityTaskCallback that runs
        // with it.
        ActivityTaskHelper.run(activity, ActivityTaskCallback(activity))
    }

    // ==================== 工具方法 ====================
    /** 上报一次事件：事件名和次数 */
    fun trackEvent(eventName: String, count: Int) {
        // The event properties use the event name as the key; for example, trackEvent("open", 3)
        // sends {"open":3}.
        AnalyticsTracker.track2(eventName, JSONObject().put(eventName, count))
    }

    /** 加入轮播后回到轮播页：关闭其上打开的页面，轮播页留下并列出加入的壁纸 */
    fun exitApp() {
        ActivityUtils.finishToActivity(com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct::class.java, false)
    }

    /** 始终返回false */
    fun isFeatureDisabled():Boolean
    {
        return false
    }

    /**
     * 展示进度条浮层
     *
     * @param message 提示消息，默认为空
     * @param tag 标签，默认为0
     * @param context 上下文，默认使用当前Activity
     */
    fun showProgressBar(message: String? = CipherStrings.decodeText(""), tag: Int = 0, context: Activity? = null) {
        try {
            // An explicit activity wins over the top activity; with neither available, the method
            // returns without showing anything.
            val currentActivity = context ?: ActivityUtils.getTopActivity() ?: return
            val decorView = currentActivity.window.decorView as ViewGroup
            // Removing any existing overlay first means repeated calls leave exactly one. This
            // works only because the inflated layout's root carries the clProgressRoot id, which
            // dismissProgressBar also searches for.
            decorView.findViewById<ViewGroup>(R.id.clProgressRoot)?.let {
                decorView.removeView(it)
            }
            val progressView = LayoutInflater.from(currentActivity)
                .inflate(R.layout.layout_progress_bar, null)
            // Stores the caller's tag on the overlay view; nothing in this object reads it back.
            progressView.tag = tag
            progressView.findViewById<TextView>(R.id.tvProgress).text = message
            decorView.addView(progressView)
        } catch (e: Exception) {
            // Failures such as a decor view that is not a ViewGroup are only printed, so callers
            // never see an exception.
            e.printStackTrace()
        }
    }

    /**
     * 隐藏进度条浮层
     *
     * @param context 上下文，默认使用当前Activity
     */
    fun dismissProgressBar(context: Activity? = null) {
        try {
            val currentActivity = context ?: ActivityUtils.getTopActivity() ?: return
            val decorView = currentActivity.window.decorView as ViewGroup
            // Does nothing when no overlay with that id is attached.
            decorView.findViewById<ViewGroup>(R.id.clProgressRoot)
                ?.let {
                    decorView.removeView(it)
                }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** 设置前要先取得存储读写权限（Android 10 以下写相册需要它），否则直接设置 */
    fun isAutoPayEligible(): Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q

    /** 透明壁纸透出的是相机画面：设备没有相机时不显示它的入口 */
    fun shouldHideTransparent(): Boolean =
        !Utils.getApp().packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)

    /** 游客模式：请用户同意用户协议，同意后保存并重新启动应用进入完整模式 */
    fun showAgreementDialog(activity: Activity) {
        // Back presses and outside touches cannot close the dialog, so the user can only leave
        // through its own actions.
        XPopup.Builder(activity).dismissOnBackPressed(false).dismissOnTouchOutside(false)
            .asCustom(ConfirmAgreementDialog(activity) {
                // Consent is recorded before the relaunch so the new process starts with it in
                // place.
                ReadyGate.grantConsent()
                AppUtils.relaunchApp()
            }).show()
    }

    /**
     * Builds a new JSONObject on each call from consent, config, device and install data, with
     * every key decoded at call time.
     */
    fun buildReportJson(): JSONObject {
        // Captured once so the timestamp field and the signature below use the same time value.
        val currentTime = System.currentTimeMillis()
        val reportObj = JSONObject()
        reportObj.put(
            CipherStrings.decodeText(""),
            AppConfig3.getPackageSuffix()
        )
        reportObj.put(CipherStrings.decodeText(""), AppConfig3.getPackageSuffix())
        // The Android ID goes in only in the form returned by AESUtils.encrypt.
        reportObj.put(CipherStrings.decodeText(""), AESUtils.encrypt(DeviceInformation.getAndroidId()))
        reportObj.put(CipherStrings.decodeText(""), currentTime)
        // The signature is derived from the same currentTime and a decoded constant, so it matches
        // the timestamp field.
        reportObj.put(
            CipherStrings.decodeText(""),
            AESUtils.generateSign(
                currentTime,
                CipherStrings.decodeText("")
            )
        )
        reportObj.put(CipherStrings.decodeText(""), CipherStrings.decodeText(""))
        reportObj.put(CipherStrings.decodeText(""), CipherStrings.decodeText(""))
        // Install source and time are looked up by the configured app id.
        reportObj.put(
            CipherStrings.decodeText(""),
            DeviceStats.getInstallSource(
                AppConfig3.getAppId()
            )
        )
        reportObj.put(
            CipherStrings.decodeText(""),
            DeviceStats.getInstallTime(AppConfig3.getAppId())
        )
        // The same install time is stored again as a string.
        reportObj.put(
            CipherStrings.decodeText(""),
            DeviceStats.getInstallTime(AppConfig3.getAppId()).toString()
        )
        reportObj.put(
            CipherStrings.decodeText(""),
            DeviceStats.getInstallSource(
                AppConfig3.getAppId()
            )
        )
        reportObj.put(CipherStrings.decodeText(""), DeviceInformation.getImei())
        reportObj.put(CipherStrings.decodeText(""), DeviceInformation.getImei())
        reportObj.put(
            CipherStrings.decodeText(""),
            DeviceInformation.getAndroidVersion()
        )
        reportObj.put(CipherStrings.decodeText(""), DeviceInformation.getBrand())
        reportObj.put(
            CipherStrings.decodeText(""),
            DeviceStats.getStorageSize()
        )
        reportObj.put(CipherStrings.decodeText(""), CipherStrings.decodeText(""))
        reportObj.put(
            CipherStrings.decodeText(""),
            AppConfig3.getMarket()
        )
        reportObj.put(
            CipherStrings.decodeText(""),
            AppConfig3.getCurrentChannel()
        )
        reportObj.put(
            CipherStrings.decodeText(""),
            AppConfig3.getCurrentChannel()
        )
        reportObj.put(
            CipherStrings.decodeText(""),
            DeviceInformation.getAndroidVersion()
        )
        reportObj.put(CipherStrings.decodeText(""), DeviceInformation.getModel())
        reportObj.put(
            CipherStrings.decodeText(""),
            DeviceInformation.getScreenSize()
        )
        reportObj.put(CipherStrings.decodeText(""), DeviceInformation.getDensity())
        // Records whether consent was given at the moment the report is built.
        reportObj.put(
            CipherStrings.decodeText(""),
            ConsentGate.isConsentGiven()
        )
        return reportObj
    }

    // ==================== 状态判断 ====================

    fun isLoggedIn(): Boolean { return ConsentGate.isConsentGiven() }

    /**
     * appMode defaults to IAA, so this stays false until setAppMode(AppMode.IAP) runs.
     */
    fun isIapMode(): Boolean { return appMode == AppMode.IAP }

    fun isIaaMode(): Boolean { return appMode == AppMode.IAA }

    /**
     * Suspends until MaterialCallback resumes the continuation. suspendCoroutine is not
     * cancellable and throws if resumed twice, and the caller stays suspended if it is never
     * resumed.
     */
    private suspend fun fetchUserMaterial(): String {
        return suspendCoroutine { continuation ->
            TaskRunner2().execute(MaterialCallback(continuation))
        }
    }

    suspend fun loadUserMaterial(): String {
        val defaultValue = CipherStrings.decodeText("")
        // A cached value equal to the default is treated as missing.
        var material = MmkvHelper.getString(materialCacheKey, defaultValue)
        if (material == defaultValue) {
            // Fetches only on a miss, suspending the caller until the task answers.
            material = fetchUserMaterial()
        }
        // Written back on every call, including cache hits.
        MmkvHelper.putString(materialCacheKey, material)
        return material
    }

    fun isQqWxSkinAbTest(): Boolean {
        // A missing record or a null field counts as 1, so the check returns true without data.
        val abTestFlag = getDevicesUserInfo()?.qqWxSkinAB ?: 1
        return abTestFlag == 1
    }

    /**
     * 是否已同意且市场与包后缀均匹配
     *
     * @return true-匹配, false-不匹配
     */
    fun isPaidLoggedIn() : Boolean {
        // Needs consent, then a matching market, then a matching package suffix; the first failing
        // check returns false.
        if (!isLoggedIn()) {
            return false
        }
        if (AppConfig3.getMarket() != CipherStrings.decodeText("")) {
            return false
        }
        return AppConfig3.getPackageSuffix() == CipherStrings.decodeText("")
    }

    /**
     * Compares the A/B value cached for this key with a decoded constant.
     */
    fun isChannelMatch(channel: Int) : Boolean = CipherStrings.decodeText("") == AbConfigCache.getAbValue(channel)

    /**
     * Same comparison as isChannelMatch, but against its own decoded constant.
     */
    fun isChannelMatchFallback(channel: Int) : Boolean = CipherStrings.decodeText("") == AbConfigCache.getAbValue(channel)

    /**
     * Requires consent first; the channel is compared only when consent has been given.
     */
    fun isLoggedInWithKey() : Boolean = ConsentGate.isConsentGiven() && AppConfig3.getCurrentChannel() == CipherStrings.decodeText("")

    /** 首次启动广告位实验组（firstStartAdPositionAB为1）：启动时只走开屏广告 */
    fun isLaunchBlocked(): Boolean = getDevicesUserInfo()?.firstStartAdPositionAB == 1

    fun isPopAdEnabled(): Boolean {
        // Only a stored value of exactly 1 enables it; no record gives false.
        return getDevicesUserInfo()?.let { it.isPopAdForSlideHomeList == 1 } ?: false
    }

    /**
     * 是否有壁纸
     *
     * @return true-存在壁纸，false-没有壁纸
     */
    fun hasWallpapers(): Boolean
    {
        // True once the helper counts at least one wallpaper of any type.
        return WallPaperModuleHelper
                .getTypeCount(WallpaperEnumType.AllWallpaper) > 0
    }
}
