/*
 * Edit-preview provider for a widget id and its config, adding nothing to
 * EditPreviewWidgetProvider.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import unnamed.EditPreviewWidgetProvider
import unnamed.WidgetConfigEntity

class QuickStartBarAdapter(widgetId: Int, widgetInfo: WidgetConfigEntity) : EditPreviewWidgetProvider(widgetId, widgetInfo)
