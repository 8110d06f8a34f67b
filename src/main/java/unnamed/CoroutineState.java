/*
 * Enum holding the single constant COROUTINE_SUSPENDED.
 */
package unnamed;

public enum CoroutineState {
    COROUTINE_SUSPENDED
}
