/*
 * Aggregation kinds: maximum, minimum, sum, and AGGR_NULL.
 */
package wellenix.parser;

public enum Aggregation {

    AGGR_MAX,
    AGGR_MIN,
    AGGR_SUM,
    AGGR_NULL;

}
