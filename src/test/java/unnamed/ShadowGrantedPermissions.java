/*
 * Shadows PermissionUtils.isGranted to return true for any arguments, including none or empty
 * names, so every permission check made in a test passes.
 */
package unnamed;

import com.blankj.utilcode.util.PermissionUtils;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test only: the user has granted what the app asks for. The app names its permissions by hidden strings, which come
 * back empty (CipherStrings decodes nothing), so no check of them could pass otherwise.
 */
@Implements(PermissionUtils.class)
public class ShadowGrantedPermissions {

    @Implementation
    protected static boolean isGranted(String... permissions) {
        return true;
    }
}
