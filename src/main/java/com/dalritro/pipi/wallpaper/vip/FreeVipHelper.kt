/*
 * Tracks, per config id, how many reward videos a user has watched and which content is unlocked.
 * Watch counts are kept as one Gson-serialised map of RecordBean under a single SPUtils key. Every
 * save loads the whole map, replaces one entry and writes the whole map back. Unlock state lives
 * only in memory in unlockMap and is filled by addUnlockBean or by the unlock result of
 * watchAdForVip. Nothing in this object persists that map, so it starts empty in each process. The
 * count threshold comes from the ad config through getAdUnlockCount.
 */
package com.dalritro.pipi.wallpaper.vip

import android.text.TextUtils
import androidx.annotation.Keep
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.google.gson.internal.LinkedTreeMap
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.base.bean.BeanType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import org.json.JSONObject
import unnamed.AbCallback
import unnamed.CipherStrings
import unnamed.PageActionSender

/**
 * 广告解锁 VIP 内容的次数记录与解锁状态管理
 */
object FreeVipHelper {

    /**
     * SharedPreferences key under which the whole record map is stored as one JSON string.
     */
    private val storageKey = CipherStrings.decodeText("")
    /**
     * Insertion-ordered unlocks keyed by type code, an underscore and the config id, e.g. type 3
     * and id "a1" give "3_a1"; a repeated pair replaces the earlier bean.
     */
    private var unlockMap: LinkedHashMap<String, UnlockBean> = linkedMapOf()

    @Keep
    data class RecordBean(
        var id: String,//配置id
        var playVideoCount: Int = 0,//看视频次数
        var isFree: Boolean = false,//是否已经免费
    )

    /**
     * Shape of the JSON payload parsed in onUnlockResult; only userUnlockList is read.
     */
    @Keep
    data class UnlockPostBean(
        var userUnlockList: ArrayList<UnlockBean>?,
    )

    @Keep
    data class UnlockBean(
        var configId: String?,
        var type: Int,//类型
    )

    /**
     * Each key builder prefixes the config id with its own decoded string; which builder a method
     * uses decides which stored entry it reads or writes.
     */
    private fun toRecordKey(configId: String) = CipherStrings.decodeText("") + configId
    private fun toVideoKey(configId: String) = CipherStrings.decodeText("") + configId

    private fun toPlayRecordKey(configId: String) = CipherStrings.decodeText("") + configId
    private fun loadRecords(): LinkedTreeMap<String, RecordBean> {
        val json = SPUtils.getInstance().getString(storageKey)
        // Nothing stored yields an empty map, so first-run lookups return null and counts default
        // to 0.
        return if (TextUtils.isEmpty(json)) {
            LinkedTreeMap()
        } else {
            GsonUtils.fromJson<LinkedTreeMap<String, RecordBean>>(
                json,
                GsonUtils.getMapType(String::class.java, RecordBean::class.java),
            )
        }
    }


    private fun putUnlockBeans(userUnlockList: ArrayList<UnlockBean>?) {
        // A null list is ignored; otherwise each bean is added or replaces the entry with the same
        // key, and other entries are kept.
        if (userUnlockList == null) {
            return
        }
        for (bean in userUnlockList) {
            unlockMap[bean.type.toString() + "_" + bean.configId] =
                bean
        }
    }

    private fun isUnlockedRecord(cfgId: String, type: Int): Boolean {
        Tag.logAndToast(
            CipherStrings.decodeText("") + cfgId + CipherStrings.decodeText("") + type +
                CipherStrings.decodeText("") + unlockMap.keys
        )
        // The key must be built exactly as in addUnlockBean and putUnlockBeans, or a recorded
        // unlock is not found.
        return unlockMap.containsKey(type.toString() + "_" + cfgId) // 判断map是否已含该key
    }

    /**
     * 保存看视频次数记录
     */
    fun saveRecord(configId: String, playVideoCount: Int) {
        val map = loadRecords()
        // A fresh RecordBean always stores isFree as false for this key, whatever was stored
        // before.
        map[toVideoKey(configId)] = RecordBean(configId, playVideoCount)
        val json = GsonUtils.toJson(map)
        SPUtils.getInstance().put(storageKey, json)
    }

    /**
     * 判断是否已免费，或看视频次数已达到广告解锁次数
     */
    fun canPlayVideo(configId: String): Boolean {
        val map = loadRecords()
        val rec = map[toPlayRecordKey(configId)]
        val count = rec?.playVideoCount ?: 0
        val isFree = rec?.isFree ?: false

        Tag.logAndToast(
            CipherStrings.decodeText("") + configId + CipherStrings.decodeText("") + count +
                CipherStrings.decodeText("") + isFree
        )
        // Example: with no ad config the threshold is 3, so count 2 with isFree false gives false,
        // while count 3 gives true.
        val canPlay = isFree || count >= getAdUnlockCount()
        return canPlay
    }

