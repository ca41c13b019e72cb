package unnamed

import com.sybenor.glbz.R

/** The super widget of GossipDetailView, which shows its layout as it is. */
class SuperGossipWidget(widgetId: Int, widgetInfo: WidgetConfigEntity) :
    SuperTemplateWidget(widgetId, widgetInfo, R.layout.layout_super_widget_gossip_46_1)
