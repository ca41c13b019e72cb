/*
 * Plain holder with public mutable fields; the strings start null and type starts at 0 until set.
 */
package unnamed;

/** What the sign server placed for this device: its id, name, type and value (the debug log shows them). */
public class PlacementInfo {
    public String id;
    public String name;
    public int type;
    public String value;
}
