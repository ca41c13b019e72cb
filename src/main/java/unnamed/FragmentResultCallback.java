/*
 * Callback receiving a PictureCommonFragment.u8f6cu7545u73a9u8f6cu8f6cu8f6cu8f6c result from a
 * fragment.
 */
package unnamed;

import com.luck.picture.lib.basic.PictureCommonFragment;

public interface FragmentResultCallback {
    void onFragmentResult(PictureCommonFragment.u8f6cu7545u73a9u8f6cu8f6cu8f6cu8f6c result);
}
