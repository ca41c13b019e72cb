/*
 * Abstract base for widget providers that turns the framework's lifecycle callbacks into
 * WidgetManager calls: one delete per id, one enable for the provider, and one update per id.
 * Subclasses only supply getWidgetBean, which maps an instance id to the bean that WidgetManager
 * renders.
 */
package com.dalritro.pipi.wallpaper.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent

import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean

import unnamed.WidgetManager

/**
 * 小组件基类
 */
abstract class BaseAppWidget : AppWidgetProvider() {

    /**
     * 根据 appWidgetId 获取 widgetBean
     */
    abstract fun getWidgetBean(appWidgetId: Int): WidgetBean

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        appWidgetIds.forEach { appWidgetId ->
            WidgetManager.deleteWidget(context, appWidgetId)
        }
    }

    override fun onEnabled(context: Context) {
        WidgetManager.enableWidgets(context)
    }

    override fun onDisabled(context: Context) {
        // nothing to do
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // getWidgetBean is called again for each id on every update, so it should return the bean
        // that is current for that instance.
        appWidgetIds.forEach { appWidgetId ->
            WidgetManager.updateWidget(context, getWidgetBean(appWidgetId))
        }
    }
}
