/*
 * Raw-typed contract for a map where one key holds several values, with collection and map views.
 */
package unnamed;

import java.util.Collection;
import java.util.Map;

public interface Multimap {
  int size();

  Collection get(Object key);

  boolean put(Object key, Object value);

  boolean remove(Object key, Object value);

  Collection values();

  Collection entries();

  Map asMap();
}
