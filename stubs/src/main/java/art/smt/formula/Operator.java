/*
 * Replacement of the art.smt library, which can't be had: only what this project calls.
 */
package art.smt.formula;

/**
 * SMT-LIB 2 operators with their symbols.
 */
public enum Operator {

    ADD("+"), SUB("-"), MUL("*"), DIV("/"), MOD("mod"),
    AND("and"), OR("or"), NOT("not"),
    EQ("="), NEQ("distinct"), LT("<"), LE("<="), GT(">"), GE(">="),
    NONE("");

    private final String symbol;

    Operator(String symbol) {
        this.symbol = symbol;
    }

    public String getSymbol() {
        return symbol;
    }
}
