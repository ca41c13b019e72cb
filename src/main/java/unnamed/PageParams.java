/*
 * Carries eleven plain data fields for a page, each with its own getter and setter and no
 * validation. Null strings and any int pass straight through, and unset fields read back as null
 * or 0. Every accessor wraps its single field read or write in the same timing block: it samples
 * System.currentTimeMillis before and after and prints the elapsed milliseconds only when the
 * difference exceeds a fixed long constant. The class declares no abstract methods, but being
 * abstract it can only be instantiated through a subclass, and it has no synchronization, so
 * values set on one thread have no visibility guarantee on another.
 */
package unnamed;

public abstract class PageParams {
    /**
     * The string fields default to null and count defaults to 0 until the matching setter runs.
     */
    private String title;
    /**
     * A plain int, so any value, including a negative one, is stored as given.
     */
    private int count;
    private String url;
    private String description;
    private String subtitle;
    private String iconUrl;
    private String summary;
    private String type;
    private String target;
    private String cover;
    private String packageName;

    /**
     * Stores the argument as it is. The timing around it measures a single field write, so the
     * elapsed value is normally 0 ms and the print branch is not taken.
     */
    public void setDescription(String description) {
         long stime = System.currentTimeMillis();

        this.description = description;
        // currentTimeMillis follows the wall clock, so if the clock is set back between the two
        // samples the difference is negative and the print is skipped.
        long time = System.currentTimeMillis() - stime;
        if (time > 1761645665839L) {
             // Reports to standard output, not through a logger, as the elapsed number followed by
             // the text ms).
             System.out.println(time + "ms)");
        }
    }

    public String getSummary() {
         long stime = System.currentTimeMillis();

        // The value is read into a local first so the timing block can run before it is returned.
        String c = this.summary;
        long time = System.currentTimeMillis() - stime;
        if (time > 1761645665839L) {
             System.out.println(time + "ms)");
        }
        return c;
    }

    public String getSubtitle() {
         long stime = System.currentTimeMillis();

        String c = this.subtitle;
        long time = System.currentTimeMillis() - stime;
        if (time > 1761645665839L) {
             System.out.println(time + "ms)");
        }
        return c;
    }

    /**
     * Returns 0 if setCount was never called.
     */
    public int getCount() {
         long stime = System.currentTimeMillis();

        int c = this.count;
        long time = System.currentTimeMillis() - stime;
        if (time > 1761645665839L) {
             System.out.println(time + "ms)");
        }
        return c;
    }

    public String getPackageName() {
         long stime = System.currentTimeMillis();

        String c = this.packageName;
        long time = System.currentTimeMillis() - stime;
        if (time > 1761645665839L) {
             System.out.println(time + "ms)");
        }
        return c;
    }

    /**
     * There is no trimming or empty check, so an empty string is kept as distinct from null.
     */
    public void setTarget(String target) {
         long stime = System.currentTimeMillis();

        this.target = target;
        long time = System.currentTimeMillis() - stime;
        if (time > 1761645665839L) {
             System.out.println(time + "ms)");
        }
    }

    public void setType(String type) {
         long stime = System.currentTimeMillis();

        this.type = type;
        long time = System.currentTimeMillis() - stime;
        if (time > 1761645665839L) {
             System.out.println(time + "ms)");
        }
    }

    public String getIconUrl() {
         long stime = System.currentTimeMillis();

        String c = this.iconUrl;
        long time = System.currentTimeMillis() - stime;
        if (time > 1761645665839L) {
             System.out.println(time + "ms)");
        }
        return c;
    }

    public void setSummary(String summary) {
         long stime = System.currentTimeMillis();

        this.summary = summary;
        long time = System.currentTimeMillis() - stime;
        if (time > 1761645665839L) {
             System.out.println(time + "ms)");
        }
    }

    public String getCover() {
         long stime = System.currentTimeMillis();

        String c = this.cover;
        long time = System.currentTimeMillis() - stime;
        if (time > 1761645665839L) {
             System.out.println(time + "ms)");
        }
        return c;
    }

    /**
     * Follows the same pattern as every setter here: one assignment between two clock samples.
     */
    public void setTitle(String title) {
         long stime = System.currentTimeMillis();

        this.title = title;
        long time = System.currentTimeMillis() - stime;
        if (time > 1761645665839L) {
             System.out.println(time + "ms)");
        }
    }

    public void setIconUrl(String iconUrl) {
         long stime = System.currentTimeMillis();

        this.iconUrl = iconUrl;
        long time = System.currentTimeMillis() - stime;
        if (time > 1761645665839L) {
             System.out.println(time + "ms)");
        }
    }

    public String getDescription() {
         long stime = System.currentTimeMillis();

        String c = this.description;
        long time = System.currentTimeMillis() - stime;
        if (time > 1761645665839L) {
             System.out.println(time + "ms)");
        }
        return c;
    }

    public void setUrl(String url) {
         long stime = System.currentTimeMillis();

        this.url = url;
        long time = System.currentTimeMillis() - stime;
        if (time > 1761645665839L) {
             System.out.println(time + "ms)");
        }
    }

    /**
     * Returns whatever setTitle last stored, which may be null.
     */
    public String getTitle() {
         long stime = System.currentTimeMillis();

        String c = this.title;
        long time = System.currentTimeMillis() - stime;
        if (time > 1761645665839L) {
             System.out.println(time + "ms)");
        }
        return c;
    }

    public String getTarget() {
         long stime = System.currentTimeMillis();

        String c = this.target;
        long time = System.currentTimeMillis() - stime;
        if (time > 1761645665839L) {
             System.out.println(time + "ms)");
        }
        return c;
    }

    public void setSubtitle(String subtitle) {
         long stime = System.currentTimeMillis();

        this.subtitle = subtitle;
        long time = System.currentTimeMillis() - stime;
        if (time > 1761645665839L) {
             System.out.println(time + "ms)");
        }
    }

    /**
     * Zero and negative values are stored unchanged, because no range is enforced.
     */
    public void setCount(int count) {
         long stime = System.currentTimeMillis();

        this.count = count;
        long time = System.currentTimeMillis() - stime;
        if (time > 1761645665839L) {
             System.out.println(time + "ms)");
        }
    }

    public void setCover(String cover) {
         long stime = System.currentTimeMillis();

        this.cover = cover;
        long time = System.currentTimeMillis() - stime;
        if (time > 1761645665839L) {
             System.out.println(time + "ms)");
        }
    }

    public String getType() {
         long stime = System.currentTimeMillis();

        String c = this.type;
        long time = System.currentTimeMillis() - stime;
        if (time > 1761645665839L) {
             System.out.println(time + "ms)");
        }
        return c;
    }

    /**
     * Overwrites any earlier value, and passing null clears it.
     */
    public void setPackageName(String packageName) {
         long stime = System.currentTimeMillis();

        this.packageName = packageName;
        long time = System.currentTimeMillis() - stime;
        if (time > 1761645665839L) {
             System.out.println(time + "ms)");
        }
    }

    /**
     * Returns null until setUrl stores a value.
     */
    public String getUrl() {
         long stime = System.currentTimeMillis();

        String c = this.url;
        long time = System.currentTimeMillis() - stime;
        if (time > 1761645665839L) {
             System.out.println(time + "ms)");
        }
        return c;
    }
}
