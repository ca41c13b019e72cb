// Stands in for PictureSelector v3 (io.github.lucksiege, not served by any registry): gets the media picked, or
// hears that the selection was cancelled.
package com.luck.picture.lib.interfaces;

import java.util.ArrayList;

public interface OnResultCallbackListener<T> {
    void onResult(ArrayList<T> result);

    void onCancel();
}
