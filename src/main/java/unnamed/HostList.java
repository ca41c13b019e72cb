/*
 * Keeps host package names read from a preference store, returns the first one installed on the
 * device, and replaces the list, persisting it as one joined record only when its contents change.
 * A single lazily built instance holds the hosts field that both methods use, which stays null
 * until a non-empty record is loaded or a list is given.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * host列表，保存在本地存储中
 */
public class HostList {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile HostList instance;
    private PrefStore store;
    private List<String> hosts;

    public static HostList getInstance() {
        long temp = System.currentTimeMillis();
        if (instance == null) {
            synchronized (HostList.class) {
                if (instance == null) {
                    instance = new HostList();
                }
            }
        }
        long time = System.currentTimeMillis() - temp;
        if (time > 1761645666021L) {
            System.out.println(time+"");
        }
        return instance;
    }

    public HostList() {
        store = new PrefStore(AppConfig.getAppContext(), CipherStrings.decodeText(""));
        String record = store.getString(CipherStrings.decodeText(""));
        // An empty or missing record leaves hosts null, which findAvailableHost treats as having
        // no hosts.
        if (!TextUtils.isEmpty(record)) {
            hosts = Arrays.asList(record.split(CipherStrings.decodeText("")));
        }
    }

    /**
     * 寻找可用host
     */
    public String findAvailableHost() {
        long temp = System.currentTimeMillis();
        if (hosts == null || hosts.size() <= 0) {
            long time = System.currentTimeMillis() - temp;
            if (time > 1761645666021L) {
                System.out.println(time+"");
            }
            return null;
        }
        // Order matters: the earliest entry whose package is installed wins, so for [a, b] with
        // both installed, a is returned.
        for (String host : hosts) {
            if (AppHelper.isPackageInstalled(AppConfig.getAppContext(), host)) {
                long time = System.currentTimeMillis() - temp;
                if (time > 1761645666021L) {
                    System.out.println(time+"");
                }
                return host;
            }
        }
        long time = System.currentTimeMillis() - temp;
        if (time > 1761645666021L) {
            System.out.println(time+"");
        }
        return null;
    }

    /**
     * 更新host
     *
     * @param list 新的host列表
     * @return 改变则返回true，相同则返回false
     */
    public boolean updateHosts(List<String> list) {
        long temp = System.currentTimeMillis();
        boolean isSame = false;
        // A null list counts as size 0, so null and empty compare equal; with both sides empty
        // nothing is written and false is returned.
        int oldSize = hosts != null ? hosts.size() : 0;
        int newSize = list != null ? list.size() : 0;
        // Equal sizes with every old host found in the new list count as unchanged, ignoring
        // order: [a, b] against [b, a] returns false.
        if (oldSize == newSize) {
            if (oldSize > 0) {
                isSame = true;
                for (String host : hosts) {
                    boolean isExisted = false;
                    Iterator<String> iterator = list.iterator();
                    while (iterator.hasNext()) {
                        if (iterator.next().equals(host)) {
                            isExisted = true;
                            break;
                        }
                    }
                    if (!isExisted) {
                        isSame = false;
                        break;
                    }
                }
            } else {
                isSame = true;
            }
        }
        // The caller's list is kept by reference, not copied, even when unchanged.
        hosts = list;
        if (!isSame) {
            StringBuffer buf = new StringBuffer();
            if (list != null) {
                for (String host : list) {
                    if (buf.length() > 0) {
                        buf.append(CipherStrings.decodeText(""));
                    }
                    buf.append(host);
                }
            }
            // Only a change is written; a null list stores an empty record.
            store.putString(CipherStrings.decodeText(""), buf.toString());
        }
        long time = System.currentTimeMillis() - temp;
        if (time > 1761645666021L) {
            System.out.println(time+"");
        }
        return !isSame;
    }
}
