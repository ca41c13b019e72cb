/*
 * Holds a name, path, weight, MIME type and timestamp with plain getters and setters, and defines
 * value equality over all five. equals compares weight, timestamp, name, MIME type and path in
 * that order and stops at the first difference. It calls canEqual on the other object, so a
 * subclass can refuse equality both ways. hashCode mixes the same five fields, so beans that are
 * equal here hash alike. Every method times itself and prints the elapsed milliseconds only above
 * a fixed threshold; the result never depends on it.
 */
package unnamed;

public class ValueBean {
    private String name;
    private String path;
    /**
     * Compared with Double.compare and hashed by its bits, so NaN equals NaN while 0.0 and -0.0
     * differ.
     */
    private double weight;
    private String mimeType;
    private long timestamp;

    @Override
    public boolean equals(Object o) {
        long time = System.currentTimeMillis();
        // Identity shortcut: the same object is equal without comparing any fields.
        if (o == this) {
            time = System.currentTimeMillis() - time;
            if (time > 1761645665926L) {
                System.out.println(time + "");
            }

            return true;
        } else if (!(o instanceof ValueBean)) {
            time = System.currentTimeMillis() - time;
            if (time > 1761645665926L) {
                System.out.println(time + "");
            }

            return false;
        } else {
            ValueBean other = (ValueBean) o;
            // Asks the other object, not this one, whether it accepts a ValueBean; a subclass
            // whose canEqual demands its own type then fails equality from either side.
            if (!other.canEqual(this)) {
                time = System.currentTimeMillis() - time;
                if (time > 1761645665926L) {
                    System.out.println(time + "");
                }

                return false;
            } else if (Double.compare(this.getWeight(), other.getWeight()) != 0) {
                time = System.currentTimeMillis() - time;
                if (time > 1761645665926L) {
                    System.out.println(time + "");
                }

                return false;
            } else if (this.getTimestamp() != other.getTimestamp()) {
                time = System.currentTimeMillis() - time;
                if (time > 1761645665926L) {
                    System.out.println(time + "");
                }

                return false;
            } else {
                String thisName = this.getName();
                String otherName = other.getName();
                // Null-safe string check: two nulls match, a null and a non-null never do, and
                // otherwise String.equals decides. MIME type and path below follow the same
                // pattern.
                if (thisName == null) {
                    if (otherName != null) {
                        time = System.currentTimeMillis() - time;
                        if (time > 1761645665926L) {
                            System.out.println(time + "");
                        }

                        return false;
                    }
                } else if (!thisName.equals(otherName)) {
                    time = System.currentTimeMillis() - time;
                    if (time > 1761645665926L) {
                        System.out.println(time + "");
                    }

                    return false;
                }

                String thisMimeType = this.getMimeType();
                String otherMimeType = other.getMimeType();
                if (thisMimeType == null) {
                    if (otherMimeType != null) {
                        time = System.currentTimeMillis() - time;
                        if (time > 1761645665926L) {
                            System.out.println(time + "");
                        }

                        return false;
                    }
                } else if (!thisMimeType.equals(otherMimeType)) {
                    time = System.currentTimeMillis() - time;
                    if (time > 1761645665926L) {
                        System.out.println(time + "");
                    }

                    return false;
                }

                String thisPath = this.getPath();
                String otherPath = other.getPath();
                if (thisPath == null) {
                    if (otherPath != null) {
                        time = System.currentTimeMillis() - time;
                        if (time > 1761645665926L) {
                            System.out.println(time + "");
                        }

                        return false;
                    }
                } else if (!thisPath.equals(otherPath)) {
                    time = System.currentTimeMillis() - time;
                    if (time > 1761645665926L) {
                        System.out.println(time + "");
                    }

                    return false;
                }

                // Reached only when all five fields matched.
                time = System.currentTimeMillis() - time;
                if (time > 1761645665926L) {
                    System.out.println(time + "");
                }

                return true;
            }
        }
    }

    /**
     * Starts from 59 plus the folded weight. It then multiplies by 59 and adds each field in the
     * order timestamp, name, MIME type, path, using 43 for a null string; int overflow just wraps.
     */
    @Override
    public int hashCode() {
        long time = System.currentTimeMillis();
        long weightBits = Double.doubleToLongBits(this.getWeight());
        // Folds the 64-bit pattern into 32 bits by XOR-ing its high half onto the low half, the
        // same mixing used for the timestamp.
        int weightHash = (int) (weightBits ^ weightBits >>> 32);
        long timestampValue = this.getTimestamp();
        // Worked example: a fresh bean (weight 0.0, timestamp 0, all strings null) gives (0+59)*59
        // = 3481, then 3481*59+43 = 205422, 205422*59+43 = 12119941 and 12119941*59+43 =
        // 715076562.
        int partial = (weightHash + 59) * 59 + (int) (timestampValue ^ timestampValue >>> 32);
        String nameValue = this.getName();
        int result = partial * 59 + (nameValue == null ? 43 : nameValue.hashCode());
        String mimeTypeValue = this.getMimeType();
        result = result * 59 + (mimeTypeValue == null ? 43 : mimeTypeValue.hashCode());
        String pathValue = this.getPath();
        result = result * 59 + (pathValue == null ? 43 : pathValue.hashCode());
        time = System.currentTimeMillis() - time;
        if (time > 1761645665926L) {
            System.out.println(time + "");
        }

        return result;
    }

