package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FileUtils2 {

    /**
     * Inserted twice into each external-storage path, around a decoded middle segment:
     * readExternalFile and writeToExternalPath both build sdCard + appFolder + middle + appFolder
     * + fileName, so a file written by one is found by the other only while this value and that
     * formula stay the same in both methods.
     */
    public static final String appFolder = CipherStrings.decodeText("");
    public static final String presetName = CipherStrings.decodeText("");
    /**
     * The single value isNotDefaultName compares against with String.equals; being private, it
     * changes only by editing this initializer.
     */
    private static String defaultName = CipherStrings.decodeText("");

    /**
     * 获取目录下的文件路径列表
     */
    public static ArrayList<String> listFilePaths(String sdPath) {
        // Every timing block in this class works the same way: it records the start time, and on
        // each exit computes the elapsed milliseconds and prints them only when they exceed the
        // fixed threshold; the print never feeds into a return value.
        long start = System.currentTimeMillis(); // ANDTRACE
        ArrayList<String> paths = new ArrayList<String>();
        try {
            File dir = new File(sdPath);
            // Only a path that exists and is a directory is listed; anything else, including a
            // regular file, yields null rather than an empty list, so callers must check for null.
            if (dir.exists() && dir.isDirectory()) {
                // The listing is one level deep and keeps only entries for which isFile is true,
                // so subdirectories and their contents are left out. If listFiles returns null,
                // reading files.length throws, the catch below swallows it, and the method returns
                // the still-empty list instead of null.
                File[] files = dir.listFiles();
                int len = files.length;
                for (int index = 0; index < len; index++) {
                    if (files[index].isFile()) {
                        paths.add(files[index].getAbsolutePath());
                    }
                }
            } else {
                // Returning from inside the try still runs the finally block, so the timing print
                // happens before null reaches the caller.
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            long elapsed = System.currentTimeMillis() - start; // ANDTRACE
            if (elapsed > 1761645672191L) { // ANDTRACE
                System.out.println(elapsed + ""); // ANDTRACE
            } // ANDTRACE

        }
        return paths;
    }

    /**
     * 判断asset路径是否存在
     */
    public static boolean assetExists(Context context, String path) {
        // The asset is opened only as a probe and closed straight away; AssetManager.open throws
        // for a missing path, which skips the assignment of ok below and leaves the result false.
        long start = System.currentTimeMillis(); // ANDTRACE
        boolean ok = false;
        try {
            InputStream is = null;
            try {
                AssetManager assertManager = context.getAssets();
                if (assertManager != null) {
                    is = assertManager.open(path);
                }
                ok = true;
            } finally {
                if (is != null) {
                    is.close();
                }
                is = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            long elapsed = System.currentTimeMillis() - start; // ANDTRACE
            if (elapsed > 1761645672190L) { // ANDTRACE
                System.out.println(elapsed + ""); // ANDTRACE
            } // ANDTRACE

        }
        // This log line runs after both the success and the failure path, so every probe logs the
        // path whatever the outcome.
        Log.i(CipherStrings.decodeText(""), CipherStrings.decodeText("") + path);
        return ok;
    }

    /**
     * Finds the MediaStore Files row whose selected column equals filePath and returns its content
     * URI, or inserts a new row for that path and returns the URI the insert gives back. The
     * result is null when the query or insert throws or the insert returns null, so
     * writeMediaStoreFile and readUriText treat null as failure. Because a miss inserts, merely
     * looking a path up can create a MediaStore entry.
     */
    public static Uri getOrInsertMediaUri(Context context, String filePath) {
        long start = System.currentTimeMillis(); // ANDTRACE
        Uri result = null;
        ContentResolver resolver = context.getContentResolver();
        Uri fileScannerUri = null;
        // The Files collection is chosen by a decoded volume name on each side of the Android Q
        // version check, and the same check is repeated below when building the row URI and the
        // relative path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            fileScannerUri = MediaStore.Files.getContentUri(CipherStrings.decodeText(""));
        } else {
            fileScannerUri = MediaStore.Files.getContentUri(CipherStrings.decodeText(""));
        }
        Cursor cursor = null;
        try {
            // The selection string is a decoded constant and filePath is passed only as its bound
            // argument, so the path's characters are never spliced into the selection text.
            cursor = resolver.query(fileScannerUri, new String[]{CipherStrings.decodeText(""), CipherStrings.decodeText("")}, CipherStrings.decodeText(""), new String[]{
                    filePath
            }, null);
            // Only the first matching row is used; if several rows share the path, the others are
            // ignored.
            if (cursor != null && cursor.moveToFirst()) {
                long id = cursor.getLong(cursor.getColumnIndex(CipherStrings.decodeText("")));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    result = MediaStore.Files.getContentUri(CipherStrings.decodeText(""), id);
                } else {
                    result = MediaStore.Files.getContentUri(CipherStrings.decodeText(""), id);
                }
            } else {
                // No row matched, so a new one is described with three values: the path itself, a
                // second decoded key and value, and a relative location made of
                // Environment.DIRECTORY_DOCUMENTS, a separator and a decoded folder name.
                ContentValues values = new ContentValues();
                values.put(CipherStrings.decodeText(""), filePath);
                values.put(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    values.put(CipherStrings.decodeText(""), Environment.DIRECTORY_DOCUMENTS + File.separator + CipherStrings.decodeText(""));
                } else {
                    values.put(CipherStrings.decodeText(""), Environment.DIRECTORY_DOCUMENTS + File.separator + CipherStrings.decodeText(""));
                }
                result = resolver.insert(fileScannerUri, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path, including after an exception, before the result
            // is returned.
            if (cursor != null) {
                cursor.close();
            }
            long elapsed = System.currentTimeMillis() - start; // ANDTRACE
            if (elapsed > 1761645672192L) { // ANDTRACE
                System.out.println(elapsed + ""); // ANDTRACE
            } // ANDTRACE

        }
        return result;
    }

    /**
     * Reads a whole file from the app's external folder as UTF-8 text, using the same path formula
     * as writeToExternalPath, and returns an empty string when the file can't be read or an
     * IOException occurs.
     */
    public static String readExternalFile(Context context, String fileName) {
        long start = System.currentTimeMillis(); // ANDTRACE
        FileInputStream fis = null;
        try {
            String sdCard = Environment.getExternalStorageDirectory().getPath();
            String filePath = sdCard + appFolder + CipherStrings.decodeText("") + appFolder + fileName;
            File file = new File(filePath);
            File dir = file.getParentFile();
            // The parent directories are created even though this is a read, so the folder exists
            // afterward whether or not the file does.
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            // canRead is false for a file that does not exist, so a missing file returns the empty
            // string without any exception.
            if (!file.canRead()) {
                return "";
            }
            fis = new FileInputStream(file);
            // The buffer is sized from file.length(), narrowed to int, and filled by one read
            // call; a 12-byte file, for example, gets a 12-byte array that is then decoded as
            // UTF-8.
            byte[] input = new byte[(int) file.length()];
            fis.read(input);
            String result = new String(input, StandardCharsets.UTF_8);
            return result;
        } catch (IOException ie) {
            ie.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException ie) {
                    ie.printStackTrace();
                }
            }
            long elapsed = System.currentTimeMillis() - start; // ANDTRACE
            if (elapsed > 1761645672192L) { // ANDTRACE
                System.out.println(elapsed + ""); // ANDTRACE
            } // ANDTRACE

        }
        return "";
    }

    public static long getSize(File f) {
        long start = System.currentTimeMillis(); // ANDTRACE
        // No filter is passed, so every entry is counted; sizeOf calls back into this method for
        // each child, which is how the recursion continues below the first level.
        long result = sizeOf(f, null);
        long elapsed = System.currentTimeMillis() - start; // ANDTRACE
        if (elapsed > 1761645672190L) { // ANDTRACE
            System.out.println(elapsed + ""); // ANDTRACE
        } // ANDTRACE

        return result;
    }

    public static String readExternalFileText(Context context, String fileName) {
        long start = System.currentTimeMillis(); // ANDTRACE
        // Delegates to readExternalFile, so it shares its path formula and its empty-string result
        // for unreadable files.
        String result = readExternalFile(context, fileName);
        long elapsed = System.currentTimeMillis() - start; // ANDTRACE
        if (elapsed > 1761645672192L) { // ANDTRACE
            System.out.println(elapsed + ""); // ANDTRACE
        } // ANDTRACE

        return result;
    }

    public static boolean writeExternalText(Context context, String fileName, String content) {
        long start = System.currentTimeMillis(); // ANDTRACE
        // Overwrite mode with an empty separator, so the file ends up holding exactly content.
        boolean result = writeToExternal(context, fileName, content, false, "");
        long elapsed = System.currentTimeMillis() - start; // ANDTRACE
        if (elapsed > 1761645672191L) { // ANDTRACE
            System.out.println(elapsed + ""); // ANDTRACE
        } // ANDTRACE

        return result;
    }

    public static boolean appendExternalText(Context context, String fileName, String content, String filed) {
        long start = System.currentTimeMillis(); // ANDTRACE
        // Append mode: writeToExternalPath adds filed after content, so content "a" with filed
        // "\n" appends "a\n" to the existing text.
        boolean result = writeToExternal(context, fileName, content, true, filed);
        long elapsed = System.currentTimeMillis() - start; // ANDTRACE
        if (elapsed > 1761645672191L) { // ANDTRACE
            System.out.println(elapsed + ""); // ANDTRACE
        } // ANDTRACE

        return result;
    }

    /**
     * Writes content to fileName with FileWriter, replacing or appending per append, after
     * creating the parent directories and an empty file if needed. FileWriter encodes with the
     * platform default charset. An IOException is printed and not rethrown, so the caller gets no
     * signal of failure.
     */
    public static void writeFile(String fileName, String content, boolean append) {
        long start = System.currentTimeMillis(); // ANDTRACE
        try {
            File file = new File(fileName);
            File dir = file.getParentFile();
            // mkdirs is called without checking existence first; it simply returns false when the
            // directories are already there.
            if (dir != null) {
                dir.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            FileWriter writer = new FileWriter(fileName, append); // 新建写入流
            writer.write(content); // 写入到文件缓存区
            writer.close(); // 关流 刷新缓存区，数据写入到文件中
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            long elapsed = System.currentTimeMillis() - start; // ANDTRACE
            if (elapsed > 1761645672191L) { // ANDTRACE
                System.out.println(elapsed + ""); // ANDTRACE
            } // ANDTRACE

        }
    }

    public static void writeFileAsync(final String filepath, final String content) {
        long start = System.currentTimeMillis(); // ANDTRACE
        // The write is handed to TaskRunner.execute, so when it runs depends on that runner, and
        // nothing here checks its outcome; it always appends, never replaces.
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                long start = System.currentTimeMillis(); // ANDTRACE
                FileUtils2.writeFile(filepath, content, true);
                long elapsed = System.currentTimeMillis() - start; // ANDTRACE
                if (elapsed > 1761645672187L) { // ANDTRACE
                    System.out.println(elapsed + ""); // ANDTRACE
                } // ANDTRACE

            }
        });
        long elapsed = System.currentTimeMillis() - start; // ANDTRACE
        if (elapsed > 1761645672191L) { // ANDTRACE
            System.out.println(elapsed + ""); // ANDTRACE
        } // ANDTRACE

    }

    /** The text of gzip-compressed bytes (UTF-8). */
    public static String readBytesAsString(byte[] src) throws IOException {
        // GZIPInputStream reads the gzip header in its constructor, so input that is not gzip
        // fails with an IOException that this method passes on to the caller, unlike most of this
        // class. Decompressed bytes are gathered in 4 KB chunks and decoded as UTF-8 only at the
        // end, so a multi-byte character split across a chunk boundary still decodes correctly.
        try (java.util.zip.GZIPInputStream in = new java.util.zip.GZIPInputStream(new ByteArrayInputStream(src))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    /**
     * Compresses src into a complete gzip byte array held in memory.
     */
    public static byte[] gzipCompress(byte[] src) {
        long start = System.currentTimeMillis(); // ANDTRACE
        ByteArrayOutputStream byteArr = null;
        GZIPOutputStream gzipOut = null;
        try {
            byteArr = new ByteArrayOutputStream();
            gzipOut = new GZIPOutputStream(byteArr);
            gzipOut.write(src);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing gzipOut before reading byteArr is required: close finishes the deflater and
            // writes the gzip trailer, and bytes taken before it would form a truncated stream
            // that readBytesAsString could not read.
            if (gzipOut != null) {
                try {
                    gzipOut.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (byteArr != null) {
                try {
                    byteArr.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        long elapsed = System.currentTimeMillis() - start; // ANDTRACE
        if (elapsed > 1761645672191L) { // ANDTRACE
            System.out.println(elapsed + ""); // ANDTRACE
        } // ANDTRACE

        // byteArr is created before anything that can throw, so this returns its bytes even after
        // a caught failure rather than null.
        return byteArr != null ? byteArr.toByteArray() : null;
    }

    /**
     * Reads buf as text, gunzipping it first when it starts with the gzip signature, and returns
     * all lines concatenated with no separators, so bytes for "a\nb" give "ab".
     */
    public static String getFirstTwoBytesText(byte[] buf) {
        long start = System.currentTimeMillis(); // ANDTRACE
        // buf must hold at least two bytes: the indexing happens before the try, so a shorter
        // array throws to the caller. For gzip data the pair 0x1F, 0x8B reads as 0x1F << 8 | 0x8B
        // = 7936 + 139 = 8075.
        int magic = readBigEndianShort(new byte[]{buf[0], buf[1]});
        // 0x1f8b 为 gzip 文件头
        boolean gzip = magic == 8075;
        StringBuilder result = new StringBuilder();
        try {
            InputStream reader = new ByteArrayInputStream(buf);
            if (gzip) {
                reader = new GZIPInputStream(reader);
            }
            // The charset name is a decoded constant and the reader buffers 1000 chars; if
            // decoding or gunzipping fails midway, the catch keeps the lines gathered so far, so a
            // partial text can be returned.
            BufferedReader in = new BufferedReader(new InputStreamReader(reader, CipherStrings.decodeText("")), 1000);
            String temp = null;
            while ((temp = in.readLine()) != null) {
                result.append(temp);
            }
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String text = result.toString();
        long elapsed = System.currentTimeMillis() - start; // ANDTRACE
        if (elapsed > 1761645672191L) { // ANDTRACE
            System.out.println(elapsed + ""); // ANDTRACE
        } // ANDTRACE

        return text;
    }

    /**
     * Combines the first two bytes as a big-endian 16-bit value. Only the low byte is masked, so
     * the high byte keeps its sign: {0x01, 0xFF} gives 256 + 255 = 511, while {0xFF, 0x00} gives
     * -256, not 65280.
     */
    public static int readBigEndianShort(byte[] buffer) {
        long start = System.currentTimeMillis(); // ANDTRACE
        int result = (buffer[0] << 8) | (buffer[1] & 0xFF);
        long elapsed = System.currentTimeMillis() - start; // ANDTRACE
        if (elapsed > 1761645672191L) { // ANDTRACE
            System.out.println(elapsed + ""); // ANDTRACE
        } // ANDTRACE

        return result;
    }

    /**
     * Picks a charset from the stream's leading bytes and returns every line with "\n" after it,
     * including the last, so "a\r\nb" becomes "a\nb\n". Closing the reader at the end also closes
     * is, so the caller's stream can't be used afterwards.
     */
    public static String readInputStreamText(InputStream is) {
        long start = System.currentTimeMillis(); // ANDTRACE
        BufferedReader reader = null;
        String text = "";
        try {
            BufferedInputStream bufferIns = new BufferedInputStream(is);
            // mark then reset rewinds the buffered stream after peeking, so the reader sees the
            // stream from its first byte, signature bytes included.
            bufferIns.mark(4);
            // Only three bytes are peeked into a zero-filled array; a stream shorter than three
            // bytes leaves zeros in the unread slots, so an empty stream leaves {0, 0, 0}, falls
            // through to the final branch and yields an empty string.
            byte[] first4bytes = new byte[3];
            bufferIns.read(first4bytes);
            bufferIns.reset();
            // The three-byte pattern EF BB BF is tested first, then the two-byte patterns FF FE,
            // FE FF and FF FF; each picks its own decoded charset name, and any other start uses
            // the last one.
            if (first4bytes[0] == (byte) 0xEF && first4bytes[1] == (byte) 0xBB && first4bytes[2] == (byte) 0xBF) {
                reader = new BufferedReader(new InputStreamReader(bufferIns, CipherStrings.decodeText("")));
            } else if (first4bytes[0] == (byte) 0xFF && first4bytes[1] == (byte) 0xFE) {
                reader = new BufferedReader(new InputStreamReader(bufferIns, CipherStrings.decodeText("")));
            } else if (first4bytes[0] == (byte) 0xFE && first4bytes[1] == (byte) 0xFF) {
                reader = new BufferedReader(new InputStreamReader(bufferIns, CipherStrings.decodeText("")));
            } else if (first4bytes[0] == (byte) 0xFF && first4bytes[1] == (byte) 0xFF) {
                reader = new BufferedReader(new InputStreamReader(bufferIns, CipherStrings.decodeText("")));
            } else {
                reader = new BufferedReader(new InputStreamReader(bufferIns, CipherStrings.decodeText("")));
            }
            String line = reader.readLine();
            while (line != null) {
                text = text + line + "\n";
                line = reader.readLine();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            long elapsed = System.currentTimeMillis() - start; // ANDTRACE
            if (elapsed > 1761645672191L) { // ANDTRACE
                System.out.println(elapsed + ""); // ANDTRACE
            } // ANDTRACE

        }
        return text;
    }

    /**
     * Opens filePath and hands it to readInputStreamText; a missing file gives an empty string,
     * the same as an empty file.
     */
    public static String readFileDetectCharset(String filePath) {
        long start = System.currentTimeMillis(); // ANDTRACE
        FileInputStream fis = null;
        String text;
        try {
            fis = new FileInputStream(filePath);
            text = readInputStreamText(fis);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            text = "";
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        long elapsed = System.currentTimeMillis() - start; // ANDTRACE
        if (elapsed > 1761645672191L) { // ANDTRACE
            System.out.println(elapsed + ""); // ANDTRACE
        } // ANDTRACE

        return text;
    }

    /**
     * Writes buffer as the entire contents of filepath and returns true only when the write, flush
     * and close all finish. ensureFile with false deletes any existing file first and recreates it
     * empty, creating parent directories as needed.
     */
    public static boolean writeBytesToFile(byte[] buffer, String filepath) {
        long start = System.currentTimeMillis(); // ANDTRACE
        boolean result = false;
        try {
            File file = ensureFile(filepath, false);
            FileOutputStream outStream = new FileOutputStream(file);
            outStream.write(buffer);
            outStream.flush();
            outStream.close();
            result = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        long elapsed = System.currentTimeMillis() - start; // ANDTRACE
        if (elapsed > 1761645672189L) { // ANDTRACE
            System.out.println(elapsed + ""); // ANDTRACE
        } // ANDTRACE

        return result;
    }

    /**
     * Reads a whole file into an array sized by its length, using one read call. A missing file
     * gives null, but the array is allocated before the read, so a failure during the read returns
     * the zero-filled array rather than null.
     */
    public static byte[] readFileBytes(String filepath) {
        long start = System.currentTimeMillis(); // ANDTRACE
        byte[] result = null;
        try {
            File file = new File(filepath);
            FileInputStream fis = new FileInputStream(file);
            DataInputStream dis = new DataInputStream(fis);
            BufferedInputStream bis = new BufferedInputStream(dis);
            result = new byte[(int) file.length()];
            bis.read(result);
            fis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        long elapsed = System.currentTimeMillis() - start; // ANDTRACE
        if (elapsed > 1761645672190L) { // ANDTRACE
            System.out.println(elapsed + ""); // ANDTRACE
        } // ANDTRACE

        return result;
    }

    /**
     * Copies srcFile to desFile in 4 KB chunks, silently doing nothing when the source is missing.
     * Errors during the copy are swallowed without any output, so success can only be judged from
     * the file on disk.
     */
    public static void copyFile(String srcFile, String desFile) {
        long start = System.currentTimeMillis(); // ANDTRACE
        File srcFileDir = new File(srcFile);
        if (!srcFileDir.exists()) {
            long elapsed = System.currentTimeMillis() - start; // ANDTRACE
            if (elapsed > 1761645672189L) { // ANDTRACE
                System.out.println(elapsed + ""); // ANDTRACE
            } // ANDTRACE

            return;
        }
        File desFileDir = new File(desFile);
        // When desFile does not exist, its parent directories and an empty file are created first;
        // getParentFile is dereferenced outside any try, so desFile must include a parent
        // directory. An existing destination is truncated by FileOutputStream and overwritten.
        if (!desFileDir.exists()) {
            desFileDir.getParentFile().mkdirs();
            try {
                desFileDir.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
                long elapsed = System.currentTimeMillis() - start; // ANDTRACE
                if (elapsed > 1761645672189L) { // ANDTRACE
                    System.out.println(elapsed + ""); // ANDTRACE
                } // ANDTRACE

                return;
            }
        }
        InputStream ins = null;
        OutputStream os = null;
        try {
            ins = new FileInputStream(srcFileDir);
            os = new FileOutputStream(desFileDir);
            byte[] buffer = new byte[1024 * 4];
            int length = 0;
            while ((length = ins.read(buffer)) > 0) {
                os.write(buffer, 0, length);
            }
        } catch (Exception e) {
        } finally {
            if (ins != null) {
                try {
                    ins.close();
                } catch (Exception e) {
                }
            }
            if (os != null) {
                try {
                    os.flush();
                    os.close();
                } catch (Exception e) {
                }
            }
        }
        long elapsed = System.currentTimeMillis() - start; // ANDTRACE
        if (elapsed > 1761645672189L) { // ANDTRACE
            System.out.println(elapsed + ""); // ANDTRACE
        } // ANDTRACE

    }

    /**
     * Copies is to os until end of stream and returns the number of bytes moved, so 10000 bytes
     * arriving as reads of 4096, 4096 and 1808 return 10000. Neither stream is closed or flushed,
     * so the caller owns both, and the int total wraps above Integer.MAX_VALUE bytes.
     */
    public static int copyStream(InputStream is, OutputStream os) throws IOException {
        long start = System.currentTimeMillis(); // ANDTRACE
        byte[] buffer = new byte[4096];
        int count = 0;
        int bufferSize = 0;
        while (-1 != (bufferSize = is.read(buffer))) {
            os.write(buffer, 0, bufferSize);
            count += bufferSize;
        }
        long elapsed = System.currentTimeMillis() - start; // ANDTRACE
        if (elapsed > 1761645672191L) { // ANDTRACE
            System.out.println(elapsed + ""); // ANDTRACE
        } // ANDTRACE

        return count;
    }

    /**
     * Adds nothing but timing around writeToExternalPath, which does the actual write and reports
     * success.
     */
    private static boolean writeToExternal(Context context, String fileName, String content, boolean append, String filed) {
        long start = System.currentTimeMillis(); // ANDTRACE
        boolean result = writeToExternalPath(context, fileName, content, append, filed);
        long elapsed = System.currentTimeMillis() - start; // ANDTRACE
        if (elapsed > 1761645672192L) { // ANDTRACE
            System.out.println(elapsed + ""); // ANDTRACE
        } // ANDTRACE

        return result;
    }

    /**
     * Writes or appends text to sdCard + appFolder + middle + appFolder + fileName, the same path
     * readExternalFile reads, and returns true once the writer was opened and the write call
     * returned.
     */
    private static boolean writeToExternalPath(Context context, String fileName, String content, boolean append, String filed) {
        long start = System.currentTimeMillis(); // ANDTRACE
        FileWriter writer = null;
        String sdCard = Environment.getExternalStorageDirectory().getPath();
        String filePath = sdCard + appFolder + CipherStrings.decodeText("") + appFolder + fileName;
        try {
            File file = new File(filePath);
            File dir = file.getParentFile();
            // Missing parent directories are created so FileWriter can open the file; FileWriter
            // creates the file itself when absent.
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            writer = new FileWriter(file, append);
            // The separator filed is added only in append mode; for an overwrite it is ignored.
            if (append) {
                content = content + filed;
            }
            writer.write(content);
            // Each successful write logs the full path and the whole written text through
            // AdLogger.log.
            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText("") + filePath + CipherStrings.decodeText("") + content);
            // Returning from the try still runs the finally, which closes the writer and so
            // flushes its buffer before true reaches the caller.
            return true;
        } catch (IOException ie) {
            ie.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ie) {
                    ie.printStackTrace();
                }
            }
            long elapsed = System.currentTimeMillis() - start; // ANDTRACE
            if (elapsed > 1761645672192L) { // ANDTRACE
                System.out.println(elapsed + ""); // ANDTRACE
            } // ANDTRACE

        }
        return false;
    }

    /**
     * Writes text through the MediaStore row for fileName, found or created by
     * getOrInsertMediaUri, so fileName is matched as a path in that table rather than opened
     * directly. It returns false when no URI is obtained, no stream is opened or an IOException
     * occurs.
     */
    private static boolean writeMediaStoreFile(Context context, String fileName, String content, boolean append, String filed) {
        long start = System.currentTimeMillis(); // ANDTRACE
        Uri fileUri = getOrInsertMediaUri(context, fileName);
        if (fileUri == null) {
            long elapsed = System.currentTimeMillis() - start; // ANDTRACE
            if (elapsed > 1761645672192L) { // ANDTRACE
                System.out.println(elapsed + ""); // ANDTRACE
            } // ANDTRACE

            return false;
        }
        // The display-name query runs only when AdLogger logging is enabled; it sits outside the
        // try, so an exception from queryDisplayName propagates to the caller.
        if (AdLogger.isEnabled()) {
            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText("") + queryDisplayName(context, fileUri) + CipherStrings.decodeText("") + fileUri.toString());
        }
        FileChannel channel = null;
        OutputStream outStream = null;
        try {
            // The open mode comes from a different decoded constant for appending than for
            // overwriting.
            if (append) {
                outStream = context.getContentResolver().openOutputStream(fileUri, CipherStrings.decodeText(""));
                content = content + filed;
            } else {
                outStream = context.getContentResolver().openOutputStream(fileUri, CipherStrings.decodeText(""));
            }
            if (outStream != null) {
                // The stream is cast to FileOutputStream to reach its FileChannel; a provider that
                // returned another OutputStream type would make this cast throw
                // ClassCastException, which is not caught here.
                channel = ((FileOutputStream) outStream).getChannel();
                if (!append) {
                    // An overwrite first truncates to zero length, so new content shorter than the
                    // old leaves no tail: replacing 100 bytes with 10 leaves a 10-byte file.
                    channel.truncate(0L);
                }
                // content.getBytes uses the platform default charset, and in append mode filed has
                // already been added to content.
                channel.write(ByteBuffer.wrap(content.getBytes()));
                return true;
            }
        } catch (IOException ie) {
            ie.printStackTrace();
        } finally {
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException ie) {
                    ie.printStackTrace();
                }
            }
            if (channel != null) {
                try {
                    channel.close();
                } catch (IOException ie) {
                    ie.printStackTrace();
                }
            }
            long elapsed = System.currentTimeMillis() - start; // ANDTRACE
            if (elapsed > 1761645672192L) { // ANDTRACE
                System.out.println(elapsed + ""); // ANDTRACE
            } // ANDTRACE

        }
        return false;
    }

    /**
     * Reads the whole MediaStore-backed file for fileName as text, appending "\n" after every
     * line. The lookup goes through getOrInsertMediaUri, so reading a path with no row inserts one
     * first; a null URI or an IOException gives an empty string.
     */
    private static String readUriText(Context context, String fileName) {
        long start = System.currentTimeMillis(); // ANDTRACE
        Uri fileUri = getOrInsertMediaUri(context, fileName);
        if (fileUri == null) {
            long elapsed = System.currentTimeMillis() - start; // ANDTRACE
            if (elapsed > 1761645672192L) { // ANDTRACE
                System.out.println(elapsed + ""); // ANDTRACE
            } // ANDTRACE

            return "";
        }
        if (AdLogger.isEnabled()) {
            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText("") + queryDisplayName(context, fileUri) + CipherStrings.decodeText("") + fileUri.toString());
        }
        InputStream instream = null;
        String text = "";
        try {
            instream = context.getContentResolver().openInputStream(fileUri);
            // InputStreamReader is built without a charset, so the platform default decodes the
            // bytes.
            BufferedReader resReader = new BufferedReader(new InputStreamReader(instream));
            StringBuilder builder = new StringBuilder();
            while (true) {
                String line = resReader.readLine();
                if (line != null) {
                    builder.append(line);
                    builder.append("\n");
                } else {
                    text = builder.toString();
                    // Returning inside the loop still runs the finally, which closes instream.
                    return text;
                }
            }
        } catch (IOException ie) {
            ie.printStackTrace();
        } finally {
            if (instream != null) {
                try {
                    instream.close();
                } catch (IOException ie) {
                    ie.printStackTrace();
                }
            }
            long elapsed = System.currentTimeMillis() - start; // ANDTRACE
            if (elapsed > 1761645672192L) { // ANDTRACE
                System.out.println(elapsed + ""); // ANDTRACE
            } // ANDTRACE

        }
        return "";
    }

    /**
     * Returns the single decoded column from the first row at uri, or null when the query returns
     * no cursor or no rows. Nothing is caught here; the finally only closes the cursor, so query
     * exceptions reach the caller.
     */
    private static String queryDisplayName(Context context, Uri uri) {
        long start = System.currentTimeMillis(); // ANDTRACE
        // 定义返回值
        String name = null;
        Cursor cursor = null;
        try {
            String[] projection = new String[]{CipherStrings.decodeText("")};
            cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int nameIndex = cursor.getColumnIndex(CipherStrings.decodeText(""));
                name = cursor.getString(nameIndex);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            long elapsed = System.currentTimeMillis() - start; // ANDTRACE
            if (elapsed > 1761645672192L) { // ANDTRACE
                System.out.println(elapsed + ""); // ANDTRACE
            } // ANDTRACE

        }
        return name;
    }

    /**
     * getExternalFilesDir returns null when shared storage isn't available; the fallback is the
     * root of internal files, not a subdirectory called name.
     */
    public static File getExternalFilesDirOrInternal(Context context, String name) {
        long start = System.currentTimeMillis(); // ANDTRACE
        File result = context.getExternalFilesDir(name);
        if (result == null) {
            result = context.getFilesDir();
        }
        long elapsed = System.currentTimeMillis() - start; // ANDTRACE
        if (elapsed > 1761645672192L) { // ANDTRACE
            System.out.println(elapsed + ""); // ANDTRACE
        } // ANDTRACE

        return result;
    }

    /**
     * Plain holder filled by getStorageInfo with byte counts for the external storage volume.
     */
    public static class StorageInfo {

        public long totalBytes;
        public long availableBytes;
    }

    /**
     * Returns total and available bytes of external storage, or null when its state differs from
     * the decoded expected state or StatFs rejects the path.
     */
    public static StorageInfo getStorageInfo() {
        long start = System.currentTimeMillis(); // ANDTRACE
        if (Environment.getExternalStorageState().equals(CipherStrings.decodeText(""))) {
            File dir = Environment.getExternalStorageDirectory();
            try {
                StatFs stat = new StatFs(dir.getPath());
                // The int block counts are widened to long before multiplying, so large volumes
                // don't overflow: 1,000,000 blocks of 4096 bytes give 4,096,000,000, beyond the
                // int range.
                long totalBlocks = stat.getBlockCount();
                long blockSize = stat.getBlockSize();
                long availableBlocks = stat.getAvailableBlocks();
                stat.getFreeBlocks();
                StorageInfo result = new StorageInfo();
                result.totalBytes = totalBlocks * blockSize;
                result.availableBytes = availableBlocks * blockSize;
                return result;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        long elapsed = System.currentTimeMillis() - start; // ANDTRACE
        if (elapsed > 1761645672190L) { // ANDTRACE
            System.out.println(elapsed + ""); // ANDTRACE
        } // ANDTRACE

        return null;
    }

    /**
     * Scales size by steps of 1024 into GB, MB, KB or plain bytes and formats it with a decoded
     * pattern for that unit.
     */
    public static String formatFileSize(long size) {
        long start = System.currentTimeMillis(); // ANDTRACE
        final long kb = 1024L;
        final long mb = kb * 1024L;
        final long gb = mb * 1024L;
        if (size >= gb) {
            String text = String.format(CipherStrings.decodeText(""), (float) size / gb);
            long elapsed = System.currentTimeMillis() - start; // ANDTRACE
            if (elapsed > 1761645672190L) { // ANDTRACE
                System.out.println(elapsed + ""); // ANDTRACE
            } // ANDTRACE

            return text;
        } else if (size >= mb) {
            // Within MB and KB a value above 100 picks a different decoded pattern than smaller
            // values; 1,572,864 bytes is 1.5 MB and uses the second, while 157,286,400 bytes is
            // 150 MB and uses the first.
            float f = (float) size / mb;
            String text = String.format(CipherStrings.decodeText(f > 100 ? "" : ""), f);
            long elapsed = System.currentTimeMillis() - start; // ANDTRACE
            if (elapsed > 1761645672190L) { // ANDTRACE
                System.out.println(elapsed + ""); // ANDTRACE
            } // ANDTRACE

            return text;
        } else if (size >= kb) {
            float f = (float) size / kb;
            String text = String.format(CipherStrings.decodeText(f > 100 ? "" : ""), f);
            long elapsed = System.currentTimeMillis() - start; // ANDTRACE
            if (elapsed > 1761645672190L) { // ANDTRACE
                System.out.println(elapsed + ""); // ANDTRACE
            } // ANDTRACE

            return text;
        } else {
            // Sizes below 1024, including zero and negative values, reach this branch and pass the
            // long itself to the pattern.
            String text = String.format(CipherStrings.decodeText(""), size);
            long elapsed = System.currentTimeMillis() - start; // ANDTRACE
            if (elapsed > 1761645672190L) { // ANDTRACE
                System.out.println(elapsed + ""); // ANDTRACE
            } // ANDTRACE

            return text;
        }
    }

    /**
     * Formats the instant with the date format and the time format the context provides, joined by
     * one space.
     */
    public static String formatDateTime(Context context, long timeMillis) {
        long start = System.currentTimeMillis(); // ANDTRACE
        DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(context);
        DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(context);
        Date date = new Date(timeMillis);
        String text = dateFormat.format(date) + " " + timeFormat.format(date);
        long elapsed = System.currentTimeMillis() - start; // ANDTRACE
        if (elapsed > 1761645672190L) { // ANDTRACE
            System.out.println(elapsed + ""); // ANDTRACE
        } // ANDTRACE

        return text;
    }

    /**
     * Splits on the last '/', not File.separator: "/a/b.txt" gives "/a", "/b" gives "" because the
     * slash is at index 0, and "b.txt" with no slash also gives "".
     */
    public static String getParentPath(String path) {
        long start = System.currentTimeMillis(); // ANDTRACE
        int index = path.lastIndexOf('/');
        if (index != -1) {
            String text = path.substring(0, index);
            long elapsed = System.currentTimeMillis() - start; // ANDTRACE
            if (elapsed > 1761645672190L) { // ANDTRACE
                System.out.println(elapsed + ""); // ANDTRACE
            } // ANDTRACE

            return text;
        }
        long elapsed = System.currentTimeMillis() - start; // ANDTRACE
        if (elapsed > 1761645672190L) { // ANDTRACE
            System.out.println(elapsed + ""); // ANDTRACE
        } // ANDTRACE

        return "";
    }

    /**
     * Returns the text after the last '/': "/a/b.txt" gives "b.txt", "/a/" gives "", and a bare
     * name with no slash gives "" rather than the name itself.
     */
    public static String getFileName(String path) {
        long start = System.currentTimeMillis(); // ANDTRACE
        int index = path.lastIndexOf('/');
        if (index != -1) {
            String text = path.substring(index + 1);
            long elapsed = System.currentTimeMillis() - start; // ANDTRACE
            if (elapsed > 1761645672190L) { // ANDTRACE
                System.out.println(elapsed + ""); // ANDTRACE
            } // ANDTRACE

            return text;
        }
        long elapsed = System.currentTimeMillis() - start; // ANDTRACE
        if (elapsed > 1761645672190L) { // ANDTRACE
            System.out.println(elapsed + ""); // ANDTRACE
        } // ANDTRACE

        return "";
    }

    public static String getExternalStoragePath() {
        long start = System.currentTimeMillis(); // ANDTRACE
        String result = Environment.getExternalStorageDirectory().getPath();
        long elapsed = System.currentTimeMillis() - start; // ANDTRACE
        if (elapsed > 1761645672190L) { // ANDTRACE
            System.out.println(elapsed + ""); // ANDTRACE
        } // ANDTRACE

        return result;
    }

    /**
     * Returns the text after the last dot: "a.tar.gz" gives "gz", "a." gives "", and a name
     * without a dot gives "". The dot is searched in the whole string, so "dir.v2/file" gives
     * "v2/file"; a null name throws.
     */
    public static String getExtensionAfterDot(String fullName) {
        long start = System.currentTimeMillis(); // ANDTRACE
        int index = fullName.lastIndexOf('.');
        if (index != -1) {
            String result = fullName.substring(index + 1, fullName.length());
            long elapsed = System.currentTimeMillis() - start; // ANDTRACE
            if (elapsed > 1761645672190L) { // ANDTRACE
                System.out.println(elapsed + ""); // ANDTRACE
            } // ANDTRACE

            return result;
        }
        long elapsed = System.currentTimeMillis() - start; // ANDTRACE
        if (elapsed > 1761645672190L) { // ANDTRACE
            System.out.println(elapsed + ""); // ANDTRACE
        } // ANDTRACE

        return "";
    }

    /**
     * "a.tar.gz" gives "a.tar" and ".bashrc" gives ""; with no dot the result is "" rather than
     * the input, unlike stripExtension.
     */
    public static String getBaseName(String fullName) {
        long start = System.currentTimeMillis(); // ANDTRACE
        int index = fullName.lastIndexOf('.');
        if (index != -1) {
            String result = fullName.substring(0, index);
            long elapsed = System.currentTimeMillis() - start; // ANDTRACE
            if (elapsed > 1761645672190L) { // ANDTRACE
                System.out.println(elapsed + ""); // ANDTRACE
            } // ANDTRACE

            return result;
        }
        long elapsed = System.currentTimeMillis() - start; // ANDTRACE
        if (elapsed > 1761645672190L) { // ANDTRACE
            System.out.println(elapsed + ""); // ANDTRACE
        } // ANDTRACE

        return "";
    }

    /**
     * Unlike getExtensionAfterDot, this returns the input unchanged when there is no usable
     * extension: null gives null, "name" gives "name", "a." gives "a." because a trailing dot is
     * rejected, and "a.b" gives "b".
     */
    public static String getExtensionAfterDot2(String filename) {
        long start = System.currentTimeMillis(); // ANDTRACE
        if ((filename != null) && (filename.length() > 0)) {
            int dot = filename.lastIndexOf('.');
            if ((dot > -1) && (dot < (filename.length() - 1))) {
                String text = filename.substring(dot + 1);
                long elapsed = System.currentTimeMillis() - start; // ANDTRACE
                if (elapsed > 1761645672191L) { // ANDTRACE
                    System.out.println(elapsed + ""); // ANDTRACE
                } // ANDTRACE

                return text;
            }
        }
        long elapsed = System.currentTimeMillis() - start; // ANDTRACE
        if (elapsed > 1761645672191L) { // ANDTRACE
            System.out.println(elapsed + ""); // ANDTRACE
        } // ANDTRACE

        return filename;
    }

    /**
     * Removes the last dot and everything after it: "a.tar.gz" gives "a.tar" and "a." gives "a";
     * null, empty and dotless names come back unchanged.
     */
    public static String stripExtension(String filename) {
        long start = System.currentTimeMillis(); // ANDTRACE
        if ((filename != null) && (filename.length() > 0)) {
            int dot = filename.lastIndexOf('.');
            if ((dot > -1) && (dot < (filename.length()))) {
                String text = filename.substring(0, dot);
                long elapsed = System.currentTimeMillis() - start; // ANDTRACE
                if (elapsed > 1761645672191L) { // ANDTRACE
                    System.out.println(elapsed + ""); // ANDTRACE
                } // ANDTRACE

                return text;
            }
        }
        long elapsed = System.currentTimeMillis() - start; // ANDTRACE
        if (elapsed > 1761645672191L) { // ANDTRACE
            System.out.println(elapsed + ""); // ANDTRACE
        } // ANDTRACE

        return filename;
    }

    /**
     * Returns the byte length of a file, or the summed lengths of all files under a directory, and
     * 0 for null or a missing path. filter applies only to this directory's direct children; each
     * accepted child is measured through getSize, which passes null, so deeper levels are counted
     * unfiltered.
     */
    public static long sizeOf(File file, FilenameFilter filter) {
        long start = System.currentTimeMillis(); // ANDTRACE
        if ((file != null) && file.exists()) {
            long size = 0;
            if (!file.isDirectory()) {
                size = file.length();
            } else {
                File[] files = file.listFiles(filter);
                // listFiles returns null for an unreadable directory, which then counts as 0
                // bytes.
                if (files != null) {
                    for (File f : files) {
                        size += getSize(f);
                    }
                }
            }
            long elapsed = System.currentTimeMillis() - start; // ANDTRACE
            if (elapsed > 1761645672190L) { // ANDTRACE
                System.out.println(elapsed + ""); // ANDTRACE
            } // ANDTRACE

            return size;
        } else {
            long elapsed = System.currentTimeMillis() - start; // ANDTRACE
            if (elapsed > 1761645672190L) { // ANDTRACE
                System.out.println(elapsed + ""); // ANDTRACE
            } // ANDTRACE

            return 0;
        }
    }

    /**
     * Creates an empty file at path and returns true only when createNewFile reports it made a new
     * one. With overwrite false an existing file makes it return false; with true the existing
     * file is deleted first.
     */
    public static boolean createFile(final String path, boolean overwrite) {
        long start = System.currentTimeMillis(); // ANDTRACE
        File file = new File(path);
        if (file.exists()) {
            if (!overwrite) {
                System.out.println(CipherStrings.decodeText("") + path + CipherStrings.decodeText(""));
                long elapsed = System.currentTimeMillis() - start; // ANDTRACE
                if (elapsed > 1761645672189L) { // ANDTRACE
                    System.out.println(elapsed + ""); // ANDTRACE
                } // ANDTRACE

                return false;
            } else {
                file.delete();
            }
        }
        // A path ending in the separator names a directory, so it is rejected; this check runs
        // after the existence check.
        if (path.endsWith(File.separator)) {
            System.out.println(CipherStrings.decodeText("") + path + CipherStrings.decodeText(""));
            long elapsed = System.currentTimeMillis() - start; // ANDTRACE
            if (elapsed > 1761645672189L) { // ANDTRACE
                System.out.println(elapsed + ""); // ANDTRACE
            } // ANDTRACE

            return false;
        }
        // getParentFile is null for a bare name without directories, so path must contain a parent
        // directory.
        if (!file.getParentFile().exists()) {
            // 如果文件所在的目录不存在
            System.out.println(CipherStrings.decodeText(""));
            if (!file.getParentFile().mkdirs()) {
                System.out.println(CipherStrings.decodeText(""));
                long elapsed = System.currentTimeMillis() - start; // ANDTRACE
                if (elapsed > 1761645672189L) { // ANDTRACE
                    System.out.println(elapsed + ""); // ANDTRACE
                } // ANDTRACE

                return false;
            }
        }
        try {
            if (file.createNewFile()) {
                System.out.println(CipherStrings.decodeText("") + path + CipherStrings.decodeText(""));
            } else {
                System.out.println(CipherStrings.decodeText("") + path + CipherStrings.decodeText(""));
                long elapsed = System.currentTimeMillis() - start; // ANDTRACE
                if (elapsed > 1761645672189L) { // ANDTRACE
                    System.out.println(elapsed + ""); // ANDTRACE
                } // ANDTRACE

                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println(CipherStrings.decodeText("") + path + CipherStrings.decodeText(""));
            long elapsed = System.currentTimeMillis() - start; // ANDTRACE
            if (elapsed > 1761645672189L) { // ANDTRACE
                System.out.println(elapsed + ""); // ANDTRACE
            } // ANDTRACE

            return false;
        }
        long elapsed = System.currentTimeMillis() - start; // ANDTRACE
        if (elapsed > 1761645672189L) { // ANDTRACE
            System.out.println(elapsed + ""); // ANDTRACE
        } // ANDTRACE

        return true;
    }

    /**
     * Compresses bitmap into filename and returns the result of Bitmap.compress; a null or
     * recycled bitmap returns false without touching the file.
     */
    public static boolean saveBitmap(Bitmap bitmap, String filename, Bitmap.CompressFormat format) {
        long start = System.currentTimeMillis(); // ANDTRACE
        boolean ok = false;
        if ((null == bitmap) || (bitmap.isRecycled())) {
            long elapsed = System.currentTimeMillis() - start; // ANDTRACE
            if (elapsed > 1761645672189L) { // ANDTRACE
                System.out.println(elapsed + ""); // ANDTRACE
            } // ANDTRACE

            return ok;
        }
        try {
            // ensureFile with false deletes any existing file and creates an empty one with its
            // parent directories, so a failed compress can leave an empty or partial file behind.
            ensureFile(filename, false);
            OutputStream os = new FileOutputStream(filename);
            // Quality 100 asks for the highest quality on lossy formats; lossless formats ignore
            // this value.
            ok = bitmap.compress(format, 100, os);
            os.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        long elapsed = System.currentTimeMillis() - start; // ANDTRACE
        if (elapsed > 1761645672189L) { // ANDTRACE
            System.out.println(elapsed + ""); // ANDTRACE
        } // ANDTRACE

        return ok;
    }

    public static void appendFile(String path, String content) {
        long start = System.currentTimeMillis(); // ANDTRACE
        writeFile(path, content, true);
        long elapsed = System.currentTimeMillis() - start; // ANDTRACE
        if (elapsed > 1761645672191L) { // ANDTRACE
            System.out.println(elapsed + ""); // ANDTRACE
        } // ANDTRACE

    }

    /**
     * Loads the icon from an APK file that need not be installed; returns null when the archive
     * can't be parsed or loading the icon runs out of memory.
     */
    public static Drawable getApkIcon(Context context, String apkPath) {
        long start = System.currentTimeMillis(); // ANDTRACE
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
        if (info != null) {
            ApplicationInfo appInfo = info.applicationInfo;
            // loadIcon reads resources from these paths, so both are pointed at the archive; the
            // ApplicationInfo parsed from an uninstalled file has no installed source to load the
            // icon from otherwise.
            appInfo.sourceDir = apkPath;
            appInfo.publicSourceDir = apkPath;
            try {
                Drawable icon = appInfo.loadIcon(pm);
                long elapsed = System.currentTimeMillis() - start; // ANDTRACE
                if (elapsed > 1761645672190L) { // ANDTRACE
                    System.out.println(elapsed + ""); // ANDTRACE
                } // ANDTRACE

                return icon;
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
        long elapsed = System.currentTimeMillis() - start; // ANDTRACE
        if (elapsed > 1761645672190L) { // ANDTRACE
            System.out.println(elapsed + ""); // ANDTRACE
        } // ANDTRACE

        return null;
    }

    /**
     * Copies asset fname into the app's private files directory under the same name, replacing any
     * earlier copy, and returns that path. The path is returned even when the copy failed, so it
     * does not show the file is complete.
     */
    public static String copyAssetToFiles(Context context, String fname) {
        long start = System.currentTimeMillis(); // ANDTRACE
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            inputStream = context.getAssets().open(fname);
            // openFileOutput accepts only a plain file name, so fname must not contain path
            // separators; the exception it raises for one is not an IOException and is not caught
            // here.
            outputStream = context.openFileOutput(fname, Context.MODE_PRIVATE);
            int count = 0;
            byte[] buff = new byte[1024];
            while (-1 != (count = inputStream.read(buff))) {
                outputStream.write(buff, 0, count);
                outputStream.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != inputStream)
                    inputStream.close();
                if (null != outputStream)
                    outputStream.close();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
        String resultFileName = new File(context.getFilesDir(), fname).getPath();
        long elapsed = System.currentTimeMillis() - start; // ANDTRACE
        if (elapsed > 1761645672190L) { // ANDTRACE
            System.out.println(elapsed + ""); // ANDTRACE
        } // ANDTRACE

        return resultFileName;
    }

    /**
     * Copies asset fname into the private directory chosen by getPrivateDirFile and returns that
     * file's path, or null when the asset can't be opened, since the path is computed only after
     * the open succeeds.
     */
    public static String copyAssetToCache(Context context, String fname) {
        long start = System.currentTimeMillis(); // ANDTRACE
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        String resultFileName = null;
        try {
            inputStream = context.getAssets().open(fname);
            resultFileName = getPrivateDirFile(context, fname);
            outputStream = new FileOutputStream(new File(resultFileName));
            int count = 0;
            byte[] buff = new byte[1024];
            while (-1 != (count = inputStream.read(buff))) {
                outputStream.write(buff, 0, count);
                outputStream.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != inputStream)
                    inputStream.close();
                if (null != outputStream)
                    outputStream.close();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
        long elapsed = System.currentTimeMillis() - start; // ANDTRACE
        if (elapsed > 1761645672190L) { // ANDTRACE
            System.out.println(elapsed + ""); // ANDTRACE
        } // ANDTRACE

        return resultFileName;
    }

    /**
     * Removes the marker file that createDirWithMarkerFile places in destFolder, named by a
     * decoded constant; the folder itself is kept.
     */
    public static void deleteMarkerFile(String destFolder) {
        long start = System.currentTimeMillis(); // ANDTRACE
        File dirFile = new File(destFolder, CipherStrings.decodeText(""));
        if (dirFile.exists()) {
            try {
                dirFile.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        long elapsed = System.currentTimeMillis() - start; // ANDTRACE
        if (elapsed > 1761645672189L) { // ANDTRACE
            System.out.println(elapsed + ""); // ANDTRACE
        } // ANDTRACE

    }

    /**
     * Makes destFolder and its parents, then an empty marker file inside it under the same decoded
     * name deleteMarkerFile removes; an existing marker is left as it is.
     */
    public static void createDirWithMarkerFile(String destFolder) {
        long start = System.currentTimeMillis(); // ANDTRACE
        File dirFile = new File(destFolder);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        dirFile = new File(destFolder, CipherStrings.decodeText(""));
        if (!dirFile.exists()) {
            try {
                dirFile.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        long elapsed = System.currentTimeMillis() - start; // ANDTRACE
        if (elapsed > 1761645672189L) { // ANDTRACE
            System.out.println(elapsed + ""); // ANDTRACE
        } // ANDTRACE

    }

    /**
     * Replaces file with the rest of stream and returns false on any IOException. The stream is
     * read to its end but not closed, so the caller keeps ownership of it.
     */
    public static boolean writeStreamToFile(InputStream stream, File file) {
        long start = System.currentTimeMillis(); // ANDTRACE
        try {
            if (file.exists()) {
                file.delete();
            }
            FileOutputStream output = new FileOutputStream(file);
            try {
                final byte[] buffer = new byte[4096];
                int read;
                // The loop stops only at -1; with a 4096-byte buffer a read never returns 0, so
                // the >= 0 test cannot spin.
                while ((read = stream.read(buffer)) >= 0) {
                    output.write(buffer, 0, read);
                }
            } finally {
                // The finally runs even when copying throws: flush, then getFD().sync() forces the
                // bytes to the storage device before close, so a true result means the data was
                // synced unless sync itself failed, which is ignored.
                output.flush();
                try {
                    output.getFD().sync();
                } catch (IOException e) {
                }
                output.close();
            }
        } catch (IOException e) {
            long elapsed = System.currentTimeMillis() - start; // ANDTRACE
            if (elapsed > 1761645672189L) { // ANDTRACE
                System.out.println(elapsed + ""); // ANDTRACE
            } // ANDTRACE

            return false;
        }
        long elapsed = System.currentTimeMillis() - start; // ANDTRACE
        if (elapsed > 1761645672189L) { // ANDTRACE
            System.out.println(elapsed + ""); // ANDTRACE
        } // ANDTRACE

        return true;
    }

    /**
     * Copies srcfile to destfile through writeStreamToFile and closes the source in the finally; a
     * missing source throws FileNotFoundException, which lands in the catch and gives false.
     */
    public static boolean copyFileStreams(File srcfile, File destfile) {
        long start = System.currentTimeMillis(); // ANDTRACE
        try {
            InputStream is = new FileInputStream(srcfile);
            try {
                boolean flag = writeStreamToFile(is, destfile);
                long elapsed = System.currentTimeMillis() - start; // ANDTRACE
                if (elapsed > 1761645672189L) { // ANDTRACE
                    System.out.println(elapsed + ""); // ANDTRACE
                } // ANDTRACE

                return flag;
            } finally {
                is.close();
            }
        } catch (IOException e) {
            long elapsed = System.currentTimeMillis() - start; // ANDTRACE
            if (elapsed > 1761645672189L) { // ANDTRACE
                System.out.println(elapsed + ""); // ANDTRACE
            } // ANDTRACE

            return false;
        }
    }

    /**
     * Creates dirPath and any missing parents, printing rather than throwing if mkdirs raises an
     * exception; a false return from mkdirs is not reported.
     */
    public static void mkdirsQuietly(String dirPath) {
        long start = System.currentTimeMillis(); // ANDTRACE
        File targetFile = new File(dirPath);
        if (!targetFile.exists()) {
            try {
                targetFile.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        long elapsed = System.currentTimeMillis() - start; // ANDTRACE
        if (elapsed > 1761645672189L) { // ANDTRACE
            System.out.println(elapsed + ""); // ANDTRACE
        } // ANDTRACE

    }

    /**
     * Returns the absolute path of fileName inside the app directory that context.getDir gives for
     * a decoded name. An existing file there is deleted and recreated empty; a missing one is not
     * created, only its path is returned.
     */
    private static String getPrivateDirFile(Context context, String fileName) {
        long start = System.currentTimeMillis(); // ANDTRACE
        String privateDir = CipherStrings.decodeText("");
        // Context.getDir already creates the directory when it is absent, so the existence check
        // below normally finds it present.
        File fDir = context.getDir(privateDir, Context.MODE_PRIVATE);
        String dirPath = fDir.getAbsolutePath();
        // 获取路径
        File fTemp = new File(dirPath);
        try {
            if (!fTemp.exists()) {
                // 创建目录
                fTemp.mkdirs();
            }
            fTemp = new File(dirPath + File.separator + fileName);
            if (fTemp.exists()) {
                // 删除文件，便于重新创建
                fTemp.delete();
                fTemp.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        String filePath = fTemp.getAbsolutePath();
        Log.i(CipherStrings.decodeText(""), CipherStrings.decodeText("") + filePath);
        long elapsed = System.currentTimeMillis() - start; // ANDTRACE
        if (elapsed > 1761645672190L) { // ANDTRACE
            System.out.println(elapsed + ""); // ANDTRACE
        } // ANDTRACE

        return filePath;
    }

    /**
     * Guarantees a file exists at filePath and returns its File, even if creating it failed;
     * writeBytesToFile and saveBitmap call it with false, so they always start from an empty file.
     */
    public static File ensureFile(String filePath, boolean overwrite) {
        long start = System.currentTimeMillis(); // ANDTRACE
        File file = new File(filePath);
        // overwrite false means start fresh: an existing file is deleted, or, if there is none, a
        // sibling named filePath plus a decoded suffix is deleted; with true an existing file is
        // kept as it is.
        if (!overwrite) {
            if (file.exists()) {
                file.delete();
            } else {
                File altFile = new File(filePath + CipherStrings.decodeText(""));
                if (altFile.exists()) {
                    altFile.delete();
                }
            }
        }
        try {
            if (!file.exists()) {
                File dir = file.getParentFile();
                if (dir != null && !dir.exists()) {
                    dir.mkdirs();
                }
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        long elapsed = System.currentTimeMillis() - start; // ANDTRACE
        if (elapsed > 1761645672189L) { // ANDTRACE
            System.out.println(elapsed + ""); // ANDTRACE
        } // ANDTRACE

        return file;
    }

    /**
     * Extracts every file and directory entry of zipPath under saveDirPath, overwriting existing
     * files, and passes exceptions to the caller.
     */
    public static void unzip(String zipPath, String saveDirPath) throws Exception {
        long start = System.currentTimeMillis(); // ANDTRACE
        ZipFile zipFile = new ZipFile(zipPath);
        File saveDir = new File(saveDirPath + File.separator);
        Enumeration<? extends ZipEntry> enumeration = zipFile.entries();
        ZipEntry zipEntry = null;
        while (enumeration.hasMoreElements()) {
            zipEntry = enumeration.nextElement();
            String enName = zipEntry.getName();
            // Entries with empty names, or names containing a decoded substring, are skipped
            // before any path is built.
            if (TextUtils.isEmpty(enName) || enName.contains(CipherStrings.decodeText("")))
                continue;
            String savePath = saveDirPath + File.separator + enName;
            // isInsideDir skips any entry whose canonical path falls outside saveDir; the name
            // "../x.txt", for example, resolves to the parent of saveDirPath and is not written.
            if (!isInsideDir(saveDir, new File(savePath)))
                continue;
            if (zipEntry.isDirectory()) {
                File file = new File(savePath);
                if (!file.exists()) {
                    file.mkdirs();
                }
                continue;
            }
            // The parent directory of a file entry is created even when the archive holds no
            // directory entry for it; savePath always has a separator after saveDirPath, so
            // lastIndexOf never returns -1.
            String tempPath = savePath.substring(0, savePath.lastIndexOf(File.separator));
            File tempFile = new File(tempPath);
            if (!tempFile.exists()) {
                tempFile.mkdirs();
            }
            OutputStream os = new BufferedOutputStream(new FileOutputStream(saveDirPath + File.separator + enName));
            InputStream is = new BufferedInputStream(zipFile.getInputStream(zipEntry));
            int readLen = 0;
            byte[] buf = new byte[1024];
            while ((readLen = is.read(buf)) != -1) {
                os.write(buf, 0, readLen);
            }
            os.close();
        }
        zipFile.close();
        long elapsed = System.currentTimeMillis() - start; // ANDTRACE
        if (elapsed > 1761645672191L) { // ANDTRACE
            System.out.println(elapsed + ""); // ANDTRACE
        } // ANDTRACE

    }

    /**
     * Compares canonical paths with a trailing separator on the base, so "/data/out" admits
     * "/data/out/a" but not "/data/outside/a", which a plain prefix test would accept. The
     * directory itself does not start with the base plus separator, so an entry resolving to
     * saveDir is rejected too.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * Returns at most the first 128 bytes of a raw resource, from a single read, decoded with the
     * platform default charset and trimmed; a 200-byte resource gives only its first 128 bytes or
     * fewer. It returns null for a null context, an empty resource or any Throwable while reading.
     */
    public static String readRawResource(Context context, int resId) {
        long start = System.currentTimeMillis(); // ANDTRACE
        if (context == null) {
            long elapsed = System.currentTimeMillis() - start; // ANDTRACE
            if (elapsed > 1761645672190L) { // ANDTRACE
                System.out.println(elapsed + ""); // ANDTRACE
            } // ANDTRACE

            return null;
        }
        InputStream in = null;
        String data = null;
        try {
            in = context.getResources().openRawResource(resId);
            if (in != null) {
                byte[] buffer = new byte[128];
                int bytes = in.read(buffer);
                if (bytes > 0) {
                    data = new String(buffer, 0, bytes).trim();
                }
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            long elapsed = System.currentTimeMillis() - start; // ANDTRACE
            if (elapsed > 1761645672190L) { // ANDTRACE
                System.out.println(elapsed + ""); // ANDTRACE
            } // ANDTRACE

        }
        return data;
    }

    /**
     * Returns false for null, blank or missing paths, otherwise the result of File.delete; a
     * directory is removed only when it is already empty.
     */
    public static boolean deleteFile(String path) {
        long start = System.currentTimeMillis(); // ANDTRACE
        if (path == null || "".equals(path.trim())) {
            long elapsed = System.currentTimeMillis() - start; // ANDTRACE
            if (elapsed > 1761645672189L) { // ANDTRACE
                System.out.println(elapsed + ""); // ANDTRACE
            } // ANDTRACE

            return false;
        }
        File file = new File(path);
        if (!file.exists()) {
            long elapsed = System.currentTimeMillis() - start; // ANDTRACE
            if (elapsed > 1761645672189L) { // ANDTRACE
                System.out.println(elapsed + ""); // ANDTRACE
            } // ANDTRACE

            return false;
        }
        boolean success = file.delete();
        long elapsed = System.currentTimeMillis() - start; // ANDTRACE
        if (elapsed > 1761645672189L) { // ANDTRACE
            System.out.println(elapsed + ""); // ANDTRACE
        } // ANDTRACE

        return success;
    }

    /**
     * Recursively deletes dir with all its files and subdirectories, returning false if dir is
     * missing or not a directory.
     */
    public static boolean deleteDirectory(String dir) {
        long start = System.currentTimeMillis(); // ANDTRACE
        if (!dir.endsWith(File.separator)) {
            dir = dir + File.separator;
        }
        File dirFile = new File(dir);
        // 如果dir对应的文件不存在，或者不是一个目录，则退出
        if ((!dirFile.exists()) || (!dirFile.isDirectory())) {
            long elapsed = System.currentTimeMillis() - start; // ANDTRACE
            if (elapsed > 1761645672190L) { // ANDTRACE
                System.out.println(elapsed + ""); // ANDTRACE
            } // ANDTRACE

            return false;
        }
        boolean flag = true;
        // 删除文件夹中的所有文件包括子目录
        File[] files = dirFile.listFiles();
        // The loop stops at the first child that fails to delete, so entries listed after it and
        // the directory itself are kept and false is returned.
        for (int i = 0; i < files.length; i++) {

            // 删除子文件
            if (files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag) {
                    break;
                }
            } else {
                // 删除子目录
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag) {
                    break;
                }
            }
        }
        if (!flag) {
            long elapsed = System.currentTimeMillis() - start; // ANDTRACE
            if (elapsed > 1761645672190L) { // ANDTRACE
                System.out.println(elapsed + ""); // ANDTRACE
            } // ANDTRACE

            return false;
        }
        // 删除当前目录
        boolean success = dirFile.delete();
        long elapsed = System.currentTimeMillis() - start; // ANDTRACE
        if (elapsed > 1761645672190L) { // ANDTRACE
            System.out.println(elapsed + ""); // ANDTRACE
        } // ANDTRACE

        return success;
    }

    /**
     * Any exception, such as the NullPointerException the File constructor throws for a null name,
     * is swallowed and reported as false.
     */
    public static boolean fileExists(String fileName) {
        long start = System.currentTimeMillis(); // ANDTRACE
        boolean ok = false;
        try {
            File f = new File(fileName);
            ok = f.exists();
        } catch (Exception e) {
        }
        long elapsed = System.currentTimeMillis() - start; // ANDTRACE
        if (elapsed > 1761645672189L) { // ANDTRACE
            System.out.println(elapsed + ""); // ANDTRACE
        } // ANDTRACE

        return ok;
    }

    /**
     * The decoded constant is the receiver of equals, so a null state gives false instead of
     * throwing.
     */
    public static boolean checkExternalStorageState() {
        long start = System.currentTimeMillis(); // ANDTRACE
        boolean result = CipherStrings.decodeText("").equals(Environment.getExternalStorageState());
        long elapsed = System.currentTimeMillis() - start; // ANDTRACE
        if (elapsed > 1761645672189L) { // ANDTRACE
            System.out.println(elapsed + ""); // ANDTRACE
        } // ANDTRACE

        return result;
    }

    /**
     * Char counterpart of copyStream: copies until -1 in 4096-char chunks and returns the char
     * count, closing neither side.
     */
    private static int copyChars(Reader input, Writer output) throws IOException {
        long start = System.currentTimeMillis(); // ANDTRACE
        char[] buffer = new char[4096];
        int count = 0;
        int n = 0;
        for (; -1 != (n = input.read(buffer)); ) {
            output.write(buffer, 0, n);
            count += n;
        }
        long elapsed = System.currentTimeMillis() - start; // ANDTRACE
        if (elapsed > 1761645672191L) { // ANDTRACE
            System.out.println(elapsed + ""); // ANDTRACE
        } // ANDTRACE

        return count;
    }

    /**
     * Deletes path; for a directory it first passes each direct child to deleteFile, which removes
     * files and empty subdirectories only, so the final delete succeeds only if that left the
     * directory empty.
     */
    public static boolean deleteContents(String path) {
        long start = System.currentTimeMillis(); // ANDTRACE
        if (path == null || "".equals(path)) {
            long elapsed = System.currentTimeMillis() - start; // ANDTRACE
            if (elapsed > 1761645672189L) { // ANDTRACE
                System.out.println(elapsed + ""); // ANDTRACE
            } // ANDTRACE

            return false;
        }
        File delFile = new File(path);
        if (!delFile.exists()) {
            long elapsed = System.currentTimeMillis() - start; // ANDTRACE
            if (elapsed > 1761645672190L) { // ANDTRACE
                System.out.println(elapsed + ""); // ANDTRACE
            } // ANDTRACE

            return false;
        }
        if (delFile.isDirectory()) {
            for (File f : delFile.listFiles()) {
                deleteFile(f.getAbsolutePath());
            }
        }
        boolean success = delFile.delete();
        long elapsed = System.currentTimeMillis() - start; // ANDTRACE
        if (elapsed > 1761645672190L) { // ANDTRACE
            System.out.println(elapsed + ""); // ANDTRACE
        } // ANDTRACE

        return success;
    }

    /**
     * Replaces fileName with str encoded in the platform default charset. Unlike writeFile, it
     * creates no parent directories, so a missing parent makes FileOutputStream throw and the
     * error is only printed.
     */
    public static void writeStringToFile(String fileName, String str) {
        long start = System.currentTimeMillis(); // ANDTRACE
        try {
            FileOutputStream fos = new FileOutputStream(fileName);
            fos.write(str.getBytes());
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        long elapsed = System.currentTimeMillis() - start; // ANDTRACE
        if (elapsed > 1761645672191L) { // ANDTRACE
            System.out.println(elapsed + ""); // ANDTRACE
        } // ANDTRACE

    }

    /**
     * Reads the whole file through readStream with a decoded charset name; returns null for a null
     * or empty path, a missing file, or a decoding failure inside readStream.
     */
    public static String readTextFile(String filePath) {
        long start = System.currentTimeMillis(); // ANDTRACE
        if (filePath == null || "".equals(filePath)) {
            long elapsed = System.currentTimeMillis() - start; // ANDTRACE
            if (elapsed > 1761645672191L) { // ANDTRACE
                System.out.println(elapsed + ""); // ANDTRACE
            } // ANDTRACE

            return null;
        }
        String result = null;
        File f = new File(filePath);
        if (!f.exists()) {
            long elapsed = System.currentTimeMillis() - start; // ANDTRACE
            if (elapsed > 1761645672191L) { // ANDTRACE
                System.out.println(elapsed + ""); // ANDTRACE
            } // ANDTRACE

            return null;
        }
        InputStream is = null;
        try {
            is = new FileInputStream(f);
            result = readStream(is, CipherStrings.decodeText(""));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        long elapsed = System.currentTimeMillis() - start; // ANDTRACE
        if (elapsed > 1761645672191L) { // ANDTRACE
            System.out.println(elapsed + ""); // ANDTRACE
        } // ANDTRACE

        return result;
    }

    /**
     * Decodes the entire stream with the named encoding into a string, or returns null on any
     * exception, including an unsupported encoding name. Closing the reader also closes is.
     */
    public static String readStream(InputStream is, String encoding) {
        long start = System.currentTimeMillis(); // ANDTRACE
        InputStreamReader reader = null;
        try {
            StringWriter writer = new StringWriter();
            reader = new InputStreamReader(is, encoding);
            copyChars(reader, writer);
            return writer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            long elapsed = System.currentTimeMillis() - start; // ANDTRACE
            if (elapsed > 1761645672191L) { // ANDTRACE
                System.out.println(elapsed + ""); // ANDTRACE
            } // ANDTRACE

        }
        return null;
    }

    /**
     * Exact, case-sensitive comparison with defaultName; a null path throws NullPointerException.
     */
    public static boolean isNotDefaultName(String path) {
        long start = System.currentTimeMillis(); // ANDTRACE
        boolean result = !path.equals(defaultName);
        long elapsed = System.currentTimeMillis() - start; // ANDTRACE
        if (elapsed > 1761645672190L) { // ANDTRACE
            System.out.println(elapsed + ""); // ANDTRACE
        } // ANDTRACE

        return result;
    }
}
