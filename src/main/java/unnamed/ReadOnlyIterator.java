/*
 * Iterator base whose final remove always throws, so no subclass supports removal.
 */
package unnamed;

import java.util.Iterator;

public abstract class ReadOnlyIterator implements Iterator {

  @Override
  public final void remove() {
    throw new UnsupportedOperationException();
  }
}
