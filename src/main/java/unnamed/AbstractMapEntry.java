/*
 * Gives subclasses equals, hashCode and toString built only from getKey and getValue, so entries
 * of different Map.Entry classes compare by their content.
 */
package unnamed;

import java.util.Map;

public abstract class AbstractMapEntry<K, V> implements Map.Entry<K, V> {
    public AbstractMapEntry() {
    }

    public final boolean equals(Object obj) {
        if (!(obj instanceof Map.Entry)) {
            return false;
        }
        Map.Entry entry = (Map.Entry) obj;
        return ConfigUtils.objectsEqual(getKey(), entry.getKey()) && ConfigUtils.objectsEqual(getValue(), entry.getValue());
    }

    public final int hashCode() {
        K key = getKey();
        V value = getValue();
        int valueHash = 0;
        // A null key or value hashes as 0. Example: a key hash of 6 and a value hash of 3 give 6 ^
        // 3 = 5.
        int hashCode = key == null ? 0 : key.hashCode();
        if (value != null) {
            valueHash = value.hashCode();
        }
        return hashCode ^ valueHash;
    }

    public final String toString() {
        String keyText = String.valueOf(getKey());
        String valueText = String.valueOf(getValue());
        // Sized for the key text, the one-character separator and the value text, so the builder
        // never grows.
        StringBuilder sb = new StringBuilder(keyText.length() + 1 + valueText.length());
        sb.append(keyText);
        sb.append("=");
        sb.append(valueText);
        return sb.toString();
    }

    /**
     * Ignores its int argument and does the same as the no-argument constructor.
     */
    public AbstractMapEntry(int i) {
    }
}
