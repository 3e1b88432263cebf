/*
 * Runs a console walkthrough of constraint parsing and evaluation. It first loads
 * testNew.properties through ReadConstraints and prints its data file, constraints and quality,
 * then parses one hand-written expression, prints its syntax tree with walkAndPrint and evaluates
 * it on a hand-built OfferTuple. Finally it reads the offer data named in the properties, takes
 * the first offer of each service as o[0], o[1] and so on, and evaluates every loaded constraint,
 * the quality function and the aggregate against that list.
 */
package pl.wellenix.concrete.constraints;

import java.util.ArrayList;
import java.util.List;

import org.springframework.expression.spel.SpelNode;
import org.springframework.expression.spel.ast.CompoundExpression;
import org.springframework.expression.spel.ast.Operator;

import pl.wellenix.offerGenerator.generator.Offer;
import pl.wellenix.offerGenerator.generator.ServiceOffers;
import pl.wellenix.offerGenerator.generator.Util;

public class ConcreteConstraintTest {

    private static void prostyPrzykladDlaMacka() {
        ReadConstraints rc = new ReadConstraints("testNew.properties");
        System.out.println("Plik z danymi: " + rc.getDataFile());
        System.out.println("Ograniczenia: " + rc.getConstraints());
        System.out.println("Funkcja celu: " + rc.getQuality());
        System.out.println("----------------------------------------");
        System.out.println("----------------------------------------");
    }

    public static void main(String[] args) {

        prostyPrzykladDlaMacka();

        String exprString = "o[0].i[0] <= o[1].r[1] + 2";

        ConcreteConstraint c = new ConcreteConstraint(exprString);

        walkAndPrint(c.getAstNode(), 0);
        System.out.println("----------------------------------------");
        // The cast holds only because the root of this expression is a comparison operator; a root
        // that is a variable or a literal would throw ClassCastException.
        Operator o = (Operator) c.getAstNode();
        System.out.println("Oper: " + o.getOperatorName());
        System.out.println("----------------------------------------");
        // Values traced: o[0].i[0] is 2 and o[1].r[1] is 7.7, so 2 <= 7.7 + 2 = 9.7 and check
        // prints true.
        EvaluateOffer o0 = new EvaluateOffer(2, 3);
        o0.setI(new int[]{2, 5});
        o0.setR(new double[]{2.2, 5.5, 7.7});
        EvaluateOffer o1 = new EvaluateOffer(3, 2);
        o1.setI(new int[]{7, 2, 5});
        o1.setR(new double[]{2.2, 7.7});
        OfferTuple ot = new OfferTuple();
        ot.o = new EvaluateOffer[]{o0, o1};
        System.out.println("Wyrazenie " + c);
        System.out.println("Kontekst: o[0].i[0]=" + ot.o[0].i[0] + ", o[1].r[1]=" + ot.o[1].r[1]);
        System.out.println("Ma w tym kontekscie wartosc " + c.check(ot));
        System.out.println("----------------------------------------");
        ReadConstraints rc = new ReadConstraints("testNew.properties");
        System.out.println(rc.getDataFile());
        System.out.println(rc.getConstraints());
        List<ServiceOffers> data = Util.read(rc.getDataFile());
        List<Offer> l = new ArrayList<>(data.size());
        for (ServiceOffers so : data) {
            // The position in l becomes the o index in expressions, so the first offer of the n-th
            // service is o[n].
            l.add(so.getOffer(0));
        }
        System.out.println("OfferVariable values:");
        // These prints assume the data file has at least five services; fewer throws
        // IndexOutOfBoundsException.
        System.out.println("o[0].i[0] = " + data.get(0).getOffer(0).getIntValues()[0]);
        System.out.println("o[1].i[0] = " + data.get(1).getOffer(0).getIntValues()[0]);
        System.out.println("o[2].i[0] = " + data.get(2).getOffer(0).getIntValues()[0]);
        System.out.println("o[3].i[0] = " + data.get(3).getOffer(0).getIntValues()[0]);
        System.out.println("o[4].i[0] = " + data.get(4).getOffer(0).getIntValues()[0]);

        for (ConcreteConstraint cc : rc.getConstraints()) {
            System.out.println("Evaluating constraint " + cc + " using these values:");
            System.out.println(cc.check(l));
            System.out.println("this constraint depends on genes: " + cc.getDependentGenes());
        }
        System.out.println("----------------------------------------");
        System.out.println("Evaluating quality function:");
        System.out.println(rc.getQuality());
        System.out.println(rc.getQuality().evaluate(l));
        System.out.println("----------------------------------------");
        System.out.println("Evaluating Aggregate :");
        // getAggregate is null when the properties have no Aaggr key, so this step relies on
        // testNew.properties defining one.
        System.out.println(rc.getAggregate());
        System.out.println(rc.getAggregate().check(l));
    }

    /**
     * Prints the tree in order with three spaces of indent per depth: left child, then the node,
     * then right child, with compound variable paths printed as leaves. For o[0].i[0] <= o[1].r[1]
     * + 2 that gives VAR at depth 1, LE_NODE at 0, VAR at 2, ADD_NODE at 1 and INT_NODE at 2.
     */
    public static void walkAndPrint(SpelNode node, int sp) {
        if (node.getClass().equals(CompoundExpression.class)) {
            printVar(node, sp);
            return;
        }
        int i = node.getChildCount();
        if (i > 0) {
            walkAndPrint(node.getChild(0), sp + 1);
        }
        for (int k = 0; k < sp; k++) {
            System.out.print("   ");
        }
        System.out.println(NodeType.getNodeType(node) + " : " + node.getClass().getSimpleName());
        // Children past the second are reported here but never printed.
        if (i > 2) {
            System.err.println("Not a binary tree !!! There are more nodes");
        }
        if (i > 1) {
            walkAndPrint(node.getChild(1), sp + 1);
        }
    }

    private static void printVar(SpelNode node, int sp) {
        for (int i = 0; i < sp; i++) {
            System.out.print("   ");
        }
        System.out.print(NodeType.getNodeType(node) + " :: " + node.toStringAST() + " :: ");
        System.out.print("IsInt:" + VarNodeUtils.isIntegerVar(node));
        System.out.print(", IsReal:" + VarNodeUtils.isRealVar(node));
        System.out.print(", OfferSetNum:" + VarNodeUtils.getOfferSetNum(node));
        System.out.print(", VarNum:" + VarNodeUtils.getVarNum(node));
        System.out.println();
    }

}
