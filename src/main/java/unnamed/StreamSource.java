/*
 * Declares no members of its own; all behavior comes from IptvUtils.
 */
package unnamed;

public final class StreamSource extends IptvUtils {
}
