/*
 * Three static lookups of a string keyed by a name: a file in the app's external files directory,
 * a system setting, or the first column of the first row from a content provider. Each returns
 * null instead of throwing.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * 调试包里替换设备标识的来源，以渠道为名：应用外部文件目录下的同名文件、系统设置里的同名项、
 * 或 content://渠道 提供者给出的第一行第一列。都没有时为空。
 */
public class IdProvider2 {
    private IdProvider2() {
    }

    public static String getAdIdFromFile(Context context, String name) {
        File dir = context.getExternalFilesDir(null);
        // getExternalFilesDir gives null when shared storage is unavailable.
        if (dir == null || TextUtils.isEmpty(name)) {
            return null;
        }
        File file = new File(dir, name);
        if (!file.isFile()) {
            return null;
        }
        try {
            // The whole file is read as UTF-8 and trimmed, so a trailing newline is dropped.
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
        } catch (IOException e) {
            return null;
        }
    }

    public static String getAdIdFromSettings(Context context, String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        return Settings.System.getString(context.getContentResolver(), name);
    }

    public static String getAdIdFromProvider(Context context, String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        // try-with-resources closes the cursor. A null cursor, one with no rows, or a
        // RuntimeException from the query such as a refused permission all give null.
        try (Cursor cursor = context.getContentResolver().query(Uri.parse("content://" + name), null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException ignored) {
        }
        return null;
    }
}
