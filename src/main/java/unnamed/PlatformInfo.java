/*
 * Plain holder for an owner class, modifiers, name, signature and return type.
 */
package unnamed;

public class PlatformInfo {

    public Class<?> ownerClass;
    public int modifiers;
    public String name;
    public String signature;
    public Class<?> returnType;

}
