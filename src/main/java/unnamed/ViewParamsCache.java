/*
 * Records the on-screen bounds of every item in a RecyclerView with a GridLayoutManager, or in a
 * ListView, indexed by adapter position. Results go into one static list shared by all callers.
 * captureViewParams gathers the attached child views and pads them with nulls so each index lines
 * up with an adapter position. It then replaces the cache with one ViewParams per entry.
 * getViewParams reads an entry back, and clearCache empties the list.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.magical.ViewParams;

import java.util.ArrayList;
import java.util.List;

public class ViewParamsCache {

    /**
     * Indexed by adapter position. Entries for items that were off screen hold a zero rectangle.
     */
    private static final List<ViewParams> viewParamsList = new ArrayList<>();

    public static void clearCache() {
        if (viewParamsList.size() > 0) {
            viewParamsList.clear();
        }
    }

    public static ViewParams getViewParams(int position) {
        // Positions at or past the end, including any position after clearCache, return null
        // instead of throwing.
        return viewParamsList.size() > position ? viewParamsList.get(position) : null;
    }

    public static void captureViewParams(ViewGroup v, int toolbarHeight) {
        List<View> viewList = new ArrayList<>();
        int visibleItemCount;
        int totalItemCount;
        int firstVisibleItemPosition;
        int lastVisibleItemPosition;
        final boolean isRcyView;
        if (v instanceof RecyclerView) {
            visibleItemCount = ((RecyclerView) v).getChildCount();
            isRcyView = true;
        } else if (v instanceof ListView) {
            visibleItemCount = ((ListView) v).getChildCount();
            isRcyView = false;
        } else {
            // Any other container type is rejected before the cache is touched.
            throw new IllegalArgumentException(v.getClass().getCanonicalName()
                    + " Must be " + RecyclerView.class + " or " + ListView.class);
        }
        // Attached children are taken in layout order and form the visible middle section of the
        // list.
        for (int i = 0; i < visibleItemCount; i++) {
            View view = v.getChildAt(i);
            if (view != null) {
                viewList.add(view);
            }
        }
        if (isRcyView) {
            // Requires a GridLayoutManager or a subclass of it. A null manager returns early and
            // leaves the previous cache intact.
            GridLayoutManager layoutManager = (GridLayoutManager) (((RecyclerView) v).getLayoutManager());
            if (layoutManager == null) return;
            totalItemCount = layoutManager.getItemCount();
            firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        } else {
            ListView listView = (ListView) v;
            ListAdapter adapter = listView.getAdapter();
            if (adapter == null) return;
            totalItemCount = adapter.getCount();
            firstVisibleItemPosition = listView.getFirstVisiblePosition();
            lastVisibleItemPosition = listView.getLastVisiblePosition();
        }
        // Clamps the last position to totalItemCount - 1 when it exceeds the count. For example,
        // with 10 items, positions 2 to 5 visible and 4 children, 2 nulls go before and 4 after,
        // giving 10 entries.
        padWithNulls(viewList, totalItemCount, firstVisibleItemPosition, lastVisibleItemPosition > totalItemCount ? totalItemCount - 1 : lastVisibleItemPosition);
        viewParamsList.clear();
        for (int i = 0; i < viewList.size(); i++) {
            View view = viewList.get(i);
            ViewParams viewParams = new ViewParams();
            if (view == null) {
                viewParams.setLeft(0);
                viewParams.setTop(0);
                viewParams.setWidth(0);
                viewParams.setHeight(0);
            } else {
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                viewParams.setLeft(location[0]);
                // The top is measured below the toolbar by subtracting its height from the screen
                // y coordinate.
                viewParams.setTop(location[1] - toolbarHeight);
                viewParams.setWidth(view.getWidth());
                viewParams.setHeight(view.getHeight());
            }
            viewParamsList.add(viewParams);
        }
    }


    /**
     * Pads the list with nulls for the items before the first and after the last visible position.
     */
    private static void padWithNulls(List<View> viewList, int totalItems, int firstVisible, int lastVisible) {
        // Prepends one null per position before the first visible one. A firstVisible of 0, or -1
        // for no visible item, adds nothing.
        if (firstVisible > 0) {
            for (int i = firstVisible; i >= 1; i--) {
                viewList.add(0, null);
            }
        }
        if (lastVisible < totalItems) {
            // Appends totalItems - 1 - lastVisible nulls. A zero or negative count leaves the list
            // unchanged.
            for (int i = totalItems - 1 - lastVisible; i >= 1; i--) {
                viewList.add(null);
            }
        }
    }
}
