/*
 * Subtype of SourceTag that adds no members of its own.
 */
package unnamed;

public interface TaggedSource extends SourceTag {

}
