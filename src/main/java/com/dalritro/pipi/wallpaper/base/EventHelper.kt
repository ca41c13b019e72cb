/*
 * A serializable bundle of fields that describe one analytics event. Every field starts with a
 * default, so callers set only the fields that apply to their event.
 */
package com.dalritro.pipi.wallpaper.base

import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.enum_class.FunctionScene
import com.dalritro.pipi.wallpaper.base.enum_class.PayScene
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import unnamed.ExecBean
import java.io.Serializable

class EventHelper : Serializable {
    var eventName: String = ""      //event
    /**
     * Stays -1 until a caller assigns an action type.
     */
    var actionType = -1            //打点方式
    var beanType: String? = ""      //特定Bean Type
    var bean: ExecBean? = null        //特定Bean
    var functionScene: FunctionScene? = null   //功能场景
    /**
     * Non-null, so this falls back to PAY_VIEW when no pay scene is given.
     */
    var payScene: PayScene = PayScene.PAY_VIEW     //支付场景
    var payMode: PayType? = null       //支付方式
    var objectId: String = ""
    var fromPage: String? = ""    //From哪个页面
    var fromPageTag: PageTag? = null     //From哪个页面
    var activityType: String = "" //活动相关打点所需传入类型
    /**
     * Starts true, so a caller must set it to false explicitly.
     */
    var isDetain4DetailVip: Boolean = true
}
