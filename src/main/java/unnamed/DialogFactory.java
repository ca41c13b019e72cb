/*
 * Builds an Android Dialog for a given Context through its single create method.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;

public interface DialogFactory {

    Dialog create(Context context);

}
