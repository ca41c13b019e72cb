/*
 * Plain holder with public mutable fields, filled and read elsewhere; nothing is set here.
 */
package unnamed;

/** What an ad platform's adapter tells of its SDK: the platform's code, the SDK's version code and version name. */
public class ReflectInfo {
    public String signature;
    public int modifiers;
    public String name;
}
