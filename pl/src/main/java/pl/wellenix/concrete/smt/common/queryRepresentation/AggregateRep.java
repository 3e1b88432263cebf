/*
 * Turns an aggregated quality restriction into a Boolean term: the sum, max or min of the selected
 * formulas compared with limit by the restriction operator, or the constant flag when no select
 * condition holds. encode wraps the base dispatch, which calls the overrides here, so each returns
 * a comparison rather than a raw value. Each override also prints the bare aggregate to standard
 * error.
 */
package pl.wellenix.concrete.smt.common.queryRepresentation;

import art.smt.formula.Expr;
import art.smt.formula.Operator;
import art.smt.formula.operators.SilbingExpression;

import java.io.IOException;
import java.util.List;

import pl.wellenix.concrete.smt.common.FunManager;
import pl.wellenix.concrete.smt.common.VarManager;

import wellenix.parser.Aggregation;
import wellenix.parser.RestrictionOperator;

public class AggregateRep extends QualityRep{

    private float limit;
    private boolean flag;
    private Operator op = Operator.NONE;
    
    
    
    public AggregateRep(List<String> select, List<String> formula, Aggregation aggregation, RestrictionOperator restriction, float limit, boolean flag) {
        super(select, formula, aggregation);
        this.limit = limit;
        this.flag = flag;
        
        // Each of the six restriction operators maps to its Operator; any other value is rejected.
        switch (restriction) {
            case ROP_EQ:
                op = Operator.EQ;
                break;
            case ROP_GE:
                op = Operator.GE;
                break;
            case ROP_GT:
                op = Operator.GT;
                break;
            case ROP_LE:
                op = Operator.LE;
                break;
            case ROP_LT:
                op = Operator.LT;
                break;
            case ROP_NE:
                op = Operator.NEQ;
                break;
            default:
                throw new IllegalArgumentException("Null restriction operator! "+restriction);
        }
    }

    @Override
    public Expr encode(VarManager vm, FunManager fm) throws IOException{
        // Example: SUM, GE, limit 5 and flag false give a term shaped like (ite (not s) false (>=
        // (+ ...) 5.0)).
        StringBuilder sb = new StringBuilder("(ite ");
        noSelectSatisfied().printSmtLib2(sb);
        sb.append(' ');
        new Expr(flag).printSmtLib2(sb);
        sb.append(' ');
        super.encode(vm, fm).printSmtLib2(sb);
        sb.append(")");
        
        return new Expr(sb.toString());
    }

    @Override
    protected Expr encodeSum(VarManager vm) throws IOException{
        // The core sum is used without the base MIN_R guard, since encode already covers the
        // no-select case through flag.
        Expr sum = encodeSumCore(vm);
        sum.printSmtLib2(System.err);
        return new Expr(op, sum, new Expr(limit));
    }

    @Override
    protected Expr encodeMax(VarManager vm, FunManager fm) throws IOException {
        // The base max needs no guard: unselected entries are already MIN_R inside it.
        Expr max = super.encodeMax(vm, fm);
        max.printSmtLib2(System.err);
        return new Expr(op, max, new Expr(limit));
    }

    @Override
    protected Expr encodeMin(VarManager vm, FunManager fm) throws IOException {
        Expr min = this.encodeMinCore(vm, fm);
        min.printSmtLib2(System.err);
        return new Expr(op, min, new Expr(limit));
    }
    
    protected Expr noSelectSatisfied() {
        // For several selects this negates their disjunction, so it holds only when every select
        // is false.
        if (select.size()==1)
            return new Expr(Operator.NOT, new Expr(select.get(0)), null);
        
        SilbingExpression e = new SilbingExpression(Operator.OR, null);
        for (String s: select) e.append(new Expr(s));
        return new Expr(Operator.NOT, e, null);
    }

    public float getLimit() {
        return limit;
    }
    
    
    
}
