/*
 * Callback that receives a shown BasePopupView together with an int position.
 */
package unnamed;

import com.lxj.xpopup.core.BasePopupView;

public interface PopupCallback {

    void onPopupShow(BasePopupView view, int position);
}
