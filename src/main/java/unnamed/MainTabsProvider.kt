/*
 * Builds the main tab list and picks the tab to open first. getTabs chooses one of four layouts: a
 * fixed three-tab set for one product name when AppManager.isLoggedIn() holds, a list taken from a
 * route-service helper when ChannelInfo asks for it, a home/optional-middle/mine set for other
 * logged-in cases, or a fixed five-tab set otherwise. Fragments come from direct construction or
 * ARouter lookups with a fallback when a route gives no fragment. setPendingFragmentClass stores a
 * class name that findSelectedIndex reads once and clears.
 */
package unnamed

import androidx.fragment.app.Fragment

import com.alibaba.android.arouter.launcher.ARouter
import com.fingertip.zjbz.nature.page.FingerTipFTFragment
import com.fingertip.zjbz.nature.page.FingerTipWallpaperFragment
import com.sybenor.glbz.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.home.fragment.InteractFragment
import com.dalritro.pipi.wallpaper.home.fragment.MainFragment
import com.dalritro.pipi.wallpaper.mine.MineFragment
import com.dalritro.pipi.wallpaper.nature.NatureAvatarFragment
import com.dalritro.pipi.wallpaper.nature.NatureHomeFragment
import com.dalritro.pipi.wallpaper.nature.NatureMineFragment
import com.dalritro.pipi.wallpaper.theme.ThemeFragment
import com.dalritro.pipi.wallpaper.widget_new.fragment.WidgetFragment

object MainTabsProvider {

    /**
     * Fully qualified class name of the fragment whose tab should be selected next;
     * findSelectedIndex resets it after each read.
     */
    private var pendingFragmentClass: String = ""

    fun getTabs(): ArrayList<TabItem> {
        // Checked before the helper branch, so this product match wins even if the channel also
        // asks for the helper.
        if (AppManager.isLoggedIn() && CipherStrings.decodeText("") == AppConfig.getProductName()) {
            return buildPlaceholderTabs()
        }
        // Helper tabs replace the local layout entirely; with no helper service registered,
        // fetchHelperTabs gives an empty list, not the default tabs.
        if (AppManager.isLoggedIn() && ChannelInfo.useNatureTabHelper()) {
            return fetchHelperTabs()
        }
        val tabs: ArrayList<TabItem> = ArrayList()
        if (AppManager.isLoggedIn()) {
            val homeTab = TabItem()
            homeTab.setTitle(CipherStrings.decodeText(""))
            homeTab.setFragment(createHomeFragment())
            homeTab.setSelectedIcon(R.mipmap.sr_8ce)
            homeTab.setNormalIcon(R.mipmap.sr_8bb)
            tabs.add(homeTab)

            // The when has no else, so any other product name gets no middle tab and the logged-in
            // layout has just two tabs, home and mine.
            when (AppConfig.getProductName()) {
                CipherStrings.decodeText("") -> {
                    val creativeTab = TabItem()
                    creativeTab.setTitle(CipherStrings.decodeText(""))
                    creativeTab.setFragment(createRouteFragment())
                    creativeTab.setSelectedIcon(R.mipmap.sr_8ej)
                    creativeTab.setNormalIcon(R.mipmap.sr_81z)
                    tabs.add(creativeTab)
                }
                // Two product names share this tab; createAvatarFragment then runs its own product
                // check to pick NatureAvatarFragment or a routed fragment.
                CipherStrings.decodeText(""), CipherStrings.decodeText("") -> {
                    val creativeTab = TabItem()
                    creativeTab.setTitle(CipherStrings.decodeText(""))
                    creativeTab.setFragment(createAvatarFragment())
                    creativeTab.setSelectedIcon(R.mipmap.sr_8ej)
                    creativeTab.setNormalIcon(R.mipmap.sr_81z)
                    tabs.add(creativeTab)
                }
            }

            // Mine is always appended last in the logged-in layout, after home and any middle tab.
            val mineTab = TabItem()
            mineTab.setTitle(CipherStrings.decodeText(""))
            mineTab.setFragment(createMineFragment())
            mineTab.setSelectedIcon(R.mipmap.sr_877)
            mineTab.setNormalIcon(R.mipmap.sr_8jj)
            tabs.add(mineTab)
        } else {
            // Not logged in: five tabs in fixed order (main, interact, widget, theme, mine), each
            // with a directly constructed fragment and no routing.
            val homeTab = TabItem()
            homeTab.setTitle(CipherStrings.decodeText(""))
            homeTab.setFragment(MainFragment())
            homeTab.setSelectedIcon(R.mipmap.djqt)
            homeTab.setNormalIcon(R.mipmap.djgg)
            tabs.add(homeTab)

            val notificationTab = TabItem()
            notificationTab.setTitle(CipherStrings.decodeText(""))
            notificationTab.setFragment(InteractFragment())
            notificationTab.setSelectedIcon(R.mipmap.dj3h)
            notificationTab.setNormalIcon(R.mipmap.vwzz)
            tabs.add(notificationTab)

            val widgetTab = TabItem()
            widgetTab.setTitle(CipherStrings.decodeText(""))
            widgetTab.setFragment(WidgetFragment())
            widgetTab.setSelectedIcon(R.mipmap.dj_8)
            widgetTab.setNormalIcon(R.mipmap.dj6w)
            tabs.add(widgetTab)

            val themeTab = TabItem()
            themeTab.setTitle(CipherStrings.decodeText(""))
            themeTab.setFragment(ThemeFragment())
            themeTab.setSelectedIcon(R.mipmap.dj9i)
            themeTab.setNormalIcon(R.mipmap.dj4d)
            tabs.add(themeTab)

            val accountTab = TabItem()
            accountTab.setTitle(CipherStrings.decodeText(""))
            accountTab.setFragment(MineFragment())
            accountTab.setSelectedIcon(R.mipmap.dju4)
            accountTab.setNormalIcon(R.mipmap.djrw)
            tabs.add(accountTab)
        }

        return tabs
    }

