/*
 * Shadows Color.parseColor so that an empty string gives grey instead of reaching the framework
 * parser. Every other string goes through the reflector to the real method.
 */
package unnamed;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.Color;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

/**
 * Test only: the screens parse colours that are hidden strings, which come back empty (CipherStrings decodes
 * nothing); an empty colour is grey here, every other colour is parsed as usual.
 */
@Implements(Color.class)
public class ShadowBlankColor {

    @Implementation
    protected static int parseColor(String colorString) {
        if (colorString.isEmpty()) return Color.GRAY;
        // @Direct calls the real parseColor rather than this shadow, which would otherwise call
        // itself; a malformed non-empty colour still throws, as the framework method does.
        return reflector(ColorReflector.class).parseColor(colorString);
    }

    @ForType(Color.class)
    interface ColorReflector {
        @Static
        @Direct
        int parseColor(String colorString);
    }
}
