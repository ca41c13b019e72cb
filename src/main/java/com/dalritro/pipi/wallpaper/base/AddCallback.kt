package com.dalritro.pipi.wallpaper.base

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.bean.DevicesUserInfo
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import unnamed.AbCallback
import unnamed.DeviceUserInfoEvent
import unnamed.DeviceVipInfo

/**
 * 用户信息应答：成功时保存设备用户信息并发出（DeviceUserInfoEvent、DeviceVipInfo），无论成败都把应答码交给监听器
 */
open class AddCallback(private val callback: AppManager.IntCallback?) : AbCallback.JsonCallback {

    override fun onSuccess(json: JSONObject?) {
        val data = json?.optString(AbCallback.DATA).orEmpty()
        if (data.isNotEmpty()) {
            GsonUtils.fromJson(data, DevicesUserInfo::class.java)?.let {
                AppManager.saveDevicesUserInfo(it)
                EventBus.getDefault().post(DeviceUserInfoEvent(it))
                EventBus.getDefault().post(DeviceVipInfo(it, it.vipDoc))
            }
        }
        callback?.accept(json?.optInt(AbCallback.CODE) ?: AbCallback.SUCCESS)
    }

    override fun onFailure(json: JSONObject?) {
        callback?.accept(json?.optInt(AbCallback.CODE) ?: -1)
    }
}
