/*
 * Edit provider that inflates one layout whatever the code and has no edit options; updateView
 * puts the picture CreativeSpellWidget.pictureOf maps from the widget's code into the bg image.
 */
package unnamed

import android.content.Context
import android.widget.ImageView
import com.sybenor.glbz.R

/** The spell and Christmas picture widgets on the detail page: their picture, as CreativeSpellWidget draws it; nothing to edit. */
class ChristmasEditProvider(entity: WidgetConfigEntity) : BaseEditProvider(entity) {

    override fun getLayoutRes(code: String): Int = R.layout.layout_widget_custom_remote_temple_22

    override fun updateView(context: Context) {
        rootView.findViewById<ImageView>(R.id.bg).setImageResource(CreativeSpellWidget.pictureOf(widgetConfig.code))
    }
}
