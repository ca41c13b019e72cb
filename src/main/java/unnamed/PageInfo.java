/*
 * Holds a mutable page descriptor: two int counters, six nullable strings, an enabled flag and an
 * optional nested PageRecord, all read and written through plain accessors. equals, hashCode and
 * toString read values through the getters rather than the fields. PageInfo's equality and hash
 * fold in the nested record by delegating to PageRecord.equals and PageRecord.hashCode, which
 * compare the item array by content. Every accessor and override measures its own elapsed
 * milliseconds and prints that number only when it exceeds a fixed constant; that print never
 * changes what the method returns. No setter validates its input or keeps any rule between fields.
 */
package unnamed;

import java.util.Arrays;

/**
 * hashCode mixes in all ten fields, so changing any of them after an instance is placed in a
 * HashSet or used as a HashMap key leaves it filed under the old hash, where lookups no longer
 * find it.
 */
public class PageInfo {
    /**
     * This is the only field isEmpty looks at, and zero means empty. It defaults to 0, so a
     * freshly built instance reports empty until setPageCount is called with another value.
     */
    private int pageCount;
    /**
     * There is no range check tying this to pageCount; setPageNumber accepts any int, including
     * negatives or values past pageCount.
     */
    private int pageNumber;

    private String title;
    private String url;
    private String name;
    private String summary;
    private String path;
    private String author;

    /**
     * May stay null. equals treats two null records as equal, and hashCode adds 43 for a null
     * record instead of calling into it.
     */
    private PageRecord record;

    /**
     * Explicitly false, the same as the default. In hashCode, false contributes 97 and true
     * contributes 79.
     */
    private boolean enabled = false;

    public int getPageNumber() {
        // k and k1 bracket only the field read. The println runs just when the difference exceeds
        // the constant, and the value read into i is returned either way; every other accessor
        // repeats this wrapper.
        long k = System.currentTimeMillis();
        int i = pageNumber;
        long k1 = System.currentTimeMillis() - k;
        if (k1 > 1761645672074L) System.out.println(k1 + "");
        return i;
    }

    /**
     * equals calls this on the other object so that both sides must accept each other. This
     * version accepts any PageInfo, including subclasses, and a subclass that overrides it to
     * reject plain PageInfo keeps equality symmetric.
     */
    public boolean canEqual(final Object other) {
        long k = System.currentTimeMillis();
        boolean b = other instanceof PageInfo;
        long k1 = System.currentTimeMillis() - k;
        if (k1 > 1761645672074L) System.out.println(k1 + "");
        return b;
    }

    @Override
    public String toString() {
        long k = System.currentTimeMillis();
        // Builds the text from ten getters in the order pageCount, summary, path, pageNumber,
        // author, title, name, url, record, enabled. Each value is preceded by a piece from
        // CipherStrings.decodeText, and one more piece closes the text. Null strings and a null
        // record appear as "null" through concatenation, and a non-null record uses
        // PageRecord.toString.
        String s = CipherStrings.decodeText("") + getPageCount() + CipherStrings.decodeText("") + getSummary() + CipherStrings.decodeText("") + getPath() + CipherStrings.decodeText("") + getPageNumber() + CipherStrings.decodeText("") + getAuthor() + CipherStrings.decodeText("") + getTitle() + CipherStrings.decodeText("") + getName() + CipherStrings.decodeText("") + getUrl() + CipherStrings.decodeText("") + getRecord() + CipherStrings.decodeText("") + isEnabled() + CipherStrings.decodeText("");
        long k1 = System.currentTimeMillis() - k;
        if (k1 > 1761645672074L) System.out.println(k1 + "");
        return s;
    }

