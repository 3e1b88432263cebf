/*
 * Wraps a Spring Expression Language string that is parsed once in the constructor and evaluated
 * many times against an OfferTuple root, so expressions address offers as o[k].i[n] and o[k].r[n].
 * The List-based evaluate overloads convert the offers into a tuple first, keeping list position
 * as the o index. getOfferSetsUsed walks the parsed tree to report which offer positions the
 * expression reads.
 */
package pl.wellenix.concrete.constraints;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.springframework.expression.EvaluationContext;
import org.springframework.expression.ExpressionParser;
import org.springframework.expression.spel.SpelNode;
import org.springframework.expression.spel.ast.CompoundExpression;
import org.springframework.expression.spel.standard.SpelExpression;
import org.springframework.expression.spel.standard.SpelExpressionParser;
import org.springframework.expression.spel.support.SimpleEvaluationContext;

import pl.wellenix.offerGenerator.generator.Offer;

import wellenix.common.concrete.IOffer;

public class ConcreteExpr<T> {

    protected static final ExpressionParser parser = new SpelExpressionParser();

    protected final String exprString;
    protected final SpelExpression expr;
    protected final SpelNode astNode;

    public ConcreteExpr(String exprString) {
        this.exprString = exprString;
        this.expr = (SpelExpression) parser.parseExpression(exprString);
        this.astNode = expr.getAST();
    }

    //wyliczanie na podstawie listy obiektów typu Offer
    //założenie: listy kolejno dopasowywane do OfferSet
    public T evaluate(List<Offer> offers, Class<T> cl) {
        return evaluate(new OfferTuple(offers), cl);
    }

    //wyliczanie na podstawie listy obiektów typu IOffer
    public T evaluate(List<IOffer> offers, Class<T> cl, int genomeId) {
        return evaluate(new OfferTuple(offers, genomeId), cl);
    }

    public T evaluate(OfferTuple offers, Class<T> cl) {
        // A fresh read-only context per call lets the expression read the tuple's public fields
        // and call instance methods such as getPlanLength, but not assign to them; getValue then
        // converts the result to cl.
        EvaluationContext context = SimpleEvaluationContext.forReadOnlyDataBinding()
                .withInstanceMethods()
                .build();
        return expr.getValue(context, offers, cl);
    }

    public SpelNode getAstNode() {
        return astNode;
    }

    @Override
    public String toString() {
        return exprString;
    }

    SpelExpression getExpr() {
        return expr;
    }

    //wybiera z wyrażenia używane zbiory ofert dla poszczególnych zmiennych 
    //w wychodzącym zbiorze indeksy numerują od 0
    //potrzebne do przypisania ograniczenie do genów których dotyczy
    protected Set<Integer> getOfferSetsUsed() {
        HashSet<Integer> wynik = new HashSet<>();
        walkAndGetIndices(astNode, wynik);
        return wynik;
    }

    /**
     * A CompoundExpression is taken as a variable path and ends the descent; only the first two
     * children of other nodes are visited. For o[0].i[0] <= o[1].r[1] + 2 the set becomes {0, 1},
     * and repeated offer sets collapse into one entry.
     */
    private void walkAndGetIndices(SpelNode node, HashSet<Integer> wynik) {
        if (node.getClass().equals(CompoundExpression.class)) {
            wynik.add(VarNodeUtils.getOfferSetNum(node));
            return;
        }
        int i = node.getChildCount();
        if (i > 0) {
            walkAndGetIndices(node.getChild(0), wynik);
        }
        if (i > 1) {
            walkAndGetIndices(node.getChild(1), wynik);
        }
    }
}
