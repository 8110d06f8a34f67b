/*
 * Array builder whose build sets the inherited copyOnWrite flag before handing elements and count
 * to ImmutableList.wrapArray.
 */
package unnamed;

public final class PooledSlot extends ObjectArrayBuilder {

  public PooledSlot(int initialCapacity) {
    super(initialCapacity);
  }

  public final Handle build() {
    copyOnWrite = true;
    return ImmutableList.wrapArray(elements, maxInt);
  }
}
