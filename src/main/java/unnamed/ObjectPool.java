/*
 * Fixed-capacity LIFO pool of reusable objects stored in items[0..count).
 */
package unnamed;

public final class ObjectPool implements Pool {
   public final Object[] items;
   public int count;

   public ObjectPool(int maxSize) {
      // ConverterDispatch.throwIllegalArgument is called for non-positive sizes before the array
      // is allocated.
      if (maxSize <= 0) {
         ConverterDispatch.throwIllegalArgument("The max pool size must be > 0");
      }

      this.items = new Object[maxSize];
   }

   /**
    * Returns the most recently released object, or null when the pool is empty, and clears the
    * slot so the pool keeps no extra reference.
    */
   public final Object acquire() {
      int count = this.count;
      Object item;
      if (count > 0) {
         --count;
         Object[] items = this.items;
         item = items[count];
         items[count] = null;
         this.count = count;
      } else {
         item = null;
      }

      return item;
   }

   /**
    * Scans for the same instance by identity and raises an illegal-state error if it is already
    * pooled. A release into a full pool is silently dropped.
    */
   public final void release(Object item) {
      int index = 0;

      int count;
      while(true) {
         count = this.count;
         if (index >= count) {
            if (count < this.items.length) {
               this.items[count] = item;
               this.count = count + 1;
            }

            return;
         }

         if (this.items[index] == item) {
            break;
         }

         ++index;
      }

      ConverterDispatch.throwIllegalStateWithMessage("Already in the pool!");
   }
}
