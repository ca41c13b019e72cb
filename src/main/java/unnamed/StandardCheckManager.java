/*
 * A lazily created singleton tracks three fixed standard items, each with an id, a type and a
 * checked flag. Callers mark items done by type through markDone and query them with isChecked.
 * checkStandard is called repeatedly from an activity: the first call records a start time, and a
 * call more than 20 seconds later reads a persisted flag. If that flag is unset, it shows a dialog
 * listing the items when not all are checked, then persists the flag.
 */
package unnamed;

import android.app.Activity;
import android.os.SystemClock;

import com.yao.guang.standard.CheckStandardDialog;

import java.util.ArrayList;
import java.util.List;

public class StandardCheckManager {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile StandardCheckManager instance;
    private List<StandardItem> items;
    /**
     * Any value at or below zero means timing has not started.
     */
    private long lastCheckTime = -1;
    private boolean passed = false;

    private StandardCheckManager() {
        items = new ArrayList<>();
        // Ids run 1 to 3 and types 0 to 2, and lookups match on type, so markDone(0) marks the
        // item whose id is 0x01.
        items.add(new StandardItem(0x01, 0, CipherStrings.decodeText(""), CipherStrings.decodeText(""),
                false));
        items.add(new StandardItem(0x02, 1, CipherStrings.decodeText(""), CipherStrings.decodeText(""),
                false));
        items.add(new StandardItem(0x03, 2, CipherStrings.decodeText(""), CipherStrings.decodeText(""),
                false));
    }

    public static StandardCheckManager getInstance() {
        if (instance == null) {
            synchronized (StandardCheckManager.class) {
                if (instance == null) {
                    instance = new StandardCheckManager();
                }
            }
        }
        return instance;
    }

    /**
     * 首次调用记录时间，超过20秒后检查一次各项是否达标，未全部达标时弹窗提示
     */
    public static void checkStandard(Activity activity) {
        //没启用不校验
        if (!AppConfig.isEnabledByConfig()) {
            return;
        }

        //已校验通过
        if (getInstance().passed) {
            return;
        }

        //首次调用，记录开始时间
        if (getInstance().lastCheckTime <= 0) {
            getInstance().lastCheckTime = SystemClock.elapsedRealtime();
            // The first call only starts the clock, so the check runs on a later call.
            return;
        }

        //时间未到
        if ((SystemClock.elapsedRealtime() - getInstance().lastCheckTime) <= 20 * 1000) {
            return;
        }

        //读取是否已检查过
        PrefStore storage = new PrefStore(activity.getApplicationContext(),
                CipherStrings.decodeText(""));
        // A flag stored by an earlier run sets passed, so the check is skipped for the rest of
        // this process.
        getInstance().passed = storage.getBoolean(CipherStrings.decodeText(""));
        if (getInstance().passed) {
            return;
        }

        // Set before the dialog so that later calls return at once, even if this one shows the
        // dialog.
        getInstance().passed = true;

        //未全部达标时弹窗提示
        if (!getInstance().isAllChecked()) {
            new CheckStandardDialog(activity).show(describe());
        }

        //存储
        storage.putBoolean(CipherStrings.decodeText(""), true);
    }

    public static boolean isChecked(int id) {
        for (StandardItem item : getInstance().items) {
            if (StandardItem.getType(item) == id) {
                return StandardItem.isChecked(item);
            }
        }

        // An unknown type is reported as checked.
        return true;
    }

    /**
     * 改变状态
     */
    public static void markDone(int id) {
        // Only the first item with a matching type is marked, and an unknown type changes nothing.
        for (StandardItem item : getInstance().items) {
            if (StandardItem.getType(item) == id) {
                item.markChecked();
                return;
            }
        }
    }

    public static String describe() {
        int i = 0;
        StringBuffer sb = new StringBuffer();
        for (StandardItem item : getInstance().items) {
            // A newline goes between items, but not before the first or after the last.
            if (i != 0) {
                sb.append("\n");
            }
            sb.append(item.toString());
            i++;
        }
        return sb.toString();
    }

    public boolean isAllChecked() {
        for (StandardItem item : getInstance().items) {
            if (!StandardItem.isChecked(item)) {
                return false;
            }
        }
        return true;
    }

    public class StandardItem {
        private int id;
        private int type;
        private String title;
        private String description;
        private boolean checked;

        public StandardItem(int id, int type, String title, String description, boolean checked) {
            this.id = id;
            this.type = type;
            this.title = title;
            this.description = description;
            this.checked = checked;
        }

        /**
         * These static accessors take the item as an argument instead of reading from this.
         */
        public static int getType(StandardItem item) {
            return item.type;
        }

        public static boolean isChecked(StandardItem item) {
            return item.checked;
        }

        @Override
        public String toString() {
            StringBuffer sb = new StringBuffer();
            sb.append(id).append(CipherStrings.decodeText(""));
            sb.append(title).append(CipherStrings.decodeText(""));
            sb.append(CipherStrings.decodeText(checked ? "" : ""));
            // Only unchecked items add their description, on an indented line of its own.
            if (!checked) {
                sb.append("\n ").append(description);
            }
            return sb.toString();
        }

        public void markChecked() {
            checked = true;
        }
    }

    public interface StandardStatus {
        int NONE = 0;
        int PENDING = 1;
        int DONE = 2;
    }
}
