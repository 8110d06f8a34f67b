/*
 * Map entry for a MapWrapper that holds its key plus the index of that key in the map's parallel
 * keys and values arrays. When the map exposes a backing Map, reads and writes go there. Otherwise
 * the cached index is revalidated with refreshIndex before each access, because removals can move
 * entries.
 */
package unnamed;

import java.util.Map;
import java.util.Objects;

public final class CompactHashMapEntry extends AbstractMapEntry {
   public final MapWrapper map;
   public final Object key;
   public int index;

   public CompactHashMapEntry(MapWrapper map, int index) {
      super(0);
      this.map = map;
      Object absentMarker = MapWrapper.absent;
      Object[] keys = map.keys;
      Objects.requireNonNull(keys);
      this.key = keys[index];
      this.index = index;
   }

   /**
    * The index is re-looked up when it is -1, past the current size, or when its slot now holds a
    * different key. If the key has been removed, map.indexOf leaves -1 here.
    */
   public final void refreshIndex() {
      int index = this.index;
      Object key = this.key;
      MapWrapper map = this.map;
      if (index == -1 || index >= map.size() || !ConfigUtils.objectsEqual(key, map.keys[this.index])) {
         Object absentMarker = MapWrapper.absent;
         this.index = map.indexOf(key);
      }

   }

   public final Object getKey() {
      return this.key;
   }

   public final Object getValue() {
      MapWrapper map = this.map;
      Map backing = map.backingMap();
      Object value;
      if (backing != null) {
         value = backing.get(this.key);
      } else {
         this.refreshIndex();
         // A removed key reads as null instead of failing.
         if (this.index == -1) {
            value = null;
         } else {
            Object[] values = map.values;
            Objects.requireNonNull(values);
            value = values[this.index];
         }
      }

      return value;
   }

   public final Object setValue(Object value) {
      MapWrapper map = this.map;
      Map backing = map.backingMap();
      Object previous = null;
      Object result;
      if (backing != null) {
         result = backing.put(this.key, value);
      } else {
         this.refreshIndex();
         int index = this.index;
         if (index == -1) {
            // If the key has been removed since this entry was created, it is re-inserted through
            // put and null is returned as the previous value.
            map.put(this.key, value);
            result = previous;
         } else {
            Object[] values = map.values;
            Objects.requireNonNull(values);
            previous = values[index];
            index = this.index;
            values = map.values;
            Objects.requireNonNull(values);
            values[index] = value;
            result = previous;
         }
      }

      return result;
   }
}
