/*
 * Bottom sheet that shows age options in a two-column grid, tracks the tapped one and sends it to
 * the server on confirm. The result comes back through the JsonCallback methods, which pass the
 * age or null to the listener and show a toast. The submitted flag is set before sending, so
 * onDismiss shows its toast only when the sheet closes without confirming.
 */
package com.dalritro.pipi.wallpaper.mine.userinfo

import android.content.Context
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import kotlinx.android.synthetic.main.dialog_age.view.*
import org.json.JSONObject
import unnamed.AbCallback
import unnamed.CipherStrings
import unnamed.OnAgeSelectedListener
import unnamed.PageActionSender

class AgeDialog(context: Context, items: ArrayList<String>, ageListener: OnAgeSelectedListener?) : BaseBottomPopupView(context), AbCallback.JsonCallback {
    var mContext = context
    var data = items
    var listener = ageListener
    private val adapter = AgeAdapter()
    private var selectedPosition = 0
    private var selectedAge: String? = null
    // set once the age has been sent, so closing without confirming can be told apart
    private var submitted = false

    override fun getImplLayoutId(): Int = R.layout.dialog_age

    override fun onCreate() {
        super.onCreate()
        ageRecyclerView.layoutManager = GridLayoutManager(context, 2)
        adapter.setList(data)
        ageRecyclerView.adapter = adapter
        close.setOnClickListener {
            // Closing reports null to the listener, and submitted stays false, so onDismiss shows
            // its toast.
            listener?.onAgeSelected(null)
            dismiss()
        }
        confirm.setOnClickListener {
            // The sheet is dismissed right after the request starts, so the callbacks below may
            // run after the sheet is gone.
            submitAge()
            dismiss()
        }
        adapter.setOnItemClickListener { adapter, view, position ->
            run {
                selectedPosition = position
                this.adapter.updateSelection(position)
                selectedAge = adapter.data[position] as String
            }
        }
        // Preselects the first item so that confirming without a tap still sends an age; data must
        // be non-empty or this index access throws.
        selectedAge = adapter.data[selectedPosition]
    }

    override fun onDismiss() {
        super.onDismiss()
        if(!submitted){
            Toast.makeText(context,CipherStrings.decodeText(""),Toast.LENGTH_SHORT).show()
        }
    }
    private fun submitAge(){
        submitted = true
        val data = JSONObject()
        data.put(CipherStrings.decodeText(""), selectedAge)
        PageActionSender().updateAge(data, this)
    }

    override fun onSuccess(response: JSONObject?) {
        listener?.onAgeSelected(selectedAge)
        Toast.makeText(context,CipherStrings.decodeText(""),Toast.LENGTH_SHORT).show()
        dismiss()
    }

    override fun onFailure(msg: JSONObject?) {
        listener?.onAgeSelected(null)
        Toast.makeText(context,CipherStrings.decodeText(""),Toast.LENGTH_SHORT).show()
        dismiss()
    }


}