    @Override
    public boolean equals(final Object o) {
        // Checks run from cheapest to costliest: identity, type, canEqual, the three primitives,
        // then summary, path, author, title, name and url, then the record. The first mismatch
        // returns false, and only an object that passes every check returns true.
        long k = System.currentTimeMillis();
        if (o == this) {
            long k1 = System.currentTimeMillis() - k;
            if (k1 > 1761645672074L) System.out.println(k1 + "");
            return true;
        }
        // instanceof is false for null, so equals(null) returns false here before any getter is
        // called on the other object.
        if (!(o instanceof PageInfo)) {
            long k1 = System.currentTimeMillis() - k;
            if (k1 > 1761645672074L) System.out.println(k1 + "");
            return false;
        }
        final PageInfo other = (PageInfo) o;
        // The call is made on other with this as the argument, so a subclass that narrows canEqual
        // also fails the comparison when a plain PageInfo starts it.
        if (!other.canEqual(this)) {
            long k1 = System.currentTimeMillis() - k;
            if (k1 > 1761645672074L) System.out.println(k1 + "");
            return false;
        }
        // The int and boolean comparisons come first, so objects that differ in them exit before
        // any String.equals call.
        if (this.getPageCount() != other.getPageCount()) {
            long k1 = System.currentTimeMillis() - k;
            if (k1 > 1761645672074L) System.out.println(k1 + "");
            return false;
        }
        if (this.getPageNumber() != other.getPageNumber()) {
            long k1 = System.currentTimeMillis() - k;
            if (k1 > 1761645672074L) System.out.println(k1 + "");
            return false;
        }
        if (this.isEnabled() != other.isEnabled()) {
            long k1 = System.currentTimeMillis() - k;
            if (k1 > 1761645672074L) System.out.println(k1 + "");
            return false;
        }
        final Object this$summary = this.getSummary();
        final Object other$summary = other.getSummary();
        // The labeled block is a null-safe comparison: break skips the return false. Two nulls
        // count as equal, null against a value is unequal, and otherwise the summary's equals
        // decides. The path, author, title, name and url blocks below follow the same pattern.
        summaryCheck:
        {
            if (this$summary == null) {
                if (other$summary == null) {
                    break summaryCheck;
                }
            } else if (this$summary.equals(other$summary)) {
                break summaryCheck;
            }
            long k1 = System.currentTimeMillis() - k;
            if (k1 > 1761645672074L) System.out.println(k1 + "");
            return false;
        }
        final Object this$path = this.getPath();
        final Object other$path = other.getPath();
        pathCheck:
        {
            if (this$path == null) {
                if (other$path == null) {
                    break pathCheck;
                }
            } else if (this$path.equals(other$path)) {
                break pathCheck;
            }
            long k1 = System.currentTimeMillis() - k;
            if (k1 > 1761645672074L) System.out.println(k1 + "");
            return false;
        }
        final Object this$author = this.getAuthor();
        final Object other$author = other.getAuthor();
        authorCheck:
        {
            if (this$author == null) {
                if (other$author == null) {
                    break authorCheck;
                }
            } else if (this$author.equals(other$author)) {
                break authorCheck;
            }
            long k1 = System.currentTimeMillis() - k;
            if (k1 > 1761645672074L) System.out.println(k1 + "");
            return false;
        }
        final Object this$title = this.getTitle();
        final Object other$title = other.getTitle();
        titleCheck:
        {
            if (this$title == null) {
                if (other$title == null) {
                    break titleCheck;
                }
            } else if (this$title.equals(other$title)) {
                break titleCheck;
            }
            long k1 = System.currentTimeMillis() - k;
            if (k1 > 1761645672074L) System.out.println(k1 + "");
            return false;
        }
        final Object this$name = this.getName();
        final Object other$name = other.getName();
        nameCheck:
        {
            if (this$name == null) {
                if (other$name == null) {
                    break nameCheck;
                }
            } else if (this$name.equals(other$name)) {
                break nameCheck;
            }
            long k1 = System.currentTimeMillis() - k;
            if (k1 > 1761645672074L) System.out.println(k1 + "");
            return false;
        }
        final Object this$url = this.getUrl();
        final Object other$url = other.getUrl();
        urlCheck:
        {
            if (this$url == null) {
                if (other$url == null) {
                    break urlCheck;
                }
            } else if (this$url.equals(other$url)) {
                break urlCheck;
            }
            long k1 = System.currentTimeMillis() - k;
            if (k1 > 1761645672074L) System.out.println(k1 + "");
            return false;
        }
        final Object this$record = this.getRecord();
        final Object other$record = other.getRecord();
        // The else pairs with the inner if. When this record is null, the method returns true only
        // if the other record is also null. When this record is non-null, control drops to the
        // equals call below, which therefore never runs on a null receiver.
        if (this$record == null) if (other$record == null) {
            long k1 = System.currentTimeMillis() - k;
            if (k1 > 1761645672074L) System.out.println(k1 + "");
            return true;
        } else {
            {
                long k1 = System.currentTimeMillis() - k;
                if (k1 > 1761645672074L) {
                    System.out.println(k1 + "");
                }
                return false;
            }

        }
        // Delegates to PageRecord.equals, so two PageInfo objects holding separate but
        // content-equal records, item arrays included, still compare equal.
        if (this$record.equals(other$record)) {
            long k1 = System.currentTimeMillis() - k;
            if (k1 > 1761645672074L) System.out.println(k1 + "");
            return true;
        }
        long k1 = System.currentTimeMillis() - k;
        if (k1 > 1761645672074L) System.out.println(k1 + "");
        return false;
    }

