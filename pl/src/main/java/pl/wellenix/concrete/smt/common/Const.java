/*
 * Shared name fragments and literals for the generated SMT-LIB text: the variable marker and sort
 * suffixes, the offer-id name, min/max function prefixes, and the large real sentinels behind
 * MIN_R and MAX_R.
 */
package pl.wellenix.concrete.smt.common;

public class Const {
    public static final String VAR = "_VAR_";
    public static final String MIN_R = "MIN_R";
    
    public static final String MAX_R = "MAX_R";
    public static final String INT = "_I";
    public static final String REAL = "_R";
    public static final String OFFER_ID = "OID";
    public static final String MIN = "min";
    
    public static final String MIN_VAL = "(- 999999999999999.0)";
    public static final String MAX = "max";
    public static final String MAX_VAL = "999999999999999.0";
    
}
