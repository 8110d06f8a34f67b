/* A predicate over set elements as IptvUtils.filterSet takes it; any ObjectPredicate can serve. */
package unnamed;

public interface ElementFilter extends ObjectPredicate {
}