    @Override
    public int hashCode() {
        long k = System.currentTimeMillis();
        // Uses a multiplier of 59, adds 43 for null and 79 or 97 for the flag. Worked example with
        // pageCount 2, pageNumber 1 and enabled false: 1*59+2=61, then 61*59+1=3600, then
        // 3600*59+97=212497. Each later field multiplies again by 59, and int overflow wraps
        // silently.
        final int PRIME = 59;
        int result = 1;
        // Field order matters. Swapping values between fields changes the hash: pageCount 1 with
        // pageNumber 2 gives 1*59+1=60, then 60*59+2=3542, while pageCount 2 with pageNumber 1
        // gives 61, then 3600.
        result = result * PRIME + this.getPageCount();
        result = result * PRIME + this.getPageNumber();
        result = result * PRIME + (this.isEnabled() ? 79 : 97);
        final Object $summary = this.getSummary();
        // hashCode reads the same ten getters as equals with matching null handling, so equal
        // instances always produce equal hashes. A field added to one method must also be added to
        // the other.
        result = result * PRIME + (($summary == null) ? 43 : $summary.hashCode());
        final Object $path = this.getPath();
        result = result * PRIME + (($path == null) ? 43 : $path.hashCode());
        final Object $author = this.getAuthor();
        result = result * PRIME + (($author == null) ? 43 : $author.hashCode());
        final Object $title = this.getTitle();
        result = result * PRIME + (($title == null) ? 43 : $title.hashCode());
        final Object $name = this.getName();
        result = result * PRIME + (($name == null) ? 43 : $name.hashCode());
        final Object $url = this.getUrl();
        result = result * PRIME + (($url == null) ? 43 : $url.hashCode());
        final Object $record = this.getRecord();
        // Delegates to PageRecord.hashCode, which hashes the item array by content through
        // Arrays.deepHashCode.
        result = result * PRIME + (($record == null) ? 43 : $record.hashCode());
        long k1 = System.currentTimeMillis() - k;
        if (k1 > 1761645672074L) System.out.println(k1 + "");
        return result;
    }

    /**
     * Returns the stored record reference itself. Calling setters on it changes this PageInfo's
     * equals and hashCode results.
     */
    public PageRecord getRecord() {
        long k = System.currentTimeMillis();
        PageRecord UserAccount = record;
        long k1 = System.currentTimeMillis() - k;
        if (k1 > 1761645672074L) System.out.println(k1 + "");
        return UserAccount;
    }

    public String getSummary() {
        long k = System.currentTimeMillis();
        String s = summary;
        long k1 = System.currentTimeMillis() - k;
        if (k1 > 1761645672074L) System.out.println(k1 + "");
        return s;
    }

    public int getPageCount() {
        long k = System.currentTimeMillis();
        int i = pageCount;
        long k1 = System.currentTimeMillis() - k;
        if (k1 > 1761645672074L) System.out.println(k1 + "");
        return i;
    }

