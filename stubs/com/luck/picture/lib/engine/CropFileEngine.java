// Stands in for PictureSelector v3 (io.github.lucksiege, not served by any registry): starts the cropping of a
// picked image from the selection's fragment; the crop's result comes back to that fragment under requestCode.
package com.luck.picture.lib.engine;

import android.net.Uri;
import androidx.fragment.app.Fragment;
import java.util.ArrayList;

public interface CropFileEngine {
    void onStartCrop(Fragment fragment, Uri srcUri, Uri destinationUri, ArrayList<String> dataSource, int requestCode);
}
