/*
 * Defers one computation on a SimpleBasePlayer.State. Each get call runs the static
 * SimpleBasePlayer method that kind selects, passing it the stored state. Nothing is cached, so
 * every call computes the result again.
 */
package unnamed;

import androidx.media3.common.SimpleBasePlayer;

public final class StateComputationSupplier implements Supplier {
   public final byte kind;
   public final SimpleBasePlayer.State state;
   public StateComputationSupplier(SimpleBasePlayer.State state, byte kind) {
      this.kind = kind;
      this.state = state;
   }
   @Override
   public final Object get() {
      Object result;
      switch (this.kind) {
         case 0:
            result = SimpleBasePlayer.N(this.state);
            break;
         case 1:
            result = SimpleBasePlayer.U(this.state);
            break;
         case 2:
            result = SimpleBasePlayer.J(this.state);
            break;
         case 3:
            result = SimpleBasePlayer.l0(this.state);
            break;
         case 4:
            result = SimpleBasePlayer.I(this.state);
            break;
         case 5:
            result = SimpleBasePlayer.f(this.state);
            break;
         case 6:
            result = SimpleBasePlayer.z(this.state);
            break;
         case 7:
            result = SimpleBasePlayer.n(this.state);
            break;
         // Kind 8 and every unlisted value, negative bytes included, call the same method.
         case 8:
            result = SimpleBasePlayer.g(this.state);
            break;
         default:
            result = SimpleBasePlayer.g(this.state);
      }
      return result;
   }
}
