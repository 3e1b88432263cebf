/*
 * Builds n-ary min and max terms over Real expressions and writes the define-fun definitions they
 * need to the stream given at construction, only on demand. minCount and maxCount hold the highest
 * arity already defined. A call with more arguments first emits every missing arity in ascending
 * order, because the definition of arity n calls arity n-1 and the binary base. The definitions
 * are written at call time, so whatever consumes the returned term must receive that stream's text
 * first.
 */
package pl.wellenix.concrete.smt.common;

import art.smt.formula.Expr;
import art.smt.formula.ISmtLib2Printable;

import java.io.IOException;
import java.util.Collection;

public class FunManager implements ISmtLib2Printable {

    Appendable out;
    /**
     * 1 means nothing is defined yet: a single argument is returned as is and needs no function.
     */
    int maxCount = 1;
    int minCount = 1;

    public FunManager(Appendable out) {
        this.out = out;
    }

    public Expr min(Collection<Expr> args) throws IOException {
        if (args.size() > minCount) {
            printMin(args.size());
        }
        return fun(args, Const.MIN);
    }

    public Expr max(Collection<Expr> args) throws IOException {
        if (args.size() > maxCount) {
            printMax(args.size());
        }        
        return fun(args, Const.MAX);
    }
    
    private Expr fun(Collection<Expr> args, String fName) throws IOException{
        int s = args.size();
        if (s<=0)
            throw new IllegalArgumentException("Empty argument list! " + fName + " function");
        if (s==1)
            return args.iterator().next();
        
        StringBuilder sb = new StringBuilder();
        sb.append('(').append(fName).append(s).append(' ');
        for (Expr e: args)
            e.printSmtLib2(sb);
        sb.append(')');
        
        return new Expr(sb.toString());
    }

    @Override
    public void printSmtLib2(Appendable output) throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    // defines only the min functions of arity not yet declared
    private void printMin(int size) throws IOException{
        // First call with 4 arguments: p is 2, so min2 is written, then min3 and min4, and
        // minCount becomes 4; a later call with 3 arguments writes nothing.
        int p = minCount + 1;
        if (p<3){
            p=3;
            out.append("(define-fun ").append(Const.MIN).append("2 ((a1 Real) (a2 Real)) Real (ite (<= a1 a2) a1 a2))\n");            
        }
        
        for (int i=p; i<=size; i++)
                printFun(Const.MIN, i);
        
        minCount = size;
    }

    // defines only the max functions of arity not yet declared
    private void printMax(int size) throws IOException{
        int p = maxCount + 1;
        if (p<3){
            p=3;
            out.append("(define-fun ").append(Const.MAX).append("2 ((a1 Real) (a2 Real)) Real (ite (>= a1 a2) a1 a2))\n");            
        }
        for (int i=p; i<=size; i++)
            printFun(Const.MAX, i);
        maxCount = size;
    }
    
    private void printFun(String fName, int argsCount) throws IOException{
        // For arity 3 this writes min3 over a0..a2 with the body (min2 a0 (min2 a1 a2)), folding
        // the first argument into the n-1 result.
        out.append("(define-fun ").append(fName+argsCount).append(" (");
        for (int i=0; i<argsCount; i++)
            out.append("(a" + i).append(" Real) ");
        String f = fName+(argsCount-1)+" ";
        out.append(") Real (").append(fName).append("2 a0 (").append(f);
        for (int i=1; i<argsCount; i++)
            out.append(" a"+i);
        out.append(")))\n");

    }
    
}
