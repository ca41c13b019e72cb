/*
 * Supplies the rows of a collection widget. onCreate fills ten text items, getViewAt turns one
 * item into a row RemoteViews with a click fill-in intent, and onDestroy clears the list.
 * onDataSetChanged does nothing, so the list keeps what onCreate added.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import com.sybenor.glbz.R

class WidgetListFactory(private val context: Context, intent: Intent) :
    RemoteViewsService.RemoteViewsFactory {

    companion object {
        private const val ITEM_COUNT = 10
    }

    private val items = mutableListOf<ListItemBean>()
    private val widgetId = intent.getIntExtra(CipherStrings.decodeText(""), 0)

    override fun getViewAt(position: Int): RemoteViews {
        return RemoteViews(context.packageName, R.layout.test_widget_item).apply {
            setTextViewText(R.id.widget_item, items[position].text)
            /*      为每一项设置Intent填充数据   */
            val bundle = Bundle()

            // The position goes into the fill-in intent, which Android merges into the click
            // template set on the collection, so a tap reports which row was pressed.
            bundle.putInt(CipherStrings.decodeText(""), position)

            val fillInIntent = Intent().apply {
                putExtras(bundle)
            }
            setOnClickFillInIntent(R.id.widget_item, fillInIntent)
        }
    }

    override fun onCreate() {
        for (i in 0 until ITEM_COUNT) {
            // Rows are labelled 0! through 9!.
            items.add(ListItemBean(i.toString() + "!"))
        }
        try {
            Thread.sleep(3000)
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        items.clear()
    }

    override fun getCount(): Int = ITEM_COUNT

    override fun getItemId(position: Int): Long = position.toLong()

    /**
     * Returning null lets the host show its default loading view.
     */
    override fun getLoadingView(): RemoteViews? = null

    override fun getViewTypeCount(): Int = 1

    /**
     * Ids are stable because each id is simply the row position.
     */
    override fun hasStableIds(): Boolean = true

    override fun onDataSetChanged() {}
}
