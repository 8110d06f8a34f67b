/*
 * Array builder whose build sets the inherited copyOnWrite flag before handing contents and size
 * to p7.h.
 */
package unnamed;

public final class PooledSlot extends ObjectArrayBuilder {

  public PooledSlot(int initialCapacity) {
    super(initialCapacity);
  }

  public final Handle build() {
    copyOnWrite = true;
    return p7.h(contents, size);
  }
}
