package unnamed;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.ImageViewerPopupView;

/**
 * Callback that receives the image viewer popup and its new page position.
 */
public interface ImagePageListener {
  void onPageChanged(@NonNull ImageViewerPopupView xPopup, int position);
}
