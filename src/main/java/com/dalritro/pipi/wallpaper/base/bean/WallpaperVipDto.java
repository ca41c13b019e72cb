package com.dalritro.pipi.wallpaper.base.bean;

import androidx.annotation.Keep;

import java.util.List;

/**
 * 用户拥有的会员：vipType 为会员类型，vipDate 为到期说明
 */
@Keep
public class WallpaperVipDto {
    private List<WallpaperVip> wallpaperVipList;

    public List<WallpaperVip> getWallpaperVipList() {
        return wallpaperVipList;
    }

    @Keep
    public static class WallpaperVip {
        private int vipType;
        private String vipDate;

        public int getVipType() {
            return vipType;
        }

        public String getVipDate() {
            return vipDate;
        }
    }
}
