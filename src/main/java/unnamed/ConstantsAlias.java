/*
 * Declares no members of its own; everything comes from ParentInterface.
 */
package unnamed;

public interface ConstantsAlias extends ParentInterface {


}
