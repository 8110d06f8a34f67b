/*
 * Holds a fixed-length int sequence with value-based equality, hashing and a bracketed text form.
 * The fields are public and final, and equals, hashCode and toString all read the first length
 * slots of values. EMPTY is a shared zero-length instance.
 */
package unnamed;

import java.io.Serializable;

public final class ImmutableIntArray implements Serializable {
   public static final ImmutableIntArray EMPTY = new ImmutableIntArray(new int[0]);
   public final int length;
   public final int[] values;

   /**
    * Keeps the caller's array reference rather than a copy, so later writes to that array show
    * through every method here; length is cached once from it.
    */
   public ImmutableIntArray(int[] values) {
      int length = values.length;
      this.values = values;
      this.length = length;
   }

   public final String toString() {
      int length = this.length;
      String text;
      if (length == 0) {
         text = "[]";
      } else {
         // Starts with roughly five characters per element so short numbers need no regrowth; the
         // first element is written before the loop so that separators only go between items, e.g.
         // {1, 2, 3} gives "[1, 2, 3]".
         StringBuilder builder = new StringBuilder(length * 5);
         builder.append('[');
         int[] values = this.values;
         builder.append(values[0]);
         int index = 1;

         while(true) {
            while(index < length) {
               builder.append(", ");
               builder.append(values[index]);
               ++index;
            }

            builder.append(']');
            text = builder.toString();
            break;
         }
      }

      return text;
   }

   public final boolean equals(Object other) {
      boolean result = true;
      if (other != this) {
         boolean matches;
         if (other instanceof ImmutableIntArray) {
            ImmutableIntArray that = (ImmutableIntArray) other;
            int otherLength = that.length;
            int length = this.length;
            // Lengths are compared first, so arrays of different sizes never reach the element
            // loop; the loop then stops at the first differing position.
            if (length == otherLength) {
               int index = 0;
               matches = true;

               while(index < length) {
                  AppUtils.checkElementIndex(index, this.length);
                  int value = this.values[index];
                  AppUtils.checkElementIndex(index, that.length);
                  if (value != that.values[index]) {
                     matches = false;
                     break;
                  }

                  ++index;
               }
            } else {
               matches = false;
            }
         } else {
            matches = false;
         }

         if (!matches) {
            result = false;
         }
      }

      return result;
   }

   public final int hashCode() {
      int hash = 1;

      // Folds elements into the hash with multiplier 31, starting from 1, so equal contents always
      // hash alike; for {1, 2} the result is (1*31+1)*31+2 = 994.
      for(int index = 0; index < this.length; ++index) {
         hash = hash * 31 + this.values[index];
      }

      return hash;
   }
}
