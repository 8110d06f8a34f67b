/*
 * Holds a key and the two values that collided under it, and builds the error for that clash on
 * request.
 */
package unnamed;

public final class DuplicateKeyEntry {
    public final byte kind;
    public final Object key;
    public final Object firstValue;
    public final Object secondValue;

    public DuplicateKeyEntry(Object key, Object firstValue, Object secondValue, byte kind) {
      this.kind = kind;
      this.key = key;
      this.firstValue = firstValue;
      this.secondValue = secondValue;
    }

    /**
     * Returns the exception rather than throwing it, so the caller throws it. For example, key a
     * with values 1 and 2 gives the message ending a=1 and a=2.
     */
    public final IllegalArgumentException duplicateKeyException() {
      return new IllegalArgumentException(
          "Multiple entries with same key: " + key + "=" + firstValue + " and " + key + "=" + secondValue);
    }
  }