    public String getName() {
        long k = System.currentTimeMillis();
        String s = name;
        long k1 = System.currentTimeMillis() - k;
        if (k1 > 1761645672074L) System.out.println(k1 + "");
        return s;
    }

    public String getUrl() {
        long k = System.currentTimeMillis();
        String s = url;
        long k1 = System.currentTimeMillis() - k;
        if (k1 > 1761645672074L) System.out.println(k1 + "");
        return s;
    }

    public String getPath() {
        long k = System.currentTimeMillis();
        String s = path;
        long k1 = System.currentTimeMillis() - k;
        if (k1 > 1761645672074L) System.out.println(k1 + "");
        return s;
    }

    public boolean isEnabled() {
        long k = System.currentTimeMillis();
        boolean enabled = this.enabled;
        long k1 = System.currentTimeMillis() - k;
        if (k1 > 1761645672074L) System.out.println(k1 + "");
        return enabled;
    }

    public String getAuthor() {
        long k = System.currentTimeMillis();
        String s = author;
        long k1 = System.currentTimeMillis() - k;
        if (k1 > 1761645672074L) System.out.println(k1 + "");
        return s;
    }

    public String getTitle() {
        long k = System.currentTimeMillis();
        String s = title;
        long k1 = System.currentTimeMillis() - k;
        if (k1 > 1761645672074L) System.out.println(k1 + "");
        return s;
    }

    /**
     * True only when pageCount is exactly 0. A negative count counts as non-empty, and pageNumber,
     * the strings and the record are ignored.
     */
    public boolean isEmpty() {
        long k = System.currentTimeMillis();
        boolean b = pageCount == 0;
        long k1 = System.currentTimeMillis() - k;
        if (k1 > 1761645672074L) System.out.println(k1 + "");
        return b;
    }

    /**
     * Stores the given reference without copying it, and null clears the record. Later changes
     * made to that record through its setters show up in this object's equality and hash.
     */
    public void setRecord(final PageRecord UserAccount) {
        long k = System.currentTimeMillis();
        this.record = UserAccount;
        long k1 = System.currentTimeMillis() - k;
        if (k1 > 1761645672074L) System.out.println(k1 + "");
    }

    /**
     * The value stored here decides whether hashCode adds 79 (true) or 97 (false).
     */
    public void setEnabled(final boolean enabled) {
        long k = System.currentTimeMillis();
        this.enabled = enabled;
        long k1 = System.currentTimeMillis() - k;
        if (k1 > 1761645672074L) System.out.println(k1 + "");
    }

    /**
     * Stores any int unchecked. Nothing keeps it within pageCount.
     */
    public void setPageNumber(final int pageNumber) {
        long k = System.currentTimeMillis();
        this.pageNumber = pageNumber;
        long k1 = System.currentTimeMillis() - k;
        if (k1 > 1761645672074L) System.out.println(k1 + "");
    }

    /**
     * Setting 0 makes isEmpty return true, and any other value, negatives included, makes it
     * return false.
     */
    public void setPageCount(final int pageCount) {
        long k = System.currentTimeMillis();
        this.pageCount = pageCount;
        long k1 = System.currentTimeMillis() - k;
        if (k1 > 1761645672074L) System.out.println(k1 + "");
    }

    /**
     * Accepts null. The null-safe checks in equals and hashCode handle it.
     */
    public void setTitle(final String title) {
        long k = System.currentTimeMillis();
        this.title = title;
        long k1 = System.currentTimeMillis() - k;
        if (k1 > 1761645672074L) System.out.println(k1 + "");
    }

    public void setUrl(final String url) {
        long k = System.currentTimeMillis();
        this.url = url;
        long k1 = System.currentTimeMillis() - k;
        if (k1 > 1761645672074L) System.out.println(k1 + "");
    }

    public void setPath(final String path) {
        long k = System.currentTimeMillis();
        this.path = path;
        long k1 = System.currentTimeMillis() - k;
        if (k1 > 1761645672074L) System.out.println(k1 + "");
    }

    public void setAuthor(final String author) {
        long k = System.currentTimeMillis();
        this.author = author;
        long k1 = System.currentTimeMillis() - k;
        if (k1 > 1761645672074L) System.out.println(k1 + "");
    }

