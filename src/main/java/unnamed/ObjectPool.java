/*
 * Keeps an array of elements created in advance by createElement. pop hands out the next slot and
 * raises size, and push stores an element back into the top slot and lowers size. Subclasses
 * supply the typed array and the elements.
 */
package unnamed;

public abstract class ObjectPool<E> implements Stack<E> {
  private int size = 0;
  private int capacity;
  private E[] elements = null;

  public ObjectPool(int initialCapacity) {
    size = 0;
    grow(initialCapacity);
  }

  private void grow(int newCapacity) {
    E[] newElements = createArray(newCapacity);
    if (elements != null) {
      System.arraycopy(elements, 0, newElements, 0, capacity);
    }
    // Every slot of the new array gets a fresh element, and capacity then equals the array length.
    for (int i = 0; i < newElements.length; i++) {
      newElements[i] = createElement();
    }
    elements = newElements;
    capacity = newElements.length;
  }

  @Override
  public final E pop() {
    // With capacity 4, the fifth pop grows the pool to 8 and returns elements[4].
    if (size >= capacity) {
      grow(2 * capacity);
    }
    return elements[size++];
  }

  @Override
  public final void push(E element) {
    elements[--size] = element;
  }

  /**
   * 创建指定长度的数组
   */
  public abstract E[] createArray(int initialCapacity);

  public abstract E createElement();

}