    /**
     * Each tab asks ARouter for a fragment and uses a concrete class when the lookup returns null;
     * the mine tab falls back to an empty Fragment.
     */
    private fun buildPlaceholderTabs(): ArrayList<TabItem> {
        val tabs: ArrayList<TabItem> = ArrayList()

        val homeTab = TabItem()
        homeTab.setTitle(CipherStrings.decodeText(""))
        // Unlike the create* helpers, which use as?, this is a plain cast, so only a null result
        // reaches the fallback.
        homeTab.setFragment(
            ARouter.getInstance()
                .build(CipherStrings.decodeText(""))
                .navigation() as Fragment? ?: FingerTipWallpaperFragment()
        )
        homeTab.setSelectedIcon(R.mipmap.sr_8ce)
        homeTab.setNormalIcon(R.mipmap.sr_8bb)
        tabs.add(homeTab)

        val creativeTab = TabItem()
        creativeTab.setTitle(CipherStrings.decodeText(""))
        creativeTab.setFragment(
            ARouter.getInstance()
                .build(CipherStrings.decodeText(""))
                .navigation() as Fragment? ?: FingerTipFTFragment()
        )
        creativeTab.setSelectedIcon(R.mipmap.sr_8ej)
        creativeTab.setNormalIcon(R.mipmap.sr_81z)
        tabs.add(creativeTab)

        val mineTab = TabItem()
        mineTab.setTitle(CipherStrings.decodeText(""))
        mineTab.setFragment(
            ARouter.getInstance()
                .build(CipherStrings.decodeText(""))
                .navigation() as Fragment? ?: Fragment()
        )
        mineTab.setSelectedIcon(R.mipmap.sr_877)
        mineTab.setNormalIcon(R.mipmap.sr_8jj)
        tabs.add(mineTab)

        return tabs
    }

    /**
     * For one product name returns NatureHomeFragment with default index 0; otherwise a route
     * whose result is null or not a Fragment ends as an empty Fragment.
     */
    private fun createHomeFragment(): Fragment {
        if (AppConfig.getProductName() == CipherStrings.decodeText("")) {
            return NatureHomeFragment().withDefaultIndex(0)
        }
        val fragment = ARouter.getInstance()
            .build(CipherStrings.decodeText(""))
            .navigation() as? Fragment
        return fragment ?: Fragment()
    }

    /**
     * Same route-or-empty-Fragment pattern, without a product check.
     */
    private fun createRouteFragment(): Fragment {
        val fragment = ARouter.getInstance()
            .build(CipherStrings.decodeText(""))
            .navigation() as? Fragment
        return fragment ?: Fragment()
    }

    private fun createAvatarFragment(): Fragment {
        if (AppConfig.getProductName() == CipherStrings.decodeText("")) {
            return NatureAvatarFragment()
        }
        val fragment = ARouter.getInstance()
            .build(CipherStrings.decodeText(""))
            .navigation() as? Fragment
        return fragment ?: Fragment()
    }

    /**
     * Product-specific class first, then the route, then an empty Fragment, as in
     * createAvatarFragment.
     */
    private fun createMineFragment(): Fragment {
        if (AppConfig.getProductName() == CipherStrings.decodeText("")) {
            return NatureMineFragment()
        }
        val fragment = ARouter.getInstance()
            .build(CipherStrings.decodeText(""))
            .navigation() as? Fragment
        return fragment ?: Fragment()
    }

    private fun fetchHelperTabs(): ArrayList<TabItem> {
        // A missing helper service yields an empty list, which getTabs returns as is, so callers
        // can receive zero tabs.
        val helper = RouteServices.getNatureTabHelper() ?: return ArrayList()
        return helper.getTabs()
    }

    /**
     * Only the latest value counts: a second call before findSelectedIndex overwrites the first.
     */
    fun setPendingFragmentClass(fragmentClass: String) {
        pendingFragmentClass = fragmentClass
    }

    /**
     * Index of the first tab whose fragment's runtime class name equals the pending name, else 0;
     * e.g. tabs [MainFragment, InteractFragment, WidgetFragment] with InteractFragment's full name
     * pending give 1, and a second call gives 0 since the name was cleared. Tabs without a
     * fragment never match.
     */
    fun findSelectedIndex(tabs: List<TabItem>): Int {
        val fragmentClass = pendingFragmentClass
        // Cleared before matching, so each request is used once even when no tab matches.
        pendingFragmentClass = ""
        val selectedIndex = tabs.indexOfFirst { tab ->
            fragmentClass == tab.getFragment()?.javaClass?.name
        }
        return if (selectedIndex >= 0) selectedIndex else 0
    }
}
