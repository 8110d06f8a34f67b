/*
 * What a Slot hands out through getSink; no caller reads a member of it.
 */
package unnamed;

public interface SubscriptionHandle {
}
