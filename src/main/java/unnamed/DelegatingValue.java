/*
 * Subclasses supply a delegate object, and the text form of this value is simply the delegate's
 * text form.
 */
package unnamed;

/**
 * Abstract base whose only behaviour is forwarding toString to the delegate.
 */
public abstract class DelegatingValue {
   public abstract Object delegate();

   public String toString() {
      return this.delegate().toString();
   }
}
