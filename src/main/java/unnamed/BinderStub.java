/*
 * Abstract Binder base for SessionInterface, with a static flag always set to false.
 */
package unnamed;

import android.os.Binder;

public abstract class BinderStub extends Binder implements SessionInterface {
    static final boolean assertionsOff;

    static {
        assertionsOff = false;
    }
}
