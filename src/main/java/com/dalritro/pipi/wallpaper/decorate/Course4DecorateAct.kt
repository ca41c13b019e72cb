/*
 * Shows a vertical list of five decorate-permission tutorial entries and opens a video dialog for
 * whichever entry is tapped. Each row holds a label and a CourseType. The row's position in
 * adapter.data selects which type reaches the dialog.
 */
package com.dalritro.pipi.wallpaper.decorate

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.CourseType
import com.dalritro.pipi.wallpaper.base.CourseVideoDialog
import kotlinx.android.synthetic.main.activity_course_4_decorate.*
import unnamed.CipherStrings
import com.lxj.xpopup.XPopup

class Course4DecorateAct: BaseActivity() {

    /**
     * Lazily created, so initData, initView and bindListeners share one adapter instance.
     */
    val adapter: Adapter by lazy { Adapter() }

    /**
     * Pairs the row's label with the CourseType that a tap on that row hands to the dialog.
     */
    data class DecorateItem(
        var text: String,
        var type: CourseType
    )

    class Adapter: BaseQuickAdapter<DecorateItem, BaseViewHolder>(R.layout.item_course_4_decorate_act_list, null) {

        /**
         * Binds only the label; the type is read later, on click.
         */
        override fun convert(helper: BaseViewHolder, item: DecorateItem) {
            helper.itemView.findViewById<TextView>(R.id.tvInfo).text = item.text
        }
    }

    override fun initData() {
        super.initData()
        // setNewInstance replaces the adapter's list with these entries, and their order is the
        // display order.
        adapter.setNewInstance(arrayListOf<DecorateItem>().apply {
            add(DecorateItem(CipherStrings.decodeText(""), CourseType.PERMISSION_FOR_DECORATE_OPPO))
            add(DecorateItem(CipherStrings.decodeText(""), CourseType.PERMISSION_FOR_DECORATE_VIVO))
            add(DecorateItem(CipherStrings.decodeText(""), CourseType.PERMISSION_FOR_DECORATE_HW))
            add(DecorateItem(CipherStrings.decodeText(""), CourseType.PERMISSION_FOR_DECORATE_HONOR))
            add(DecorateItem(CipherStrings.decodeText(""), CourseType.PERMISSION_FOR_DECORATE_XM))
        })
    }

    override fun initView() {
        super.initView()

        // A vertical, non-reversed layout, so rows appear top to bottom in list order.
        rcvList.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(this, androidx.recyclerview.widget.RecyclerView.VERTICAL, false)
        rcvList.adapter = adapter
    }

    override fun bindListeners() {
        super.bindListeners()

        imgBack.setOnClickListener { finish() }

        // position indexes adapter.data, so it matches the order built in initData.
        adapter.setOnItemClickListener { _, _, position ->
            try {
                showCourseDialog(adapter.data[position])
            }catch (e: Exception){

            }
        }
    }


    private fun showCourseDialog(item: DecorateItem){
        // Wraps the dialog for the tapped entry's type in a popup and shows it over this activity.
        XPopup.Builder(this).asCustom(CourseVideoDialog(this, item.type)).show()
    }

    /**
     * This layout supplies rcvList and imgBack through synthetic view access.
     */
    override fun getLayoutId(): Int = R.layout.activity_course_4_decorate
}
