/*
 * Plugs into Robolectric's ShadowProvider hooks so that the MMKV class is replaced by ShadowMMKV
 * in every test and its stored values are cleared between tests.
 */
package unnamed;

import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

/**
 * Registers ShadowMMKV for every Robolectric test (META-INF/services) and has com.tencent.mmkv instrumented,
 * which also turns MMKV's System.loadLibrary calls into no-ops. Robolectric calls reset after each test.
 */
public class MmkvShadowProvider implements ShadowProvider {

    @Override
    public void reset(ClassTracker classTracker) {
        // Clears ShadowMMKV's stored values, so each test begins with empty storage.
        ShadowMMKV.reset();
    }

    @Override
    public String[] getProvidedPackageNames() {
        // Classes in this package are instrumented, which lets the shadow take over their methods.
        return new String[] {"com.tencent.mmkv"};
    }

    @Override
    public Collection<Map.Entry<String, String>> getShadows() {
        // A single mapping, by class name, from MMKV to ShadowMMKV.
        return Collections.singletonList(
                new AbstractMap.SimpleImmutableEntry<>("com.tencent.mmkv.MMKV", ShadowMMKV.class.getName()));
    }
}
