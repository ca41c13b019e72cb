package com.dalritro.pipi.wallpaper.widget

import android.annotation.SuppressLint
import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import kotlinx.android.synthetic.main.dialog_super_widget_set_widget.view.*
import unnamed.AnalyticsTracker
import unnamed.CipherStrings
import unnamed.PayAction
import unnamed.RomCourseLauncher

/**
 * 小组件设置弹窗
 * 显示子小组件列表及设置引导
 */
@SuppressLint("ViewConstructor")
class SuperWidgetSetWidgetDialog(
    context: Context,
    val widgetInfoBean: WidgetInfoBean
) : BaseBottomPopupView(context) , PayAction {

    val adapter = WidgetListAdapter(widgetList = widgetInfoBean)

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_super_widget_set_widget
    }

    override fun onCreate() {
        super.onCreate()
        initData()
        initView()
        initListeners()
        postData()
    }

    /**
     * 初始化事件监听
     */
    override fun initListeners() {
        // 关闭按钮
        ivClose.setOnClickListener {
            AnalyticsTracker.track2(
                CipherStrings.decodeText(""), 
                AnalyticsTracker.buildJson(
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    widgetCode = widgetInfoBean.widgetCode.orEmpty()
                )
            )
            dismiss()
        }
        
        // 引导按钮
        tvGuide.setOnClickListener {
            AnalyticsTracker.track2(
                CipherStrings.decodeText(""), 
                AnalyticsTracker.buildJson(
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    widgetCode = widgetInfoBean.widgetCode.orEmpty()
                )
            )
            RomCourseLauncher.showWidgetGuide(context)
        }
    }

    /**
     * 初始化数据显示
     */
    override fun initData() {
        // 上报
        AnalyticsTracker.track2(
            CipherStrings.decodeText(""), 
            AnalyticsTracker.buildJson(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                widgetInfoBean.subWidgets?.joinToString(CipherStrings.decodeText("")) {
                    it.widgetCode.orEmpty()
                }.orEmpty(),
                widgetCode = widgetInfoBean.widgetCode.orEmpty()
            )
        )
    }

    /**
     * 设置RecyclerView及引导文案
     */
    override fun initView() {
        // 设置LayoutManager
        rvWidget.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rvWidget.adapter = adapter
        val widgetList = widgetInfoBean.subWidgets?.map { it.toWidgetBean() }?.toList() ?: mutableListOf()
        adapter.setList(widgetList)

        SpanUtils.with(tvGuide)
            .append(CipherStrings.decodeText("")).setUnderline()
            .create()
    }

    override fun postData() {
    }
}
