/*
 * Replacement of the art.smt library, which can't be had: only what this project calls.
 */
package art.smt.formula.operators;

import art.smt.formula.Expr;
import art.smt.formula.Operator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * One operator over any number of terms: (op e1 e2 ...).
 */
public class SilbingExpression extends Expr {

    private final List<Expr> items;

    public SilbingExpression(Operator op, List<Expr> items) {
        super(op, null, null);
        this.items = items == null ? new ArrayList<>() : new ArrayList<>(items);
    }

    public void append(Expr e) {
        items.add(e);
    }

    @Override
    public void printSmtLib2(Appendable a) throws IOException {
        a.append('(').append(op.getSymbol());
        for (Expr e : items) {
            a.append(' ');
            e.printSmtLib2(a);
        }
        a.append(')');
    }
}
