package unnamed;

/**
 * Pairs a SubscriptionHandle getter with an accept callback taking any object.
 */
public interface Slot {
    SubscriptionHandle getSink();

    void accept(Object obj);
}
