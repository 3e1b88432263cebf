/*
 * Encodes a quality measure as an SMT-LIB Real term from parallel lists: select[i] is the
 * condition under which formula[i] counts, and aggregation picks sum, max or min over the counted
 * formulas. Every encoding first registers the _VAR_ tokens of each select and formula with the
 * VarManager, and max and min get their n-ary functions from the FunManager. When no select holds,
 * all three results equal MIN_R.
 */
package pl.wellenix.concrete.smt.common.queryRepresentation;

import art.smt.formula.Expr;
import art.smt.formula.Operator;
import art.smt.formula.operators.SilbingExpression;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pl.wellenix.concrete.smt.common.Const;
import pl.wellenix.concrete.smt.common.FunManager;
import pl.wellenix.concrete.smt.common.VarManager;

import wellenix.parser.Aggregation;

public class QualityRep{

    protected List<String> select;
    protected List<String> formula;
    protected Aggregation aggregation;   

    /**
     * Both lists must be non-empty and of equal length, since entries are paired by position.
     */
    public QualityRep(List<String> select, List<String> formula, Aggregation aggregation) {
        if (select==null||select.isEmpty())
            throw new IllegalArgumentException("Quality: Select clause empty or null!");
        if (formula==null||formula.isEmpty())
            throw new IllegalArgumentException("Quality: Formula clause empty or null!");
        if (select.size()!=formula.size())
            throw new IllegalArgumentException("Different number of select and formula clauses!");
        if (aggregation==Aggregation.AGGR_NULL)
            throw new IllegalArgumentException("Quality: Null aggregation!");
        
        this.select = select;
        this.formula = formula;
        this.aggregation = aggregation;
    }
    
    public Aggregation getAggregation(){
        return aggregation;
    }
    
    public Expr encode(VarManager vm, FunManager fm) throws IOException {

        // Dispatch is virtual, so subclasses change the result by overriding encodeSum, encodeMax
        // and encodeMin.
        switch (aggregation) {
            case AGGR_SUM:
                return encodeSum(vm);
            case AGGR_MAX:
                return encodeMax(vm, fm);
            case AGGR_MIN:
                return encodeMin(vm, fm);
            default:
                throw new RuntimeException("Not supported aggregation: " + aggregation.toString());
        }    
        
    }

    protected Expr encodeSum(VarManager vm) throws IOException {
        Expr wynik = this.encodeSumCore(vm);
        
        // Example: selects s1, s2 and formulas f1, f2 give (ite (or s1 s2) (+ (ite s1 f1 0) (ite
        // s2 f2 0)) MIN_R).
        StringBuilder sb = new StringBuilder("(ite ");
        this.encodeSomeSelectSatisfied().printSmtLib2(sb);
        sb.append(" ");
        wynik.printSmtLib2(sb);
        sb.append(' ').append(Const.MIN_R).append(')');
        return new Expr(sb.toString());
    }

    protected Expr encodeMax(VarManager vm, FunManager fm) throws IOException {
        List<Expr> list = new ArrayList<Expr>(select.size());
        for (int i = 0; i < select.size(); i++) {
            StringBuilder str = new StringBuilder("(ite ");
            String sel = select.get(i);
            String form = formula.get(i);
            vm.extractAndPrepareVars(sel);
            vm.extractAndPrepareVars(form);
            str.append(sel).append(' ').append(form);       
            // An unselected entry becomes MIN_R, which loses to any selected value above it, and
            // if none is selected the max is MIN_R itself, so no outer guard is needed.
            str.append(' ').append(Const.MIN_R).append(')');
            list.add(new Expr(str.toString()));
        }
        return fm.max(list);
    }

    protected Expr encodeMin(VarManager vm, FunManager fm) throws IOException {
        StringBuilder sb = new StringBuilder("(ite ");
        this.encodeSomeSelectSatisfied().printSmtLib2(sb);
        sb.append(" ");
        this.encodeMinCore(vm, fm).printSmtLib2(sb);
        // The fallback is MIN_R, not MAX_R, so an empty selection yields the same value as sum and
        // max.
        sb.append(' ').append(Const.MIN_R).append(')');
        return new Expr(sb.toString());
    }
    
    protected Expr encodeMinCore(VarManager vm, FunManager fm) throws IOException{
        List<Expr> list = new ArrayList<Expr>(select.size());
        for (int i = 0; i < select.size(); i++) {
            StringBuilder str = new StringBuilder("(ite ");
            String sel = select.get(i);
            String form = formula.get(i);
            vm.extractAndPrepareVars(sel);
            vm.extractAndPrepareVars(form);
            str.append(sel).append(' ').append(form);
            // Unselected entries become MAX_R so they lose the minimum to any selected value below
            // it; with one entry fm.min returns the ite term unchanged.
            str.append(' ').append(Const.MAX_R).append(')');
            list.add(new Expr(str.toString()));
        }
        return fm.min(list);
    }
    
            
    protected Expr encodeSomeSelectSatisfied(){
        // One select needs no OR wrapper; AggregateRep negates this same choice in
        // noSelectSatisfied.
        if (select.size()==1){
            return new Expr(select.get(0));
        }
        
        SilbingExpression e = new SilbingExpression(Operator.OR, null);
        for (String s: select) e.append(new Expr(s));
        return e;
    }

    public List<String> getSelect() {
        return select;
    }

    public void setSelect(List<String> select) {
        this.select = select;
    }

    public List<String> getFormula() {
        return formula;
    }

    public void setFormula(List<String> formula) {
        this.formula = formula;
    }
   
    protected Expr encodeSumCore(VarManager vm) {
        // Unselected entries add 0; unlike encodeSum no MIN_R guard is applied here, so callers
        // decide what an empty selection means.
        SilbingExpression wynik = new SilbingExpression(Operator.ADD, null);
        for (int i = 0; i < select.size(); i++) {
            StringBuilder str = new StringBuilder("(ite ");
            String sel = select.get(i);
            String form = formula.get(i);
            vm.extractAndPrepareVars(sel);
            vm.extractAndPrepareVars(form);
            str.append(sel).append(' ').append(form);
            str.append(" 0)");
            wynik.append(new Expr(str.toString()));
        }
        return wynik;
    }
}
