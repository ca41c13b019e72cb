/*
 * Named integer codes: no value, one and two.
 */
package unnamed;

public class AdStateCodes {

    public static final int VALUE_NONE = -1;

    public static final int VALUE_TWO = 2;

    public static final int VALUE_ONE = 1;
}
