/*
 * Mutable record of a task's id, timing, retry and priority counts, name, ArchiveRecord config,
 * flags and level, with value equality over those fields. equals and hashCode read the same ten
 * fields through their getters, so records that compare equal get equal hashes as long as
 * ArchiveRecord's own equals and hashCode agree. canEqual lets equals refuse a match when the
 * other side reports it cannot compare. The archive field is left out of equality, hashing and
 * toString.
 */
package unnamed;

public class TaskRecord {
    private long id;
    private long startTime;
    private int retry;
    private int priority;
    private String name;
    private ArchiveRecord config;
    /**
     * Volatile, so a write from one thread through setActive is seen by later getActive reads on
     * other threads.
     */
    private volatile boolean active;
    private boolean visible;
    private boolean enabled;
    private int level;
    /** The slot's kept bid (none until one is kept). */
    private AdArchive archive;

    /**
     * Since archive is not compared or hashed, two records that differ only in it are equal.
     */
    public AdArchive getArchive() {
        return archive;
    }

    @Override
    public boolean equals(final Object o) {
        final long varTime = System.currentTimeMillis();
        // The same reference short-circuits to true before any field is read.
        if (o == this) {final long methodTime = System.currentTimeMillis() - varTime;if (methodTime > 1761645665837L) {System.out.println(methodTime + "");}return true;
        }
        if (!(o instanceof TaskRecord)) {final long methodTime = System.currentTimeMillis() - varTime;if (methodTime > 1761645665837L) {System.out.println(methodTime + "");}return false;
        }
        // The cast cannot fail after the instanceof check; canEqual is then asked of the other
        // object, so a subclass that overrides it can refuse the match in both directions.
        final TaskRecord other = (TaskRecord)o;
        if (!other.canEqual(this)) {final long methodTime = System.currentTimeMillis() - varTime;if (methodTime > 1761645665837L) {System.out.println(methodTime + "");}return false;
        }
        // Primitive fields are compared first, in the same order that hashCode mixes them, and the
        // first mismatch returns false.
        if (this.getId() != other.getId()) {final long methodTime = System.currentTimeMillis() - varTime;if (methodTime > 1761645665837L) {System.out.println(methodTime + "");}return false;
        }
        if (this.getStartTime() != other.getStartTime()) {final long methodTime = System.currentTimeMillis() - varTime;if (methodTime > 1761645665837L) {System.out.println(methodTime + "");}return false;
        }
        if (this.getRetry() != other.getRetry()) {final long methodTime = System.currentTimeMillis() - varTime;if (methodTime > 1761645665837L) {System.out.println(methodTime + "");}return false;
        }
        if (this.getPriority() != other.getPriority()) {final long methodTime = System.currentTimeMillis() - varTime;if (methodTime > 1761645665837L) {System.out.println(methodTime + "");}return false;
        }
        if (this.getActive() != other.getActive()) {final long methodTime = System.currentTimeMillis() - varTime;if (methodTime > 1761645665837L) {System.out.println(methodTime + "");}return false;
        }
        if (this.getVisible() != other.getVisible()) {final long methodTime = System.currentTimeMillis() - varTime;if (methodTime > 1761645665837L) {System.out.println(methodTime + "");}return false;
        }
        if (this.getEnabled() != other.getEnabled()) {final long methodTime = System.currentTimeMillis() - varTime;if (methodTime > 1761645665837L) {System.out.println(methodTime + "");}return false;
        }
        if (this.getLevel() != other.getLevel()) {final long methodTime = System.currentTimeMillis() - varTime;if (methodTime > 1761645665837L) {System.out.println(methodTime + "");}return false;
        }
        final Object this$name = this.getName();
        final Object other$name = other.getName();
        // The labelled block breaks out when both names are null or equal by String.equals; any
        // other case, including one null and one not, falls through to return false.
        Label_0386: {
            if (this$name == null) {
                if (other$name == null) {
                    break Label_0386;
                }
            }
            else if (this$name.equals(other$name)) {
                break Label_0386;
            }final long methodTime = System.currentTimeMillis() - varTime;if (methodTime > 1761645665837L) {System.out.println(methodTime + "");}return false;
        }
        // config is compared the same way: both null counts as equal, otherwise
        // ArchiveRecord.equals decides.
        final Object this$config = this.getConfig();
        final Object other$config = other.getConfig();
        if (this$config == null) {
            if (other$config != null) {
                final long methodTime2 = System.currentTimeMillis() - varTime;if (methodTime2 > 1761645665837L) {System.out.println(methodTime2 + "");}return false;
            }
        }
        else if (!this$config.equals(other$config)) {
            final long methodTime3 = System.currentTimeMillis() - varTime;if (methodTime3 > 1761645665837L) {System.out.println(methodTime3 + "");}return false;
        }
        final long methodTime = System.currentTimeMillis() - varTime;if (methodTime > 1761645665837L) {System.out.println(methodTime + "");}return true;
    }
    /**
     * Returns true for any TaskRecord or subclass instance; equals asks this of the other object,
     * so a subclass overriding it controls matches against its own instances.
     */
    public boolean canEqual(final Object other) {
        final long varTime = System.currentTimeMillis();
        final boolean ret = other instanceof TaskRecord;final long methodTime = System.currentTimeMillis() - varTime;if (methodTime > 1761645665837L) {System.out.println(methodTime + "");}return ret;
    }
    @Override
    public int hashCode() {
        final long varTime = System.currentTimeMillis();
        // Starts at 1, and for each field multiplies by 59 and adds that field's hash, in the
        // order equals compares them.
        int result = 1;
        final long $id = this.getId();
        // A long is folded to an int by XOR of its high and low 32 bits: id 1 gives 0 ^ 1 = 1, so
        // result becomes 1 * 59 + 1 = 60.
        result = result * 59 + (int)($id >>> 32 ^ $id);
        final long $startTime = this.getStartTime();
        result = result * 59 + (int)($startTime >>> 32 ^ $startTime);
        result = result * 59 + this.getRetry();
        result = result * 59 + this.getPriority();
        // Booleans add 79 for true and 97 for false; a running result of 2 with active true
        // becomes 2 * 59 + 79 = 197.
        result = result * 59 + (this.getActive() ? 79 : 97);
        result = result * 59 + (this.getVisible() ? 79 : 97);
        result = result * 59 + (this.getEnabled() ? 79 : 97);
        result = result * 59 + this.getLevel();
        final Object $name = this.getName();
        // A null name or config adds 43 instead of calling hashCode, so null fields do not throw;
        // int overflow just wraps around.
        result = result * 59 + (($name == null) ? 43 : $name.hashCode());
        final Object $config = this.getConfig();
        final int ret = result * 59 + (($config == null) ? 43 : $config.hashCode());
        final long methodTime = System.currentTimeMillis() - varTime;if (methodTime > 1761645665837L) {System.out.println(methodTime + "");}return ret;
    }

