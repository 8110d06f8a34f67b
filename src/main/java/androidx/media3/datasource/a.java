/*
 * Wraps one of two static tests on DefaultHttpDataSource.NullFilteringHeadersMap as an
 * ObjectPredicate, chosen by the stored byte.
 */
package androidx.media3.datasource;

import java.util.Map;

import unnamed.ObjectPredicate;

public final class a implements ObjectPredicate {
    // Selects whether map entries or header keys are tested.
    public final byte a;

    public a(byte kind) {
        this.a = kind;
    }

    @Override
    public final boolean apply(Object obj) {
        // Kind 0 casts the argument to Map.Entry, and any other kind casts it to String, so a
        // mismatched argument throws ClassCastException.
        switch (this.a) {
            case 0:
                return DefaultHttpDataSource.NullFilteringHeadersMap.b((Map.Entry) obj);
            default:
                return DefaultHttpDataSource.NullFilteringHeadersMap.c((String) obj);
        }
    }
}
