/*
 * Attaches a lifecycle observer to an activity and later detaches it through the registrar that
 * register returns. register chooses the strategy by type. A FragmentActivity already exposes a
 * Lifecycle and gets the observer directly. Any other Activity gets a tagged headless
 * LifecycleFragment added through the framework FragmentManager, and the observer is attached to
 * that fragment's lifecycle. Callers keep the returned registrar and pass it, with the same
 * observer, to unregister, which ignores a null registrar.
 */
package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.yao.guang.adcore.ad.lifecycle.AutoUnregisterLifeObserver;
import com.yao.guang.adcore.ad.lifecycle.LifecycleFragment;

/**
 * @file LifecycleBinder
 * @description: 生命周期监听器注册绑定
 */
public class LifecycleBinder {
    /**
     * Pairs an add with a matching remove, so unregister can undo register without knowing which
     * activity type was involved.
     */
    public interface ObserverRegistrar {
        void addObserver2(LifecycleObserver observer);

        void removeObserver2(LifecycleObserver observer);
    }

    public static final class ActivityObserverRegistrar implements ObserverRegistrar {
        /**
         * One fixed tag per activity, so every observer on the same Activity shares the fragment
         * found under it.
         */
        private static final String fragmentTag = CipherStrings.decodeText("");

        private final Activity activity;

        public ActivityObserverRegistrar(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void removeObserver2(LifecycleObserver observer) {
            final long TIME_IT_START__ = System.currentTimeMillis();
            // Looks the fragment up again by tag; when none is found, nothing is removed and the
            // call simply returns.
            Fragment fragment = activity.getFragmentManager().findFragmentByTag(fragmentTag);
            if (fragment != null) {
                ((LifecycleOwner) fragment).getLifecycle().removeObserver(observer);
            }
            final long TIME_IT_END__ = System.currentTimeMillis();
            if (TIME_IT_END__ - TIME_IT_START__ > 1761645665611L) {
                System.out.println(TIME_IT_END__ - TIME_IT_START__ + "");
            }
        }

        @Override
        public void addObserver2(LifecycleObserver observer) {
            final long TIME_IT_START__ = System.currentTimeMillis();
            // The transaction is begun up front but committed only when a new fragment is added;
            // otherwise it is left unused.
            FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
            Fragment fragment;
            // Reuses an existing fragment, so a second registration on the same Activity does not
            // add a duplicate.
            if ((fragment = activity.getFragmentManager().findFragmentByTag(fragmentTag)) == null) {
                fragment = new LifecycleFragment();
                transaction.add(fragment, fragmentTag);
                // commitAllowingStateLoss lets the add go ahead even after the activity has saved
                // its state, at the cost that the fragment may not be restored with that state.
                transaction.commitAllowingStateLoss();
            }

            // The cast requires whatever sits under the tag to implement LifecycleOwner; otherwise
            // a ClassCastException is thrown.
            Lifecycle lifecycle = ((LifecycleOwner) fragment).getLifecycle();
            // The observer receives the lifecycle before it is added, because addObserver can
            // dispatch catch-up events immediately.
            if (observer instanceof AutoUnregisterLifeObserver) {
                ((AutoUnregisterLifeObserver) observer).bindLifecycle(lifecycle);
            }
            lifecycle.addObserver(observer);
            final long TIME_IT_END__ = System.currentTimeMillis();
            if (TIME_IT_END__ - TIME_IT_START__ > 1761645665611L) {
                System.out.println(TIME_IT_END__ - TIME_IT_START__ + "");
            }
        }
    }

    public static final class FragmentActivityObserverRegistrar implements ObserverRegistrar {
        private final FragmentActivity activity;

        public FragmentActivityObserverRegistrar(FragmentActivity activity) {
            this.activity = activity;
        }

        @Override
        public void addObserver2(LifecycleObserver observer) {
            final long TIME_IT_START__ = System.currentTimeMillis();
            // Uses the activity's own lifecycle; no fragment is involved, and bindLifecycle is not
            // called on this path.
            activity.getLifecycle().addObserver(observer);
            final long TIME_IT_END__ = System.currentTimeMillis();
            if (TIME_IT_END__ - TIME_IT_START__ > 1761645665610L) {
                System.out.println(TIME_IT_END__ - TIME_IT_START__ + "");
            }
        }

        @Override
        public void removeObserver2(LifecycleObserver observer) {
            final long TIME_IT_START__ = System.currentTimeMillis();
            activity.getLifecycle().removeObserver(observer);
            final long TIME_IT_END__ = System.currentTimeMillis();
            if (TIME_IT_END__ - TIME_IT_START__ > 1761645665610L) {
                System.out.println(TIME_IT_END__ - TIME_IT_START__ + "");
            }
        }
    }

    public static ObserverRegistrar register(Activity activity, LifecycleObserver observer) {
        final long TIME_IT_START__ = System.currentTimeMillis();
        // A FragmentActivity is checked first because it is also an Activity.
        ObserverRegistrar registrar = activity instanceof FragmentActivity
                ? new FragmentActivityObserverRegistrar((FragmentActivity) activity)
                : new ActivityObserverRegistrar(activity);
        registrar.addObserver2(observer);
        final long TIME_IT_END__ = System.currentTimeMillis();
        if (TIME_IT_END__ - TIME_IT_START__ > 1761645665611L) {
            System.out.println(TIME_IT_END__ - TIME_IT_START__ + "");
        }
        return registrar;
    }

    public static void unregister(ObserverRegistrar registrar, LifecycleObserver observer) {
        final long TIME_IT_START__ = System.currentTimeMillis();
        // A null registrar is ignored, so unregister can be called even when register never ran.
        if (null != registrar) {
            registrar.removeObserver2(observer);
        }
        final long TIME_IT_END__ = System.currentTimeMillis();
        if (TIME_IT_END__ - TIME_IT_START__ > 1761645665612L) {
            System.out.println(TIME_IT_END__ - TIME_IT_START__ + "");
        }
    }
}
