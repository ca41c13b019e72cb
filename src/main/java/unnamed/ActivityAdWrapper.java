/*
 * Keeps a single shared registry that matches activity class names against configured substring
 * rules and can move a matched activity's decor view content into a proxy ad layout. Rules come in
 * through putRules, keyed by a string, and each value is a list of substrings tested with
 * contains() against Activity.getLocalClassName(). As a registered lifecycle callback it records
 * which rule keys matched on each activity creation, and on destruction it forgets the activity's
 * wrapped state and the size flag. removeKey drops only keys that have matched at least once.
 * updateSize and isSameSize track whether two consecutive non-zero sizes were equal.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yao.guang.adcore.ad.loader.manager.ProxyAdFrameLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ActivityAdWrapper implements Application.ActivityLifecycleCallbacks {

    /**
     * Declared volatile so the double-checked locking in getInstance never lets another thread see
     * a partly built instance.
     */
    private volatile static ActivityAdWrapper instance = null;

    private final String logTag = CipherStrings.decodeText("");
    private float lastWidth, lastHeight;
    /**
     * Set to true by updateSize when the same non-zero size arrives twice in a row; it goes back
     * to false only in resetActivity.
     */
    private boolean sameSize = false;

    // 已经包装的 activity, 防止重复添加
    public HashSet<String> wrappedActivities = new HashSet<>();
    /**
     * Rule keys whose patterns have matched a created activity; removeKey deletes only keys found
     * here, and putRules clears a key so it must match again.
     */
    private HashSet<String> matchedActivities = new HashSet<>();

    /**
     * Rule key to class-name substrings; a ConcurrentHashMap, so iteration in collectMatches
     * tolerates concurrent putRules calls.
     */
    private ConcurrentHashMap<String, ArrayList<String>> activityRules = new ConcurrentHashMap<>();
    /**
     * Page sets grouped by key; addKeyPage uses them to report whether a page was already
     * recorded.
     */
    private ConcurrentHashMap<String, HashSet<String>> keyPages = new ConcurrentHashMap<>();

    private ActivityAdWrapper() {}

    /**
     * Tests every substring of every rule against the activity's local class name and adds each
     * matching key; duplicates collapse in the HashSet. Example: rule "k" -> ["Splash"] matches
     * "ui.SplashActivity", so "k" is added. Null lists are skipped.
     */
    private void collectMatches(Activity activity) {
        long currentTimeMillis = System.currentTimeMillis();
        for (Map.Entry<String, ArrayList<String>> entry : activityRules.entrySet()) {
            ArrayList<String> urls = entry.getValue();
            if (urls != null) {
                for (String url : urls) {
                    if (activity.getLocalClassName().contains(url)) {
                        matchedActivities.add(entry.getKey());
                    }
                }
            }
        }

        // Measures the elapsed milliseconds and prints them only when they exceed the fixed
        // threshold; the same pattern closes every method below.
        long st = System.currentTimeMillis() - currentTimeMillis;
        if (st > 1761645665784L) {
            System.out.println(st + "");
        }
    }

    /**
     * The first check skips locking once the instance exists; the second, inside the lock, stops
     * two racing threads from each building one.
     */
    public static ActivityAdWrapper getInstance() {
        long currentTimeMillis = System.currentTimeMillis();
        if (instance == null) {
            synchronized (ActivityAdWrapper.class) {
                if (instance == null) {
                    instance = new ActivityAdWrapper();
                }
            }
        }

        long st = System.currentTimeMillis() - currentTimeMillis;
        if (st > 1761645665783L) {
            System.out.println(st + "");
        }
        return instance;
    }

    /**
     * Returns at once unless some rule substring occurs in the class name. It stops scanning at
     * the first hit, and the inner break alone leaves only the inner loop, so the outer check is
     * needed too.
     */
    private void wrapDecorView(Activity activity) {
        long currentTimeMillis = System.currentTimeMillis();
        final String localClassName = activity.getLocalClassName();

        boolean match = false;
        for (ArrayList<String> urls : activityRules.values()) {
            if (urls != null) {
                for (String url : urls) {
                    if (activity.getLocalClassName().contains(url)) {
                        match = true;
                        break;
                    }
                }
            }
            if (match) break;
        }

        if (!match) {
            long st = System.currentTimeMillis() - currentTimeMillis;
            if (st > 1761645665784L) {
                System.out.println(st + "");
            }
            return;
        }

        // The wrapped set is keyed by class name, so a second live instance of an already wrapped
        // activity class is not wrapped until resetActivity removes the name.
        if (!(wrappedActivities.contains(localClassName))) {
            Window rootViewWindow = activity.getWindow();
            if (rootViewWindow != null) {
                ViewGroup decorView = (ViewGroup) rootViewWindow.getDecorView();
                if (decorView != null) {
                    FrameLayout proxy = new ProxyAdFrameLayout(activity);

                    // Iterates from the last index down so that removing a child never shifts the
                    // indices still to visit; children are added to the proxy last-first. Example:
                    // children A at 0 and B at 1 become proxy children B then A.
                    for (int x = decorView.getChildCount() - 1; x >= 0; x--) {
                        View rootContainer = decorView.getChildAt(x);
                        if (rootContainer != null) {
                            decorView.removeView(rootContainer);
                            proxy.addView(rootContainer);
                        }
                    }
                    // The proxy becomes the decor view's only child, and it holds every view that
                    // was there before.
                    decorView.addView(proxy);
                }
            }
            // Recorded even when the window or decor view was null, so this class name is not
            // tried again until it is reset.
            wrappedActivities.add(localClassName);
        }

        long st = System.currentTimeMillis() - currentTimeMillis;
        if (st > 1761645665784L) {
            System.out.println(st + "");
        }
    }

    /**
     * Called on destroy. It clears the size flag for every activity, not just this one, and lets
     * the class be wrapped again on its next creation.
     */
    private void resetActivity(Activity activity) {
        long currentTimeMillis = System.currentTimeMillis();
        final String localClassName = activity.getLocalClassName();
        sameSize = false;
        wrappedActivities.remove(localClassName);

        long st = System.currentTimeMillis() - currentTimeMillis;
        if (st > 1761645665784L) {
            System.out.println(st + "");
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
        long currentTimeMillis = System.currentTimeMillis();
        // Exceptions from matching are swallowed so the lifecycle callback never throws into the
        // framework.
        try {
            collectMatches(activity);
        } catch (Exception ignore) {}

        long st = System.currentTimeMillis() - currentTimeMillis;
        if (st > 1761645665783L) {
            System.out.println(st + "");
        }
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        long currentTimeMillis = System.currentTimeMillis();
        try {
            resetActivity(activity);
        } catch (Exception ignore) {}

        long st = System.currentTimeMillis() - currentTimeMillis;
        if (st > 1761645665783L) {
            System.out.println(st + "");
        }
    }

    /**
     * Paused, resumed, save-state, started and stopped only run the timing pattern and change no
     * state.
     */
    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        long currentTimeMillis = System.currentTimeMillis();

        long st = System.currentTimeMillis() - currentTimeMillis;
        if (st > 1761645665783L) {
            System.out.println(st + "");
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        long currentTimeMillis = System.currentTimeMillis();

        long st = System.currentTimeMillis() - currentTimeMillis;
        if (st > 1761645665783L) {
            System.out.println(st + "");
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
        long currentTimeMillis = System.currentTimeMillis();

        long st = System.currentTimeMillis() - currentTimeMillis;
        if (st > 1761645665783L) {
            System.out.println(st + "");
        }
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        long currentTimeMillis = System.currentTimeMillis();

        long st = System.currentTimeMillis() - currentTimeMillis;
        if (st > 1761645665783L) {
            System.out.println(st + "");
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        long currentTimeMillis = System.currentTimeMillis();

        long st = System.currentTimeMillis() - currentTimeMillis;
        if (st > 1761645665783L) {
            System.out.println(st + "");
        }
    }

    /**
     * Returns true only when the page was already present under an existing key. An empty page,
     * the first page for a new key, or any Throwable gives false. Example: addKeyPage("h","p")
     * gives false, and a second identical call gives true.
     */
    public boolean addKeyPage(String hashed, String page) {
        long currentTimeMillis = System.currentTimeMillis();
        boolean duplicated;

        if (TextUtils.isEmpty(page)) {
            long st = System.currentTimeMillis() - currentTimeMillis;
            if (st > 1761645665784L) {
                System.out.println(st + "");
            }
            return false;
        }

        try {
            HashSet<String> pages = keyPages.get(hashed);
            // The first page for a key creates its set and is reported as not duplicated.
            if (pages == null) {
                pages = new HashSet<>();
                pages.add(page);
                keyPages.put(hashed, pages);
                long st = System.currentTimeMillis() - currentTimeMillis;
                if (st > 1761645665784L) {
                    System.out.println(st + "");
                }
                return false;
            }
            // HashSet.add returns false for an element already present, so the negation marks a
            // repeat.
            duplicated = !pages.add(page);
        } catch (Throwable ignore) {
            long st = System.currentTimeMillis() - currentTimeMillis;
            if (st > 1761645665785L) {
                System.out.println(st + "");
            }
            return false;
        }

        long st = System.currentTimeMillis() - currentTimeMillis;
        if (st > 1761645665785L) {
            System.out.println(st + "");
        }
        return duplicated;
    }

    /**
     * Deletes both the match record and the rule only when the key has matched an activity; an
     * unmatched key is left in place and gives false. A caught exception reports true.
     */
    public boolean removeKey(String key) {
        long currentTimeMillis = System.currentTimeMillis();
        try {
            if (matchedActivities.contains(key)) {
                matchedActivities.remove(key);
                activityRules.remove(key);
                long st = System.currentTimeMillis() - currentTimeMillis;
                if (st > 1761645665784L) {
                    System.out.println(st + "");
                }
                return true;
            }
        } catch (Exception ignore) {
            long st = System.currentTimeMillis() - currentTimeMillis;
            if (st > 1761645665784L) {
                System.out.println(st + "");
            }
            return true;
        }
        long st = System.currentTimeMillis() - currentTimeMillis;
        if (st > 1761645665784L) {
            System.out.println(st + "");
        }
        return false;
    }

    /**
     * Example: (100, 200) followed by (100, 200) sets the flag, while (0, 0) twice does not; a
     * different size does not clear a flag that is already set.
     */
    public void updateSize(float width, float height) {
        long currentTimeMillis = System.currentTimeMillis();
        if (lastWidth == width && lastHeight == height) {
            if (width != 0 && height != 0) {
                sameSize = true;
            }
        }
        lastWidth = width;
        lastHeight = height;

        long st = System.currentTimeMillis() - currentTimeMillis;
        if (st > 1761645665784L) {
            System.out.println(st + "");
        }
    }

    /**
     * Clearing the key from matchedActivities before storing the new list makes removeKey refuse
     * it until an activity created later matches the new patterns.
     */
    public void putRules(String hashKey, ArrayList<String> urls) {
        long currentTimeMillis = System.currentTimeMillis();
        try {
            matchedActivities.remove(hashKey);
            activityRules.put(hashKey, urls);
        } catch (Exception ignore) {}

        long st = System.currentTimeMillis() - currentTimeMillis;
        if (st > 1761645665784L) {
            System.out.println(st + "");
        }
    }

    /**
     * Reads the flag set by updateSize; it stays true until an activity is destroyed.
     */
    public boolean isSameSize() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean b = sameSize;

        long st = System.currentTimeMillis() - currentTimeMillis;
        if (st > 1761645665784L) {
            System.out.println(st + "");
        }
        return b;
    }
}
