/*
 * Replacement of the art.smt library, which can't be had: only what this project calls.
 */
package art.smt.formula;

import java.io.IOException;
import java.math.BigDecimal;

/**
 * An SMT-LIB 2 term: raw text, a literal, a variable, or an operator applied to one or two terms.
 */
public class Expr implements ISmtLib2Printable {

    private final String text;
    protected final Operator op;
    private final Expr left;
    private final Expr right;

    public Expr(String smtText) {
        this(smtText, null, null, null);
    }

    public Expr(int value) {
        this(value < 0 ? "(- " + -(long) value + ")" : Integer.toString(value));
    }

    public Expr(double value) {
        this(value < 0 ? "(- " + decimal(-value) + ")" : decimal(value));
    }

    public Expr(boolean value) {
        this(Boolean.toString(value));
    }

    public Expr(Variable variable) {
        this(variable.getName());
    }

    /**
     * Prints (op left right), or (op left) when right is null.
     */
    public Expr(Operator op, Expr left, Expr right) {
        this(null, op, left, right);
    }

    private Expr(String text, Operator op, Expr left, Expr right) {
        this.text = text;
        this.op = op;
        this.left = left;
        this.right = right;
    }

    private static String decimal(double value) {
        String s = new BigDecimal(Double.toString(value)).toPlainString();
        return s.contains(".") ? s : s + ".0";
    }

    public static Expr not(Expr e) {
        return new Expr(Operator.NOT, e, null);
    }

    public Expr and(Expr other) {
        return new Expr(Operator.AND, this, other);
    }

    @Override
    public void printSmtLib2(Appendable a) throws IOException {
        if (text != null) {
            a.append(text);
            return;
        }
        a.append('(').append(op.getSymbol()).append(' ');
        left.printSmtLib2(a);
        if (right != null) {
            a.append(' ');
            right.printSmtLib2(a);
        }
        a.append(')');
    }
}
