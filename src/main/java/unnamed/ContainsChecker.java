/*
 * The multimap behind MapEntrySet and ValueCollection. Those views report size 0 and copy from
 * ImmutableMap.EMPTY, so it holds no entries and contains no value.
 */
package unnamed;

public class ContainsChecker {
    public boolean containsValue(Object value) {
        return false;
    }
}
