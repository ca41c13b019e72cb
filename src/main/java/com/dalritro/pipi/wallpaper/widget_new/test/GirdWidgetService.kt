/*
 * Returns a WidgetListFactory, built from the application context and the binding intent, as the
 * adapter for widget collections.
 */
package com.dalritro.pipi.wallpaper.widget_new.test

import android.content.Intent
import android.widget.RemoteViewsService
import unnamed.WidgetListFactory

class GirdWidgetService : RemoteViewsService() {

    override fun onGetViewFactory(intent: Intent): RemoteViewsService.RemoteViewsFactory {
        return WidgetListFactory(applicationContext, intent)
    }
}