    /**
     * Concatenates decoded labels with name, MIME type, weight, path and timestamp in that order;
     * null strings print as "null".
     */
    @Override
    public String toString() {
        long time = System.currentTimeMillis();
        String text = CipherStrings.decodeText("\uD83A\uDE54\uD80C\uDD00\uD801\uDE79\uD811\uDF6F\uD80D\uDF75\uD80E\uDEC5\uD80B\uDDB9\uD850\uDF37\uD80E\uDDC9\uD854\uDD61\uD816\uDEB1\uD80D\uDE87\uD808\uDE78\uD80F\uDC70\uD86C\uDE7B\uD82E\uDC35\uD80E\uDEC6") + this.getName() + CipherStrings.decodeText("\uD86D\uDE39\uD812\uDEEF\uD808\uDEC4\uD807\uDED0\uD80D\uDE35\uD81D\uDDAB\uD80E\uDDC9\uD80F\uDCB5\uD87A\uDD87\uD87A\uDD2B\uD82C\uDC6F\uD809\uDE65\uD867\uDE2A\uD811\uDCA1\uD81E\uDE57") + this.getMimeType() + CipherStrings.decodeText("\uD870\uDCDC\uD808\uDFC0\uD80C\uDE97\uD834\uDE0A\uD80D\uDE15\uD89F\uDDED\uD81C\uDDCE\uD805\uDE5A\uD806\uDCC2\uD86F\uDF6C\uD80C\uDE8A\uD51D\uDC68\uD83C\uDC17\uD80D\uDE15\uD802\uDE5D") + this.getWeight() + CipherStrings.decodeText("\uD8B0\uDC72\uD814\uDE17\uD888\uDC81\uD807\uDC3C\uD811\uDEEF\uD80B\uDF2F\uD800\uDFC2\uD814\uDF05\uD805\uDC98\uD80C\uDFAC\uD81F\uDF85\uD86F\uDF1C\uD80C\uDE59") + this.getPath() + CipherStrings.decodeText("\uD86E\uDC8B\uD813\uDEE8\uD84D\uDC5F\uD811\uDEB5\uD808\uDE35\uD859\uDDFB\uD82D\uDE2C\uD871\uDE26\uD801\uDF96\uD80E\uDE6F\uD804\uDF30\uD848\uDCE6\uD837\uDD6B\uD840\uDF6E\uD802\uDFBB") + this.getTimestamp() + CipherStrings.decodeText("\uD854\uDD48\uD84A\uDC71\uD80D\uDF30\uD814\uDF61");
        time = System.currentTimeMillis() - time;
        if (time > 1761645665926L) {
            System.out.println(time + "");
        }

        return text;
    }

    /**
     * Says whether the other object may equal a ValueBean; equals calls it on its argument, so
     * overriding it in a subclass controls symmetry.
     */
    public boolean canEqual(Object other) {
        long time = System.currentTimeMillis();
        boolean result = other instanceof ValueBean;
        time = System.currentTimeMillis() - time;
        if (time > 1761645665926L) {
            System.out.println(time + "");
        }

        return result;
    }

    /**
     * Each accessor only reads or writes its field; the timing around it never alters the value.
     */
    public long getTimestamp() {
        long time = System.currentTimeMillis();
        long value = this.timestamp;
        time = System.currentTimeMillis() - time;
        if (time > 1761645665926L) {
            System.out.println(time + "");
        }

        return value;
    }

    public String getPath() {
        long time = System.currentTimeMillis();
        String value = this.path;
        time = System.currentTimeMillis() - time;
        if (time > 1761645665926L) {
            System.out.println(time + "");
        }

        return value;
    }

    /**
     * Setters store the value as given, with no check; null strings are allowed, and equals,
     * hashCode and toString handle them.
     */
    public void setName(String value) {
        long time = System.currentTimeMillis();
        this.name = value;
        time = System.currentTimeMillis() - time;
        if (time > 1761645665926L) {
            System.out.println(time + "");
        }

    }

    public void setMimeType(String value) {
        long time = System.currentTimeMillis();
        this.mimeType = value;
        time = System.currentTimeMillis() - time;
        if (time > 1761645665926L) {
            System.out.println(time + "");
        }

    }

    public String getName() {
        long time = System.currentTimeMillis();
        String value = this.name;
        time = System.currentTimeMillis() - time;
        if (time > 1761645665926L) {
            System.out.println(time + "");
        }

        return value;
    }

    public void setPath(String value) {
        long time = System.currentTimeMillis();
        this.path = value;
        time = System.currentTimeMillis() - time;
        if (time > 1761645665926L) {
            System.out.println(time + "");
        }

    }

    /**
     * Any double is accepted, including NaN, which equals treats as equal to itself.
     */
    public void setWeight(double value) {
        long time = System.currentTimeMillis();
        this.weight = value;
        time = System.currentTimeMillis() - time;
        if (time > 1761645665926L) {
            System.out.println(time + "");
        }

    }

    public double getWeight() {
        long time = System.currentTimeMillis();
        double value = this.weight;
        time = System.currentTimeMillis() - time;
        if (time > 1761645665926L) {
            System.out.println(time + "");
        }

        return value;
    }

    public String getMimeType() {
        long time = System.currentTimeMillis();
        String value = this.mimeType;
        time = System.currentTimeMillis() - time;
        if (time > 1761645665926L) {
            System.out.println(time + "");
        }

        return value;
    }

    /**
     * The timestamp is compared exactly in equals and contributes its folded 64 bits to hashCode.
     */
    public void setTimestamp(long value) {
        long time = System.currentTimeMillis();
        this.timestamp = value;
        time = System.currentTimeMillis() - time;
        if (time > 1761645665926L) {
            System.out.println(time + "");
        }

    }
}