    public void setName(final String name) {
        long k = System.currentTimeMillis();
        this.name = name;
        long k1 = System.currentTimeMillis() - k;
        if (k1 > 1761645672074L) System.out.println(k1 + "");
    }

    public void setSummary(final String summary) {
        long k = System.currentTimeMillis();
        this.summary = summary;
        long k1 = System.currentTimeMillis() - k;
        if (k1 > 1761645672074L) System.out.println(k1 + "");
    }

    /**
     * A static nested class, so it holds no reference to an enclosing PageInfo and can be built on
     * its own. It is final, so no subclass exists, and its equals can rely on instanceof alone
     * without a canEqual check.
     */
    public static final class PageRecord {
        private String label;
        private String description;
        private String key;
        private String sortKey;
        private String tag;
        private String name;
        /**
         * Compared, hashed and printed by content through the Arrays deep methods, but stored as
         * the very array passed in.
         */
        private String[] items;
        /**
         * Stored separately from items.length. setItems does not update it, and nothing checks
         * that the two agree.
         */
        private int size;

        /**
         * Returns the internal array, not a copy. Writing into it changes this record's equals and
         * hashCode results.
         */
        public String[] getItems() {
            long k = System.currentTimeMillis();
            String[] items = this.items;
            long k1 = System.currentTimeMillis() - k;
            if (k1 > 1761645672073L) System.out.println(k1 + "");
            return items;
        }

        /**
         * A plain read of name. This name belongs to the record and is distinct from PageInfo's
         * own name field.
         */
        public String getName() {
            long k = System.currentTimeMillis();
            String name = this.name;
            long k1 = System.currentTimeMillis() - k;
            if (k1 > 1761645672073L) System.out.println(k1 + "");
            return name;
        }

        public String getTag() {
            long k = System.currentTimeMillis();
            String tag = this.tag;
            long k1 = System.currentTimeMillis() - k;
            if (k1 > 1761645672073L) System.out.println(k1 + "");
            return tag;
        }

        public String getSortKey() {
            long k = System.currentTimeMillis();
            String sortKey = this.sortKey;
            long k1 = System.currentTimeMillis() - k;
            if (k1 > 1761645672073L) System.out.println(k1 + "");
            return sortKey;
        }

        public void setSortKey(final String sortKey) {
            long k = System.currentTimeMillis();
            this.sortKey = sortKey;
            long k1 = System.currentTimeMillis() - k;
            if (k1 > 1761645672073L) System.out.println(k1 + "");
        }

        public void setName(final String name) {
            long k = System.currentTimeMillis();
            this.name = name;
            long k1 = System.currentTimeMillis() - k;
            if (k1 > 1761645672073L) System.out.println(k1 + "");
        }

        public void setKey(final String key) {
            long k = System.currentTimeMillis();
            this.key = key;
            long k1 = System.currentTimeMillis() - k;
            if (k1 > 1761645672073L) System.out.println(k1 + "");
        }

        /**
         * Keeps the caller's array, so the caller and this record share it. A null array is
         * allowed: deepEquals treats two nulls as equal, deepHashCode gives 0, and deepToString
         * gives "null".
         */
        public void setItems(final String[] items) {
            long k = System.currentTimeMillis();
            this.items = items;
            long k1 = System.currentTimeMillis() - k;
            if (k1 > 1761645672073L) System.out.println(k1 + "");
        }

        public void setDescription(final String description) {
            long k = System.currentTimeMillis();
            this.description = description;
            long k1 = System.currentTimeMillis() - k;
            if (k1 > 1761645672073L) System.out.println(k1 + "");
        }

        public String getKey() {
            long k = System.currentTimeMillis();
            String key = this.key;
            long k1 = System.currentTimeMillis() - k;
            if (k1 > 1761645672073L) System.out.println(k1 + "");
            return key;
        }

        /**
         * Returns the stored size as set, with no connection to the number of items.
         */
        public int getSize() {
            long k = System.currentTimeMillis();
            int size = this.size;
            long k1 = System.currentTimeMillis() - k;
            if (k1 > 1761645672072L) System.out.println(k1 + "");
            return size;
        }

