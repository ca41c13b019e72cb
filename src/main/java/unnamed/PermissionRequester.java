/*
 * Declares how a fragment's permissions are checked and a given set requested.
 */
package unnamed;

import androidx.fragment.app.Fragment;

public interface PermissionRequester {

    void checkPermissions(Fragment fragment);

    void requestPermissions(Fragment fragment, String[] permissions);

}