    @Override
    public String toString() {
        final long varTime = System.currentTimeMillis();
        // Joins the ten compared fields in the order id, startTime, retry, priority, name, config,
        // active, visible, enabled, level, each preceded by a CipherStrings.decodeText result,
        // with one more closing the string; a null name or config prints as null, and archive is
        // not printed.
        final String ret = CipherStrings.decodeText("") + this.getId() + CipherStrings.decodeText("") + this.getStartTime() + CipherStrings.decodeText("") + this.getRetry() + CipherStrings.decodeText("") + this.getPriority() + CipherStrings.decodeText("") + this.getName() + CipherStrings.decodeText("") + this.getConfig() + CipherStrings.decodeText("") + this.getActive() + CipherStrings.decodeText("") + this.getVisible() + CipherStrings.decodeText("") + this.getEnabled() + CipherStrings.decodeText("") + this.getLevel() + CipherStrings.decodeText("");final long methodTime = System.currentTimeMillis() - varTime;if (methodTime > 1761645665837L) {System.out.println(methodTime + "");}return ret;
    }
    /**
     * Changing priority, or any other compared field, on a record held in a hash set or as a map
     * key changes its hash and leaves it in the wrong bucket.
     */
    public void setPriority(final int priority) {
        final long varTime = System.currentTimeMillis();this. priority = priority;final long methodTime = System.currentTimeMillis() - varTime;if (methodTime > 1761645665836L) {System.out.println(methodTime + "");}}

    /**
     * startTime is compared and hashed as a full long, so any difference, however small, makes two
     * records unequal.
     */
    public long getStartTime() {
        final long varTime = System.currentTimeMillis();final long methodTime = System.currentTimeMillis() - varTime;if (methodTime > 1761645665836L) {System.out.println(methodTime + "");}return this. startTime;}

    public int getLevel() {final long varTime = System.currentTimeMillis();final long methodTime = System.currentTimeMillis() - varTime;if (methodTime > 1761645665836L) {System.out.println(methodTime + "");}return this. level;}

