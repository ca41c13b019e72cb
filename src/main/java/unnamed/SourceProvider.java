/*
 * Classifier descriptor that also exposes its Source, declared as never null.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public interface SourceProvider extends ClassifierDescriptor 
{
	@NotNull
	public abstract Source getSource();
}
