/*
 * Callback given a Context, the picture selection config and an action code; it returns a boolean.
 */
package unnamed;

import android.content.Context;

import com.luck.picture.lib.config.PictureSelectionConfig;

public interface SelectionInterceptor {

    boolean onSelected(Context context, PictureSelectionConfig config, int action);

}
