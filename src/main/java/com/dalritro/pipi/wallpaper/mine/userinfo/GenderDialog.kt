/*
 * Bottom sheet for picking a gender, where tapping either image sends the choice to the server at
 * once, with no separate confirm step. selectedGender carries the outcome from the click handlers
 * through the request callbacks to onDismiss, which picks one of four toasts from it. The listener
 * receives a string on success and null on close or failure. Analytics events are sent when the
 * sheet opens, on each tap and on dismiss.
 */
package com.dalritro.pipi.wallpaper.mine.userinfo

import android.content.Context
import android.widget.Toast
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import kotlinx.android.synthetic.main.dialog_gender.view.*
import org.json.JSONObject
import unnamed.AbCallback
import unnamed.AnalyticsTracker
import unnamed.CipherStrings
import unnamed.OnGenderSelectedListener
import unnamed.PageActionSender

class GenderDialog(
    context: Context,
    initialGender: Int = 0,
    val listener: OnGenderSelectedListener? = null
) : BaseBottomPopupView(context), AbCallback.JsonCallback {
    var mContext = context
    /**
     * Only 1 or 2 draw a checked image in onCreate; any other value leaves both images as the
     * layout sets them.
     */
    var gender = initialGender
    // 1 = boy, 2 = girl, 3 = request failed
    private var selectedGender = 0
    override fun getImplLayoutId(): Int = R.layout.dialog_gender

    override fun onCreate() {
        super.onCreate()
        SPUtils.getInstance().put(CipherStrings.decodeText(""),false)
        AnalyticsTracker.track2(CipherStrings.decodeText(""), AnalyticsTracker.buildJson(CipherStrings.decodeText(""), CipherStrings.decodeText(""), interactionType = CipherStrings.decodeText("")))
        when (gender) {
            1 -> boysImge.setImageResource(R.mipmap.bg_boy_checked)
            2 -> girlImge.setImageResource(R.mipmap.bg_girl_checked)
        }

        boysImge.setOnClickListener {
            AnalyticsTracker.track2(CipherStrings.decodeText(""), AnalyticsTracker.buildJson(CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText("")))
            girlImge.setImageResource(R.mipmap.bg_girl_unselected)
            boysImge.setImageResource(R.mipmap.bg_boy_checked)
            selectedGender = 1
            // Each tap sends its own request, so tapping again before the first reply arrives
            // sends another.
            submitGender()
        }

        girlImge.setOnClickListener {

            AnalyticsTracker.track2(CipherStrings.decodeText(""), AnalyticsTracker.buildJson(CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText("")))

            boysImge.setImageResource(R.mipmap.bg_boy_unselected)
            girlImge.setImageResource(R.mipmap.bg_girl_checked)
            selectedGender = 2
            submitGender()
        }
        close.setOnClickListener {
            Toast.makeText(context,CipherStrings.decodeText(""),Toast.LENGTH_SHORT).show()
            // Closing leaves selectedGender as it is, so onDismiss still shows the toast for the
            // last tap, or the else toast if there was none.
            listener?.onGenderSelected(null)
            dismiss()
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        AnalyticsTracker.track2(CipherStrings.decodeText(""), AnalyticsTracker.buildJson(CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText("")))
        when (selectedGender) {
            1 -> Toast.makeText(context,CipherStrings.decodeText(""),Toast.LENGTH_SHORT).show()
            2 -> Toast.makeText(context,CipherStrings.decodeText(""),Toast.LENGTH_SHORT).show()
            3 -> Toast.makeText(context, CipherStrings.decodeText(""), Toast.LENGTH_SHORT).show()
            else -> Toast.makeText(context,CipherStrings.decodeText(""),Toast.LENGTH_SHORT).show()
        }

    }
    fun submitGender(){
        val data = JSONObject()
        data.put(CipherStrings.decodeText(""), selectedGender)
        PageActionSender().updateGender(data, this)
    }

    override fun onSuccess(response: JSONObject?) {
        AppManager.getAppMode()
        // Any value other than 1 takes the else branch; from a tap, only 2 can reach it.
        if(selectedGender == 1) {
            listener?.onGenderSelected(CipherStrings.decodeText(""))
        }else{
            listener?.onGenderSelected(CipherStrings.decodeText(""))
        }
        dismiss()
    }

    override fun onFailure(msg: JSONObject?) {
        // Set before dismiss so that onDismiss sees 3 and picks the third toast.
        selectedGender = 3
        listener?.onGenderSelected(null)
        dismiss()
    }
}
