/*
 * Binds each CustomizeQuickBean into one row of the app-choosing list. A row shows the app's icon
 * and name, a background color chosen by the bean's selection flag, and a category header that
 * carries the pinyin key. The header appears only on rows flagged as the first of their pinyin
 * group.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts.customize

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import unnamed.CipherStrings

class CustomizeQuickAppChooseAdapter :
    BaseQuickAdapter<CustomizeQuickBean, BaseViewHolder>(R.layout.item_customize_quick_choose_app_list) {
    override fun convert(helper: BaseViewHolder, bean: CustomizeQuickBean) {
        helper.itemView.findViewById<ImageView>(R.id.chooseAppListIcon).setImageDrawable(bean.appIcon)
        helper.itemView.findViewById<TextView>(R.id.chooseAppListName).text = bean.appName
        // Both branches set a background, so a recycled row never keeps the previous bean's
        // selection color.
        if (bean.beenSelected) {
            helper.itemView.findViewById<ConstraintLayout>(R.id.chooseAppListLayout)
                .setBackgroundColor(Color.parseColor(CipherStrings.decodeText("")))
        } else {
            helper.itemView.findViewById<ConstraintLayout>(R.id.chooseAppListLayout)
                .setBackgroundColor(Color.parseColor(CipherStrings.decodeText("")))
        }
        // The header text is cleared as well as hidden when the flag is false, so a reused view
        // cannot show an old group key.
        if (bean.firstPingYin) {
            helper.itemView.findViewById<TextView>(R.id.chooseAppCategoryName).visibility = View.VISIBLE
            helper.itemView.findViewById<TextView>(R.id.chooseAppCategoryName).text = bean.pingYin
        } else {
            helper.itemView.findViewById<TextView>(R.id.chooseAppCategoryName).visibility = View.GONE
            helper.itemView.findViewById<TextView>(R.id.chooseAppCategoryName).text = ""
        }
    }
}
