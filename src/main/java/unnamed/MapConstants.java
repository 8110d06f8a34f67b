/*
 * The key-to-values map that MapEntrySet reads for its ContainsChecker: ImmutableMap.EMPTY, as that
 * multimap holds no entries.
 */
package unnamed;

public final class MapConstants {
    public static final ImmutableMap KEY_TO_VALUES = ImmutableMap.EMPTY;
}
