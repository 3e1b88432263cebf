/*
 * Comparison operators for a restriction, with ROP_NULL as the empty choice.
 */
package wellenix.parser;

public enum RestrictionOperator {

    ROP_EQ,
    ROP_GT,
    ROP_GE,
    ROP_LT,
    ROP_LE,
    ROP_NE,
    ROP_NULL;

}
