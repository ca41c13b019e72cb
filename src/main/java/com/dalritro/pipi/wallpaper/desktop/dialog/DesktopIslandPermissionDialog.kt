/*
 * Shows a bottom popup that walks the user through two permissions, drawing over other apps and
 * the accessibility service checked by DecorateServiceManager, and reports analytics events along
 * the way. onShow registers a lifecycle observer on the host activity and binds the buttons.
 * Whenever the activity reaches ON_START, the observer re-reads both permissions and restyles the
 * two request buttons. The next button calls the listener only once both permissions hold.
 * onDismiss reports which of the four permission combinations was reached, then removes the
 * observer, so each show must be paired with a dismiss.
 */
package com.dalritro.pipi.wallpaper.desktop.dialog

import android.graphics.Color
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import unnamed.AnalyticsTracker
import unnamed.CipherStrings
import unnamed.DecorateServiceManager
import unnamed.FullScreenAdLifecycle
import unnamed.RomCourseLauncher

// 桌面灵动岛权限引导弹窗（悬浮窗与无障碍权限）
class DesktopIslandPermissionDialog(
    var mContext: AppCompatActivity,
    private val activityEnter:String = "",
    private val orderId:String = "",
    private val objectState:String = "",
    val listener : ()->Unit
) : BaseBottomPopupView(mContext) {


    /**
     * Runs on every ON_START of the host activity, such as when the user comes back from a system
     * settings screen, so the button styles follow permission changes made outside the app.
     */
    private val observer = object: LifecycleObserver{
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onStart(){
            updateAccessibleState()
            updateFloatState()
        }
    }

    /**
     * Binds click handlers only; the granted or pending look of tvFloat and tvAccessible is set
     * separately by updateFloatState and updateAccessibleState.
     */
    private fun initView() {
        // 绑定关闭按钮
        val closeButton = findView(R.id.close) as ImageView
        closeButton.setOnClickListener {
            dismiss()
        }

        // 绑定浮窗权限按钮
        val floatButton = findView(R.id.tvFloat) as TextView
        floatButton.setOnClickListener {
            reportEvent(CipherStrings.decodeText(""))
            // Nothing is requested when the permission already holds, but the click is still
            // reported.
            if (!hasOverlayPermission()) {

                FullScreenAdLifecycle.markAdReady()
                PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                    // The button is restyled by the observer on the next ON_START, not here.
                    override fun onGranted() {

                    }

                    override fun onDenied() {
                        ToastUtils.showShort(CipherStrings.decodeText(""))
                    }

                })
            }
        }
        
        // 绑定无障碍权限按钮
        val accessibleButton = findView(R.id.tvAccessible) as TextView
        accessibleButton.setOnClickListener {
            reportEvent(CipherStrings.decodeText(""))
            // As with the overlay button, the settings screen is opened only when the service is
            // not yet enabled.
            if(!DecorateServiceManager.isAccessibilityEnabled(mContext)){

                FullScreenAdLifecycle.markAdReady()
                DecorateServiceManager.openAccessibilitySettings(mContext)
            }
        }
        
        // 绑定浮窗权限说明按钮
        val floatGuideButton = findView(R.id.tvFloatGuide) as TextView
        floatGuideButton.setOnClickListener {
            RomCourseLauncher.showAssorted(context)
        }
        
        // 绑定无障碍教程说明按钮
        val accessibleGuideButton = findView(R.id.tvAccessibleGuide) as TextView
        accessibleGuideButton.setOnClickListener {
            RomCourseLauncher.showAccessible(context)
        }


        //绑定下一步按钮
        val next = findView(R.id.next) as TextView
        next.setOnClickListener {
            reportEvent(CipherStrings.decodeText(""))
            // Both checks are read fresh at click time rather than taken from the button styles;
            // the listener runs before dismiss, and if either permission is missing the popup
            // stays open and a toast is shown.
            if(DecorateServiceManager.isAccessibilityEnabled(mContext) && hasOverlayPermission()){
                listener.invoke()
                dismiss()
            }else{
                ToastUtils.showShort(CipherStrings.decodeText(""))
            }
        }





    }

    /**
     * 判断悬浮窗权限是否已授予，API 23 以下视为已授予
     */
    private fun hasOverlayPermission(): Boolean {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionUtils.isGrantedDrawOverlays()
    }

    /**
     * The orderId parameter shadows the constructor property: the per-call value goes into
     * buildJson's fifth argument and this.orderId into the last, while objectState and
     * activityEnter come from the constructor.
     */
    private fun reportEvent(eventAnId:String, objectId:String = CipherStrings.decodeText(""), orderId:String = ""){


        AnalyticsTracker.track2(CipherStrings.decodeText(""), AnalyticsTracker.buildJson(CipherStrings.decodeText(""),CipherStrings.decodeText(""),eventAnId,objectId,orderId,objectState,0,activityEnter,null,null,this.orderId))
    }
    
    /**
     * Reports exactly one event per call, chosen from the four combinations of the two
     * permissions; for example, overlay granted with accessibility off takes the second branch.
     */
    private fun checkPermissions() {
        val hasAccessible = DecorateServiceManager.isAccessibilityEnabled(mContext)
        val hasFloat = hasOverlayPermission()
        
        // 当退出此窗口页面时再上传事件
        if (hasAccessible && hasFloat) {
            
            reportEvent(CipherStrings.decodeText(""), orderId = CipherStrings.decodeText(""))
            
        } else if (hasFloat) {
            
            reportEvent(CipherStrings.decodeText(""), orderId = CipherStrings.decodeText(""))
            
        } else if (hasAccessible) {
            
            reportEvent(CipherStrings.decodeText(""), orderId = CipherStrings.decodeText(""))
            
        } else {
            
            reportEvent(CipherStrings.decodeText(""), orderId = CipherStrings.decodeText(""))
            
        }
    }
    
    /**
     * When granted, tvAccessible gets the bg_white_c21_s1_ffbbbbbb background and stops being
     * clickable; otherwise it gets the ff28d4cf variant and is clickable again. Returns the state
     * it read.
     */
    private fun updateAccessibleState(): Boolean {
        val hasPermission = DecorateServiceManager.isAccessibilityEnabled(context)
        if (hasPermission) {
            (findView(R.id.tvAccessible) as TextView).setBackgroundResource(R.drawable.bg_white_c21_s1_ffbbbbbb)
            (findView(R.id.tvAccessible) as TextView).setTextColor(Color.parseColor(CipherStrings.decodeText("")))
            (findView(R.id.tvAccessible) as TextView).text = CipherStrings.decodeText("")
            (findView(R.id.tvAccessible) as TextView).isClickable = false
        } else {
            (findView(R.id.tvAccessible) as TextView).setBackgroundResource(R.drawable.bg_white_c21_s1_ff28d4cf)
            (findView(R.id.tvAccessible) as TextView).setTextColor(Color.parseColor(CipherStrings.decodeText("")))
            (findView(R.id.tvAccessible) as TextView).text = CipherStrings.decodeText("")
            (findView(R.id.tvAccessible) as TextView).isClickable = true
        }

        return hasPermission
    }

    /**
     * Mirrors updateAccessibleState for tvFloat but uses hasOverlayPermission, so below API 23 the
     * button always shows as granted.
     */
    private fun updateFloatState():Boolean{
        val hasPermission = hasOverlayPermission()
        if (hasPermission) {
            (findView(R.id.tvFloat) as TextView).setBackgroundResource(R.drawable.bg_white_c21_s1_ffbbbbbb)
            (findView(R.id.tvFloat) as TextView).setTextColor(Color.parseColor(CipherStrings.decodeText("")))
            (findView(R.id.tvFloat) as TextView).text = CipherStrings.decodeText("")
            (findView(R.id.tvFloat) as TextView).isClickable = false
        } else {
            (findView(R.id.tvFloat) as TextView).setBackgroundResource(R.drawable.bg_white_c21_s1_ff28d4cf)
            (findView(R.id.tvFloat) as TextView).setTextColor(Color.parseColor(CipherStrings.decodeText("")))
            (findView(R.id.tvFloat) as TextView).text = CipherStrings.decodeText("")
            (findView(R.id.tvFloat) as TextView).isClickable = true
        }
        return hasPermission
    }


    override fun getImplLayoutId(): Int {
        return R.layout.dialog_desktop_island_permission
    }
    
    /**
     * The observer is added before initView; its callbacks reach views through findView, so they
     * do not depend on initView having run.
     */
    override fun onShow() {
        reportEvent("", CipherStrings.decodeText(""))
        (mContext as AppCompatActivity).lifecycle.addObserver(observer)
        initView()
    }
    
    /**
     * The permission summary is reported before the observer is removed and before the base class
     * handles the dismissal.
     */
    override fun onDismiss() {
        checkPermissions()
        (mContext as AppCompatActivity).lifecycle.removeObserver(observer)
        super.onDismiss()
    }

    //<editor-fold desc="视图缓存">
    val views: MutableMap<Int,View> = mutableMapOf()

    /**
     * Caches each view found by id in views; a null lookup is not cached, so a missing id is
     * searched again on every call.
     */
    override fun findView(id:Int):View?{
        var eventId = views[id]
        if(eventId == null){
            eventId = findViewById<View>(id)
            if(eventId != null){
                views[id] = eventId
            }
        }
        return eventId
    }
    //</editor-fold>
}