    /**
     * 判断看视频次数是否达到广告解锁次数
     */
    fun isLimitReached(configId: String): Boolean {
        val map = loadRecords()
        // Reads the entry that recordVideoPlay writes, since both build the key with toRecordKey.
        val rec = map[toRecordKey(configId)]
        val count = rec?.playVideoCount ?: 0
        return count >= getAdUnlockCount()
    }

    /**
     * 添加解锁数据
     */
    fun addUnlockBean(configId: String, type: BeanType) {
        // type.code becomes the Int stored in UnlockBean, the same value isBeanUnlocked later
        // compares via bean.beanType.code.
        val element: UnlockBean = UnlockBean(configId, type.code)
        unlockMap[element.type.toString() + "_" + element.configId] = element
    }

    /**
     * 保存看视频次数记录
     */
    fun recordVideoPlay(configId: String, playVideoCount: Int) {
        val map = loadRecords()
        map[toRecordKey(configId)] = RecordBean(configId, playVideoCount)
        val json = GsonUtils.toJson(map)
        SPUtils.getInstance().put(storageKey, json)
    }

    /**
     * 查询是否已解锁
     */
    fun isBeanUnlocked(bean: BaseBean): Boolean {
        // Counts as unlocked only if execId and the bean type code match a stored configId and
        // type pair.
        return isUnlockedRecord(bean.execId, bean.beanType.code)
    }

    /** 已用广告解锁，可免费使用（即 isBeanUnlocked） */
    fun isFreeToUse(bean: BaseBean): Boolean = isBeanUnlocked(bean)

    /** 该类型配置了单购商品，可单独购买（即 requiresVip） */
    fun supportsSinglePay(bean: BaseBean): Boolean = requiresVip(bean)

    /**
     * 判断是否需要VIP
     */
    fun requiresVip(bean: BaseBean): Boolean {
        // Only wallpapers and themes can need VIP: wallpapers when PayManager has a selected bean,
        // themes when a single product exists; every other type gives false.
        val requireVip1 = when (bean.beanType) {
            BeanType.WALLPAPER_DYNAMIC, BeanType.WALLPAPER_STATIC -> {
                PayManager.getSelectedBean() != null
            }
            BeanType.THEME -> {
                PayManager.getSingleProduct() != null
            }
            else -> false
        }
        return requireVip1
    }

    /**
     * 广告配置中的解锁所需次数，无配置时为 3
     */
    fun getAdUnlockCount(): Int {
        val adConfig = AdManager.getAdConfig()
        return adConfig?.adUnlockVipContent ?: 3
    }

    /**
     * 查询是否已经达到限制
     */
    fun isPlayLimitReached(mExecId: String): Boolean {
        val map = loadRecords()
        // Uses the same toVideoKey entry as saveRecord, so it reflects counts saved there.
        val rec = map[toVideoKey(mExecId)]
        val count = rec?.playVideoCount ?: 0
        return count >= getAdUnlockCount()
    }

    fun getRecord(execId: String, vipFuncType: Int): RecordBean? {
        // Only vipFuncType 1 looks up a record, under the play-record key shared with canPlayVideo
        // and updatePlayRecord; any other value gives null.
        return when (vipFuncType) {
            1 -> loadRecords()[toPlayRecordKey(execId)]
            else -> null
        }
    }

    fun updatePlayRecord(execId: String, playVideoCount: Int) {
        val map = loadRecords()
        // isFree is fixed at save time: with threshold 3, saving count 3 stores true, so
        // canPlayVideo stays true for this id even if the threshold later rises.
        val isFree = playVideoCount >= getAdUnlockCount()
        map[toPlayRecordKey(execId)] = RecordBean(execId, playVideoCount, isFree)
        val json = GsonUtils.toJson(map)
        Tag.logAndToast(
            CipherStrings.decodeText("") + execId + CipherStrings.decodeText("") + json
        )
        SPUtils.getInstance().put(storageKey, json)
    }

    fun watchAdForVip(afterUnlock: () -> Unit) {
        // afterUnlock runs on both success and unlock result; on an unlock result it runs only
        // after any returned list is merged into unlockMap, so isBeanUnlocked checks inside it see
        // the new entries.
        PageActionSender().sendWithCallback(object : AbCallback.JsonCallback {
            override fun onSuccess(jsonObject: JSONObject?) {
                afterUnlock.invoke()
            }

            override fun onUnlockResult(jsonObject: JSONObject?) {
                // A null JSON object skips parsing, and afterUnlock still runs.
                val any = if (jsonObject == null) {
                    null
                } else {
                    GsonUtils.fromJson(
                        jsonObject.optString(CipherStrings.decodeText("")),
                        UnlockPostBean::class.java
                    )
                }
                if (any != null) {
                    val userUnlockList = any.userUnlockList
                    putUnlockBeans(userUnlockList)
                }
                afterUnlock.invoke()
            }
        })
    }

    fun isVipType(type: Int): Boolean {
        // Type codes 0, 1, 2 and 5 count as VIP; any other value, negatives included, gives false.
        val isVip = type == 0 || type == 1 || type == 2 || type == 5
        return isVip
    }

}
