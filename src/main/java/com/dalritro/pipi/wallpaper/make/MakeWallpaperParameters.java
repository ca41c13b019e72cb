/*
 * A Serializable bean for one selected media file: id, path, name, size and MIME type, with
 * getters and setters that store and return values unchanged. The string fields start null and
 * size starts at 0 until the setters run.
 */
package com.dalritro.pipi.wallpaper.make;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 制作壁纸时选中的素材：媒体 id、文件路径、文件名、大小和类型
 */
@Keep
public class MakeWallpaperParameters implements Serializable {
    private String id;
    private String path;
    private String name;
    private long size;
    private String mimeType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }
}
