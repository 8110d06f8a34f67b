/*
 * Receives an operation's outcome: a result on success, a Throwable on failure.
 */
package unnamed;

public interface Callback {
    void onSuccess(Object result);

    void onFailure(Throwable error);
}
