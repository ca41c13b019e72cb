/*
 * Mutable holder for one bottom tab. The normal and unselected icon accessors read and write the
 * same field, so setting either changes what both getters return.
 */
package unnamed;

import androidx.fragment.app.Fragment;

/**
 * 主页底部的一个 Tab：标题、未选中和选中时的图标、对应的页面。
 * 天然 Tab 助手（INatureTabHelper）把未选中图标叫 unselectedIcon。
 */
public class TabItem {
    /**
     * Starts as an empty text, so getTitle does not return null until null is set.
     */
    private String title = "";
    /**
     * Shared by the normal and unselected accessors; 0 until set.
     */
    private int normalIcon;
    private int selectedIcon;
    private Fragment fragment;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getNormalIcon() {
        return normalIcon;
    }

    public void setNormalIcon(int normalIcon) {
        this.normalIcon = normalIcon;
    }

    public int getUnselectedIcon() {
        return normalIcon;
    }

    public void setUnselectedIcon(int unselectedIcon) {
        this.normalIcon = unselectedIcon;
    }

    public int getSelectedIcon() {
        return selectedIcon;
    }

    public void setSelectedIcon(int selectedIcon) {
        this.selectedIcon = selectedIcon;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }
}
