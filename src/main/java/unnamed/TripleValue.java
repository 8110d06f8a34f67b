/* Three values held together with a kind tag; AppUtils keeps an empty one and the active one. */
package unnamed;

public final class TripleValue {
    public final Object first;
    public final Object second;
    public final Object third;
    public final byte kind;

    public TripleValue(Object first, Object second, Object third, byte kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }
}