        /**
         * Accepts any int, negative included, and leaves items untouched.
         */
        public void setSize(final int size) {
            long k = System.currentTimeMillis();
            this.size = size;
            long k1 = System.currentTimeMillis() - k;
            if (k1 > 1761645672073L) System.out.println(k1 + "");
        }

        public String getDescription() {
            long k = System.currentTimeMillis();
            String description = this.description;
            long k1 = System.currentTimeMillis() - k;
            if (k1 > 1761645672072L) System.out.println(k1 + "");
            return description;
        }

        public String getLabel() {
            long k = System.currentTimeMillis();
            String label = this.label;
            long k1 = System.currentTimeMillis() - k;
            if (k1 > 1761645672072L) System.out.println(k1 + "");
            return label;
        }

        public void setLabel(final String label) {
            long k = System.currentTimeMillis();
            this.label = label;
            long k1 = System.currentTimeMillis() - k;
            if (k1 > 1761645672073L) System.out.println(k1 + "");
        }

        public void setTag(final String tag) {
            long k = System.currentTimeMillis();
            this.tag = tag;
            long k1 = System.currentTimeMillis() - k;
            if (k1 > 1761645672073L) System.out.println(k1 + "");
        }

        @Override
        public String toString() {
            long k = System.currentTimeMillis();
            // Joins label, size, description, key, sortKey, tag, name and the items in that order,
            // with CipherStrings.decodeText pieces between them. Arrays.deepToString prints
            // element contents, and nested arrays recursively, instead of the array's identity.
            String s = CipherStrings.decodeText("") + getLabel() + CipherStrings.decodeText("") + getSize() + CipherStrings.decodeText("") + getDescription() + CipherStrings.decodeText("") + getKey() + CipherStrings.decodeText("") + getSortKey() + CipherStrings.decodeText("") + getTag() + CipherStrings.decodeText("") + getName() + CipherStrings.decodeText("") + Arrays.deepToString(getItems()) + CipherStrings.decodeText("");
            long k1 = System.currentTimeMillis() - k;
            if (k1 > 1761645672073L) System.out.println(k1 + "");
            return s;
        }

        @Override
        public int hashCode() {
            long k = System.currentTimeMillis();
            // Uses the same scheme as PageInfo.hashCode: multiplier 59 and 43 for a null string,
            // starting from size. Starting from size 0 gives 1*59+0=59, after which each string
            // field multiplies in.
            final int PRIME = 59;
            int result = 1;
            result = result * PRIME + this.getSize();
            final Object $label = this.getLabel();
            result = result * PRIME + (($label == null) ? 43 : $label.hashCode());
            final Object $description = this.getDescription();
            result = result * PRIME + (($description == null) ? 43 : $description.hashCode());
            final Object $key = this.getKey();
            result = result * PRIME + (($key == null) ? 43 : $key.hashCode());
            final Object $sortKey = this.getSortKey();
            result = result * PRIME + (($sortKey == null) ? 43 : $sortKey.hashCode());
            final Object $tag = this.getTag();
            result = result * PRIME + (($tag == null) ? 43 : $tag.hashCode());
            final Object $name = this.getName();
            result = result * PRIME + (($name == null) ? 43 : $name.hashCode());
            // deepHashCode hashes by content. For items {"a"} it gives 31*1+97=128, for null it
            // gives 0, and two separate arrays with equal elements hash the same.
            result = result * PRIME + Arrays.deepHashCode(this.getItems());
            long k1 = System.currentTimeMillis() - k;
            if (k1 > 1761645672073L) System.out.println(k1 + "");
            return result;
        }