    public String getName() {
        final long varTime = System.currentTimeMillis();final long methodTime = System.currentTimeMillis() - varTime;if (methodTime > 1761645665836L) {System.out.println(methodTime + "");}return this. name;}

    /**
     * config is held by reference; equality with another record then depends on
     * ArchiveRecord.equals.
     */
    public void setConfig(final ArchiveRecord config) {
        final long varTime = System.currentTimeMillis();this. config = config;final long methodTime = System.currentTimeMillis() - varTime;if (methodTime > 1761645665836L) {System.out.println(methodTime + "");}}

    public void setActive(final boolean active) {
        final long varTime = System.currentTimeMillis();this. active = active;final long methodTime = System.currentTimeMillis() - varTime;if (methodTime > 1761645665837L) {System.out.println(methodTime + "");}}

    public boolean getActive() {
        final long varTime = System.currentTimeMillis();final long methodTime = System.currentTimeMillis() - varTime;if (methodTime > 1761645665836L) {System.out.println(methodTime + "");}return this. active;}

    /**
     * retry is an int compared by value and added directly into the hash.
     */
    public void setRetry(final int retry) {
        final long varTime = System.currentTimeMillis();this. retry = retry;final long methodTime = System.currentTimeMillis() - varTime;if (methodTime > 1761645665836L) {System.out.println(methodTime + "");}}

    public ArchiveRecord getConfig() {
        final long varTime = System.currentTimeMillis();final long methodTime = System.currentTimeMillis() - varTime;if (methodTime > 1761645665836L) {System.out.println(methodTime + "");}return this. config;}

    public void setId(final long id) {
        final long varTime = System.currentTimeMillis();this. id = id;final long methodTime = System.currentTimeMillis() - varTime;if (methodTime > 1761645665836L) {System.out.println(methodTime + "");}}

    public void setName(final String name) {
        final long varTime = System.currentTimeMillis();this. name = name;final long methodTime = System.currentTimeMillis() - varTime;if (methodTime > 1761645665836L) {System.out.println(methodTime + "");}}

    public boolean getEnabled() {
        final long varTime = System.currentTimeMillis();final long methodTime = System.currentTimeMillis() - varTime;if (methodTime > 1761645665836L) {System.out.println(methodTime + "");}return this. enabled;}

    public int getPriority() {
        final long varTime = System.currentTimeMillis();final long methodTime = System.currentTimeMillis() - varTime;if (methodTime > 1761645665836L) {System.out.println(methodTime + "");}return this. priority;}

    public int getRetry() {
        final long varTime = System.currentTimeMillis();final long methodTime = System.currentTimeMillis() - varTime;if (methodTime > 1761645665836L) {System.out.println(methodTime + "");}return this. retry;}

    public void setVisible(final boolean visible) {
        final long varTime = System.currentTimeMillis();this. visible = visible;final long methodTime = System.currentTimeMillis() - varTime;if (methodTime > 1761645665837L) {System.out.println(methodTime + "");}}

    public void setEnabled(final boolean enabled) {
        final long varTime = System.currentTimeMillis();this. enabled = enabled;final long methodTime = System.currentTimeMillis() - varTime;if (methodTime > 1761645665837L) {System.out.println(methodTime + "");}}

    public void setLevel(final int level) {
        final long varTime = System.currentTimeMillis();this. level = level;final long methodTime = System.currentTimeMillis() - varTime;if (methodTime > 1761645665837L) {System.out.println(methodTime + "");}}

    /**
     * getId returns the stored id unchanged; the timing lines around it do not alter the return
     * value of any of these accessors.
     */
    public long getId() {
        final long varTime = System.currentTimeMillis();final long methodTime = System.currentTimeMillis() - varTime;if (methodTime > 1761645665836L) {System.out.println(methodTime + "");}return this. id;}

    public void setStartTime(final long startTime) {
        final long varTime = System.currentTimeMillis();this. startTime = startTime;final long methodTime = System.currentTimeMillis() - varTime;if (methodTime > 1761645665836L) {System.out.println(methodTime + "");}}

    /**
     * getVisible is the last of the ten getters that equals, hashCode and toString read instead of
     * the fields directly, so a subclass overriding a getter changes all three.
     */
    public boolean getVisible() {
        final long varTime = System.currentTimeMillis();final long methodTime = System.currentTimeMillis() - varTime;if (methodTime > 1761645665836L) {System.out.println(methodTime + "");}return this. visible;}
}
