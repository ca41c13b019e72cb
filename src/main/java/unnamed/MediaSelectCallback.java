/*
 * Deprecated callback handed a context and selected LocalMedia items, answering through a
 * ResultCallback3 of that list type.
 */
package unnamed;

import android.content.Context;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;

@Deprecated
public interface MediaSelectCallback {
    void onMediaSelected(Context context, ArrayList<LocalMedia> arrayList, ResultCallback3<ArrayList<LocalMedia>> resultCallback3);
}
