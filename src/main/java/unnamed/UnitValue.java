/*
 * Unit-like value whose text form is "kotlin.Unit" for tag 0. Any other tag falls back to Object's
 * default toString; UNIT is the shared tag-0 instance.
 */
package unnamed;

public final class UnitValue {
   public static final UnitValue UNIT = new UnitValue((byte)0);
   public final byte tag;

   public UnitValue(byte tag) {
      this.tag = tag;
   }

   public final String toString() {
      String text;
      if (this.tag != 0) {
         text = super.toString();
      } else {
         text = "kotlin.Unit";
      }

      return text;
   }
}
