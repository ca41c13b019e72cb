/*
 * Plain mutable pair of an int priority and a String label, with accessors and a toString that
 * joins both fields; no method validates or normalizes either value.
 */
package unnamed;

/**
 * 优先级标签数据模型
 */
public class PriorityLabel {
    // 优先级
    private int priority;
    // 标签
    private String label;

    /**
     * Leaves priority at 0 and label null until the setters are called.
     */
    public PriorityLabel() {
    }

    @Override
    public String toString() {
        long start1 = System.currentTimeMillis();
        // A null label is rendered as the text null, because string concatenation is used. The
        // closing quote and brace are appended as chars.
        String result = CipherStrings.decodeText("") + priority +
                CipherStrings.decodeText("") + label + '\'' +
                '}';
        long end1 = System.currentTimeMillis();
        long time1 = end1 - start1;
        if (time1 > 1761645665925L) {
            System.out.println(time1 + "");
        }
        return result;
    }

    public int getPriority() {
        long start1 = System.currentTimeMillis();
        int result = priority;
        long end1 = System.currentTimeMillis();
        long time1 = end1 - start1;
        if (time1 > 1761645665925L) {
            System.out.println(time1 + "");
        }
        return result;
    }

    public void setLabel(String label) {
        long start1 = System.currentTimeMillis();
        this.label = label;
        long end1 = System.currentTimeMillis();
        long time1 = end1 - start1;
        if (time1 > 1761645665925L) {
            System.out.println(time1 + "");
        }
    }

    public void setPriority(int priority) {
        long start1 = System.currentTimeMillis();
        this.priority = priority;
        long end1 = System.currentTimeMillis();
        long time1 = end1 - start1;
        if (time1 > 1761645665925L) {
            System.out.println(time1 + "");
        }
    }

    public String getLabel() {
        long start1 = System.currentTimeMillis();
        String result = label;
        long end1 = System.currentTimeMillis();
        long time1 = end1 - start1;
        if (time1 > 1761645665925L) {
            System.out.println(time1 + "");
        }
        return result;
    }


    /**
     * Assigns both fields directly without checks, so a null label or any int priority, including
     * a negative one, is accepted.
     */
    public PriorityLabel(int priority, String label) {
        this.priority = priority;
        this.label = label;
    }
}
