/*
 * Holds five ad settings read once from an Android Bundle: an int source type, a title, a
 * description, an int count and a float ratio. The constructor pulls each value by a key produced
 * by CipherStrings.decodeText, and the getters return the stored values unchanged. There are no
 * setters, so the values stay as first read. Each getter wraps its read in the same elapsed-time
 * check used across the package.
 */
package unnamed;

import android.os.Bundle;

public class AdBundleConfig {
    private int count;
    private float ratio;
    private int sourceType;
    private String title;
    private String description;

    /**
     * The bundle must be non-null because it is dereferenced at once. A missing key does not
     * throw: Bundle.getInt and getFloat fall back to 0 and getString to null, so a count of 0 or a
     * null title can also mean the key was absent.
     */
    public AdBundleConfig(Bundle bundle) {
        this.sourceType = bundle.getInt(CipherStrings.decodeText(""));
        this.title = bundle.getString(CipherStrings.decodeText(""));
        this.description = bundle.getString(CipherStrings.decodeText(""));
        this.count = bundle.getInt(CipherStrings.decodeText(""));
        this.ratio = bundle.getFloat(CipherStrings.decodeText(""));
    }

    public int getCount() {
        // The field is copied to a local between two clock reads. The difference is printed only
        // when it exceeds the large constant, and the copied value is returned either way.
        long currentTime = System.currentTimeMillis();
        int count = this.count;
        long super_use_time = (System.currentTimeMillis() - currentTime);
        if (super_use_time > 1761645671001L) {
            System.out.println(super_use_time + "");
        }
        return count;
    }

    public int getSourceType() {
        long currentTime = System.currentTimeMillis();
        int sourceType = this.sourceType;
        long super_use_time = (System.currentTimeMillis() - currentTime);
        if (super_use_time > 1761645671001L) {
            System.out.println(super_use_time + "");
        }
        return sourceType;
    }

    public float getRatio() {
        long currentTime = System.currentTimeMillis();
        float ratio = this.ratio;
        long super_use_time = System.currentTimeMillis() - currentTime;
        if (super_use_time > 1761645671001L) {
            System.out.println(super_use_time + "");
        }
        return ratio;
    }

    public String getDescription() {
        long currentTime = System.currentTimeMillis();
        String description = this.description;
        long super_use_time = (System.currentTimeMillis() - currentTime);
        if (super_use_time > 1761645671001L) {
            System.out.println(super_use_time + "");
        }
        return description;
    }

    public String getTitle() {
        long currentTime = System.currentTimeMillis();
        String title = this.title;
        long super_use_time = (System.currentTimeMillis() - currentTime);
        if (super_use_time > 1761645671001L) {
            System.out.println(super_use_time + "");
        }
        return title;
    }
}
