/*
 * Shadows ClassUtils.getFileNameByPackageName. It collects the names of classes that sit directly
 * in a package, from every class-path root the context's class loader reports for the package's
 * folder. Jar roots are scanned entry by entry, and directory roots by listing their .class files.
 * Nested packages are left out in both cases, and the set merges names that appear in several
 * roots.
 */
package unnamed;

import android.content.Context;
import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test host: on Android, ARouter finds its route tables (the ARouter$$... classes that arouter-compiler generates)
 * by listing the classes of their package in the installed app's dex files (ClassUtils.getFileNameByPackageName).
 * Under Robolectric the app has no dex: this lists the classes of that package on the app's class path instead.
 */
@Implements(className = "com.alibaba.android.arouter.utils.ClassUtils")
public class ShadowRouteClassList {

    @Implementation
    protected static Set<String> getFileNameByPackageName(Context context, String packageName)
            throws IOException, URISyntaxException {
        // E.g. "a.b" becomes "a/b", the form that resource names and jar entries use.
        String folder = packageName.replace('.', '/');
        Set<String> classNames = new HashSet<>();
        Enumeration<URL> roots = context.getClassLoader().getResources(folder);
        while (roots.hasMoreElements()) {
            URL root = roots.nextElement();
            if (root.getProtocol().equals("jar")) {
                JarFile jar = ((JarURLConnection) root.openConnection()).getJarFile();
                for (Enumeration<JarEntry> entries = jar.entries(); entries.hasMoreElements(); ) {
                    String name = entries.nextElement().getName();
                    // The last test rejects any further slash after the package folder, so for
                    // package a.b, "a/b/X.class" is kept and "a/b/c/X.class" is skipped.
                    if (name.startsWith(folder + "/") && name.endsWith(".class") && name.indexOf('/', folder.length() + 1) < 0) {
                        // Drops ".class" (six characters) and turns the path back into a dotted
                        // name, e.g. "a/b/X.class" gives "a.b.X".
                        classNames.add(name.substring(0, name.length() - 6).replace('/', '.'));
                    }
                }
            } else {
                // Every root that is not a jar is taken as a file URL. listFiles gives null when
                // the path cannot be listed, and the loop below then treats it as empty.
                File[] files = new File(root.toURI()).listFiles((dir, name) -> name.endsWith(".class"));
                for (File file : files == null ? new File[0] : files) {
                    classNames.add(packageName + "." + file.getName().substring(0, file.getName().length() - 6));
                }
            }
        }
        return classNames;
    }
}