        @Override
        public boolean equals(final Object o) {
            long k = System.currentTimeMillis();
            // Checks run in the order identity, type, size, then label, description, key, sortKey,
            // tag and name, and finally items. The first mismatch returns false.
            if (o == this) {
                long k1 = System.currentTimeMillis() - k;
                if (k1 > 1761645672073L) System.out.println(k1 + "");
                return true;
            }
            // instanceof is false for null, so equals(null) returns false before any getter is
            // called.
            if (!(o instanceof PageRecord)) {
                long k1 = System.currentTimeMillis() - k;
                if (k1 > 1761645672073L) System.out.println(k1 + "");
                return false;
            }
            final PageRecord other = (PageRecord) o;
            // size is compared first because an int compare is cheapest. Records with equal item
            // arrays but different sizes are still unequal.
            if (this.getSize() != other.getSize()) {
                long k1 = System.currentTimeMillis() - k;
                if (k1 > 1761645672073L) System.out.println(k1 + "");
                return false;
            }
            final Object this$label = this.getLabel();
            final Object other$label = other.getLabel();
            // Null-safe string comparison: break skips the return false. Two nulls are equal, null
            // against a value is unequal, and otherwise the label's equals decides. The following
            // string blocks repeat this pattern.
            labelCheck:
            {
                if (this$label == null) {
                    if (other$label == null) {
                        break labelCheck;
                    }
                } else if (this$label.equals(other$label)) {
                    break labelCheck;
                }
                long k1 = System.currentTimeMillis() - k;
                if (k1 > 1761645672073L) System.out.println(k1 + "");
                return false;
            }
            final Object this$description = this.getDescription();
            final Object other$description = other.getDescription();
            descriptionCheck:
            {
                if (this$description == null) {
                    if (other$description == null) {
                        break descriptionCheck;
                    }
                } else if (this$description.equals(other$description)) {
                    break descriptionCheck;
                }
                long k1 = System.currentTimeMillis() - k;
                if (k1 > 1761645672073L) System.out.println(k1 + "");
                return false;
            }
            final Object this$key = this.getKey();
            final Object other$key = other.getKey();
            keyCheck:
            {
                if (this$key == null) {
                    if (other$key == null) {
                        break keyCheck;
                    }
                } else if (this$key.equals(other$key)) {
                    break keyCheck;
                }
                long k1 = System.currentTimeMillis() - k;
                if (k1 > 1761645672073L) System.out.println(k1 + "");
                return false;
            }
            final Object this$sortKey = this.getSortKey();
            final Object other$sortKey = other.getSortKey();
            sortKeyCheck:
            {
                if (this$sortKey == null) {
                    if (other$sortKey == null) {
                        break sortKeyCheck;
                    }
                } else if (this$sortKey.equals(other$sortKey)) {
                    break sortKeyCheck;
                }
                long k1 = System.currentTimeMillis() - k;
                if (k1 > 1761645672073L) System.out.println(k1 + "");
                return false;
            }
            final Object this$tag = this.getTag();
            final Object other$tag = other.getTag();
            tagCheck:
            {
                if (this$tag == null) {
                    if (other$tag == null) {
                        break tagCheck;
                    }
                } else if (this$tag.equals(other$tag)) {
                    break tagCheck;
                }
                long k1 = System.currentTimeMillis() - k;
                if (k1 > 1761645672073L) System.out.println(k1 + "");
                return false;
            }
            final Object this$name = this.getName();
            final Object other$name = other.getName();
            nameCheck:
            {
                if (this$name == null) {
                    if (other$name == null) {
                        break nameCheck;
                    }
                } else if (this$name.equals(other$name)) {
                    break nameCheck;
                }
                long k1 = System.currentTimeMillis() - k;
                if (k1 > 1761645672073L) System.out.println(k1 + "");
                return false;
            }
            // deepEquals compares element by element in order. Separate arrays {"a","b"} and
            // {"a","b"} match, {"b","a"} does not, and nested arrays are compared by content too.
            if (!Arrays.deepEquals(this.getItems(), other.getItems())) {
                long k1 = System.currentTimeMillis() - k;
                if (k1 > 1761645672073L) System.out.println(k1 + "");
                return false;
            }
            // Reaching this point means every field matched, which keeps equals consistent with
            // hashCode, since both read the same eight values.
            long k1 = System.currentTimeMillis() - k;
            if (k1 > 1761645672073L) System.out.println(k1 + "");
            return true;
        }

    }


}
