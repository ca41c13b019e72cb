package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite;

/**
 * Registry of extensions keyed by containing type and field number.
 */
public class ExtensionRegistry {

  private final Map<ObjectIntKey, GeneratedMessageLite.GeneratedExtension<?, ?>> extensions;

  private static final ExtensionRegistry EMPTY = new ExtensionRegistry(true);

  private static volatile boolean fullRegistry;

  /**
   * Construct a new, empty instance.
   */
  public ExtensionRegistry() {
    this.extensions = new HashMap<ObjectIntKey, GeneratedMessageLite.GeneratedExtension<?, ?>>();
  }

  /**
   * Create a new, empty instance.
   */
  public static ExtensionRegistry newInstance() {
    return new ExtensionRegistry();
  }

  /**
   * Get the unmodifiable singleton empty instance.
   */
  public static ExtensionRegistry getEmptyRegistry() {
    return EMPTY;
  }

  /**
   * Add an extension to the registry.
   */
  @SuppressWarnings("unchecked")
  public final void add(
      GeneratedMessageLite.GeneratedExtension<?, ?> extension) {
    extensions.put(new ObjectIntKey(
        extension.getContainingTypeDefaultInstance(), extension.getNumber()), extension);
  }

  /**
   * Find an extension by containing type and field number.
   *
   * @return Information about the extension, or {@code null} if not found.
   */
  @SuppressWarnings("unchecked")
  public <ContainingType extends ProtoMessage> GeneratedMessageLite.GeneratedExtension<ContainingType, ?>
      findLiteExtensionByNumber(final ContainingType containingTypeDefaultInstance,
          final int fieldNumber) {
    return (GeneratedMessageLite.GeneratedExtension<ContainingType, ?>) extensions.get(
        new ObjectIntKey(containingTypeDefaultInstance, fieldNumber));
  }

  private ExtensionRegistry(boolean empty) {
    this.extensions = Collections.emptyMap();
  }

  /**
   * Map key matching an object by identity together with a number.
   */
  public static final class ObjectIntKey {
    private final Object object;
    private final int number;

    public ObjectIntKey(final Object object, final int number) {
      this.object = object;
      this.number = number;
    }

    @Override
    public boolean equals(Object o) {
      if (!(o instanceof ObjectIntKey)) {
        return false;
      }

      ObjectIntKey other = (ObjectIntKey) o;
      return object == other.object && number == other.number;
    }

    @Override
    public int hashCode() {
      return (System.identityHashCode(object) * ((1 << 16) - 1)) + number;
    }
  }
}
