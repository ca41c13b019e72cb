/*
 * Shows the charging screen by adding a view built by ChargeManager to the host activity's decor
 * view and starting it. The fragment's lifecycle is then passed on to ChargeManager: resume in
 * onResume, pause in onPause and again in onDetach. EventBus registration runs from initData to
 * onDetach, and the companion flag is true from initView until onDetach.
 */
package com.dalritro.pipi.wallpaper.charge

import android.view.ViewGroup
import com.yao.guang.base.BaseFragment
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.BusEvent
import unnamed.CipherStrings

class ChargeFragment : BaseFragment() {
    override fun initData() {
        EventBus.getDefault().register(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_charge
    }

    override fun initView() {
        // The view goes on the window's decor view rather than the fragment layout, and nothing in
        // this class removes it, so onDestroyView leaves it attached.
        val decorView = requireActivity().window.decorView as ViewGroup
        val baseView = ChargeManager.createView(requireContext())
        decorView.addView(baseView)
        ChargeManager.start(requireContext())
        active = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        ChargeManager.resume()
    }

    override fun onPause() {
        super.onPause()
        ChargeManager.pause()
    }

    /**
     * Any BusEvent, whatever it holds, finishes the host activity. It is delivered on the main
     * thread because finishing an activity is a UI action.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: BusEvent) {
        Tag.log(CipherStrings.decodeText(""))
        requireActivity().finish()
    }

    override fun onDetach() {
        super.onDetach()
        Tag.log(CipherStrings.decodeText(""))
        ChargeManager.pause()
        active = false
        // This pairs with the register call in initData, so the bus drops its reference to the
        // fragment once it is detached.
        EventBus.getDefault().unregister(this)
    }

    companion object {
        // 充电页面是否正在显示
        private var active: Boolean = false;

        fun setActive(value: Boolean) {
            active = value
        }

        fun getActive(): Boolean {
            return active
        }
    }
}
