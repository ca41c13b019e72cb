package com.dalritro.pipi.wallpaper.theme.guide

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.ThemeDetailAct
import de.hdodenhof.circleimageview.CircleImageView
import unnamed.AnalyticsTracker
import unnamed.CipherStrings
import com.bumptech.glide.Glide
import unnamed.PageTracker

class ThemeListHintDialog(
    var mContext: Context,
    val item: ThemeBean
) : BaseFullScreenPopupView(mContext) {

    private fun bindViews() {
        trackEvent("", CipherStrings.decodeText(""))
        (findCachedView(R.id.dialogLayout) as ConstraintLayout).setOnClickListener(this::onCloseClick)
        (findCachedView(R.id.themeContainer) as ConstraintLayout).setOnClickListener(this::onThemeClick)
    }

    private fun onThemeClick(v : View) {
        trackEvent(CipherStrings.decodeText(""), CipherStrings.decodeText(""))
        val intent = Intent(mContext, ThemeDetailAct::class.java)
        intent.putExtra(ThemeDetailAct.themeIdExtraKey(), item.id.toString())
        mContext.startActivity(intent)
        dismiss()
    }

    private fun onCloseClick(v : View) {
        dismiss()
    }

    private fun trackEvent(menu: String, name: String) {
        AnalyticsTracker.track2(CipherStrings.decodeText(""),
            AnalyticsTracker.buildJson(CipherStrings.decodeText(""), CipherStrings.decodeText(""), menu, name)
        )
    }

    private fun loadContent() {
        Glide.with(getContext()).load(item.coverImg).into(findCachedView(R.id.imgCover) as ImageView)
        item.author?.headUrl?.let {
            Glide.with(getContext()).load(it)
                .placeholder(R.drawable.place_holder_c12)
                .into(findCachedView(R.id.imgAuthor) as CircleImageView?)
        }
        (findCachedView(R.id.tvName) as TextView).text = item.themeTitle ?: ""
        (findCachedView(R.id.tvAuthor) as TextView).text = item.author?.name ?: ""
        (findCachedView(R.id.tvUseInfo) as TextView).text = item.usedCountStr ?: ""
        if (item.vipFeatures == 1) {
            (findCachedView(R.id.vipLogo) as ImageView).visibility = View.VISIBLE
        } else {
            (findCachedView(R.id.vipLogo) as ImageView).visibility = View.GONE
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_theme_list_hint_guide
    }

    override fun onCreate() {
        super.onCreate()
        loadContent()
        bindViews()
        PageTracker.trackThemeListShow()
    }

    override fun onDestroy() {
        trackEvent(CipherStrings.decodeText(""), CipherStrings.decodeText(""))
        super.onDestroy()
    }

    // Views looked up by id, kept so each id is searched only once
    private var viewCache: MutableMap<Int, View?> = mutableMapOf()

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun findCachedView(@IdRes id: Int): View? {
        var view: View? = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

}
