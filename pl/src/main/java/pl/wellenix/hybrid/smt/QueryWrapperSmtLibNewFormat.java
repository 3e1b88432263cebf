/*
 * Adapts constraints read by a ReadConstraintsFromMap into the query representations the SMT side
 * uses. Each constraint or formula holds a Spring Expression Language AST. serializeNode walks
 * that AST recursively into an art.smt Expr: operators are mapped through a switch, variable nodes
 * become generated names, and any other node keeps its own AST text. The Expr is then printed as
 * an SMT-LIB 2 string. Qualities and aggregates wrap those strings together with converted
 * aggregation and restriction enums.
 */
package pl.wellenix.hybrid.smt;

import art.smt.formula.Expr;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.springframework.expression.spel.SpelNode;
import org.springframework.expression.spel.ast.Operator;

import pl.wellenix.concrete.constraints.AggregationFunction;
import pl.wellenix.concrete.constraints.ConcreteConstraint;
import pl.wellenix.concrete.constraints.ConcreteExpr;
import pl.wellenix.concrete.constraints.NodeType;
import pl.wellenix.concrete.constraints.ReadConstraintsFromMap;
import pl.wellenix.concrete.constraints.SingleAggregate;
import pl.wellenix.concrete.constraints.SingleQuality;
import pl.wellenix.concrete.constraints.VarNodeUtils;
import pl.wellenix.concrete.smt.common.queryRepresentation.AggregateRep;
import pl.wellenix.concrete.smt.common.queryRepresentation.QualityRep;

import wellenix.parser.Aggregation;
import wellenix.parser.RestrictionOperator;

public class QueryWrapperSmtLibNewFormat implements IConcreteQueryWrapper {

    /**
     * The source of every returned value; each getter re-reads and re-serializes it, so nothing is
     * cached between calls.
     */
    private ReadConstraintsFromMap src;

    public QueryWrapperSmtLibNewFormat(ReadConstraintsFromMap src) {
        this.src = src;
    }

    @Override
    public Collection<QualityRep> getQualities() {
        // Always returns exactly one quality, built from the source's single quality; the select
        // and formula lists keep source order.
        List<QualityRep> wynik = new ArrayList<>(1);
        SingleQuality quality = this.src.getQuality();
        Aggregation aggr = convertAggregationOperator(quality.getFun());
        List<String> selList = new ArrayList<>(quality.getSelectList().size());
        for (ConcreteConstraint cc : quality.getSelectList()) {
            selList.add(this.serializeConstraintToSmtLib(cc));
        }
        List<String> formList = new ArrayList<>(quality.getFormList().size());
        for (ConcreteExpr<Double> e : quality.getFormList()) {
            formList.add(this.serializeConstraintToSmtLib(e));
        }
        QualityRep q = new QualityRep(selList, formList, aggr);
        wynik.add(q);
        return wynik;
    }

    @Override
    public Collection<AggregateRep> getAggreagates() {
        List<AggregateRep> list = new ArrayList<>();
        SingleAggregate sa = this.src.getAggregate();
        // An absent aggregate yields an empty list rather than null.
        if (sa == null) {
            return list;
        }
        Aggregation aggr = convertAggregationOperator(sa.getFun());
        List<String> selList = new ArrayList<>(sa.getSelectList().size());
        for (ConcreteConstraint cc : sa.getSelectList()) {
            selList.add(this.serializeConstraintToSmtLib(cc));
        }
        List<String> formList = new ArrayList<>(sa.getFormList().size());
        for (ConcreteExpr<Double> e : sa.getFormList()) {
            formList.add(this.serializeConstraintToSmtLib(e));
        }
        // The limit is narrowed to float, so very large or very precise limits lose precision.
        AggregateRep wynik = new AggregateRep(selList, formList, aggr, convertROP(sa.getOperator()), (float) sa.getLimit(), true);
        list.add(wynik);
        return list;
    }

    @Override
    public Collection<String> getConditions() {
        // One SMT-LIB string per constraint, in source order; when SimpleSmtPopGenAssert uses this
        // wrapper, these are the strings its VarManager extracts variables from.
        List<String> wynik = new ArrayList<>(this.src.getConstraints().size());
        for (ConcreteConstraint cc : this.src.getConstraints()) {
            wynik.add(this.serializeConstraintToSmtLib(cc));
        }
        return wynik;
    }

    private String serializeConstraintToSmtLib(ConcreteExpr cc) {
        SpelNode node = cc.getAstNode();
        Expr wynik = this.serializeNode(node);
        StringBuilder sb = new StringBuilder();
        // If printing throws, the error is logged and whatever text was already appended is
        // returned, possibly empty.
        try {
            wynik.printSmtLib2(sb);
        } catch (IOException ex) {
            Logger.getLogger(QueryWrapperSmtLibNewFormat.class.getName()).log(Level.SEVERE, null, ex);
        }
        return sb.toString();
    }

    /**
     * Checks run in a fixed order: unsupported nodes throw, NOT is unary on child 0, binary
     * operators recurse on both operands, variable nodes become generated names, and anything
     * else, such as a numeric literal, is copied as AST text; a GT node over ADD(variable, 3) and
     * 10 becomes GT(ADD(_VAR_..., 3), 10).
     */
    private Expr serializeNode(SpelNode node) {
        NodeType type = NodeType.getNodeType(node);
        if (type == NodeType.UNSUPPORTED_NODE) {
            throw new IllegalArgumentException("Unsupported node type: " + node.toStringAST());
        }
        if (type == NodeType.NOT_NODE) {
            return Expr.not(this.serializeNode(node.getChild(0)));
        }
        if (NodeType.isOperator(type)) {
            // Operator node types are binary SpEL operators, so the cast gives access to both
            // operands.
            Operator oper = (Operator) node;
            return new Expr(getArtSmtLibOperator(type), this.serializeNode(oper.getLeftOperand()), this.serializeNode(oper.getRightOperand()));
        }
        if (type == NodeType.VAR_NODE) {
            return this.getArtSmtLibVariable(node);
        }
        // Default case: return string rep.
        return new Expr(node.toStringAST());
    }

    /**
     * NOT is handled in serializeNode before this switch is reached; any type not listed here
     * throws.
     */
    private art.smt.formula.Operator getArtSmtLibOperator(NodeType type) {
        switch (type) {
            case AND_NODE:
                return art.smt.formula.Operator.AND;
            case OR_NODE: {
                return art.smt.formula.Operator.OR;
            }
            // relattional
            case EQ_NODE: {
                return art.smt.formula.Operator.EQ;
            }
            case LT_NODE: {
                return art.smt.formula.Operator.LT;
            }
            case LE_NODE: {
                return art.smt.formula.Operator.LE;
            }
            case GE_NODE: {
                return art.smt.formula.Operator.GE;
            }
            case GT_NODE: {
                return art.smt.formula.Operator.GT;
            }
            case NE_NODE: {
                return art.smt.formula.Operator.NEQ;
            }
            // mathematical
            case ADD_NODE: {
                return art.smt.formula.Operator.ADD;
            }
            case SUB_NODE: {
                return art.smt.formula.Operator.SUB;
            }
            case MUL_NODE: {
                return art.smt.formula.Operator.MUL;
            }
            case DIV_NODE: {
                return art.smt.formula.Operator.DIV;
            }
            case MOD_NODE: {
                return art.smt.formula.Operator.MOD;
            }
            default: {
                throw new IllegalArgumentException("Unsupported operator type: " + type);
            }
        }
    }

    private Expr getArtSmtLibVariable(SpelNode node) {
        // Defaults to integer; only nodes that VarNodeUtils reports as real get 'R'.
        char type = 'I';
        if (VarNodeUtils.isRealVar(node)) {
            type = 'R';
        }
        int oid = VarNodeUtils.getOfferSetNum(node);
        int vid = VarNodeUtils.getVarNum(node);
        return new Expr(this.getVarString(oid, vid, type));
    }

    private String getVarString(int oid, int vid, char type) {
        // Builds _VAR_<variable number>_<type>_<offer set number> followed by a space, so variable
        // 2, real, in offer set 0 gives "_VAR_2_R_0 "; the trailing number ties the variable to
        // one offer set.
        return new StringBuilder("_VAR_").append(vid).append('_').append(type).append('_').append(oid).append(' ').toString();
    }

    private Aggregation convertAggregationOperator(AggregationFunction fun) {
        switch (fun) {
            case MAX:
                return Aggregation.AGGR_MAX;
            case MIN:
                return Aggregation.AGGR_MIN;
            case SUM:
                return Aggregation.AGGR_SUM;
            // Any other aggregation function maps to AGGR_NULL instead of failing.
            default:
                return Aggregation.AGGR_NULL;
        }
    }

    private RestrictionOperator convertROP(String operator) {
        // Matches the exact operator text; any other string gives ROP_NULL, and a null string
        // throws NullPointerException from the switch.
        switch (operator) {
            case "=": return RestrictionOperator.ROP_EQ;
            case ">": return RestrictionOperator.ROP_GT;
            case ">=": return RestrictionOperator.ROP_GE;
            case "<": return RestrictionOperator.ROP_LT;
            case "<=": return RestrictionOperator.ROP_LE;
            case "!=": return RestrictionOperator.ROP_NE;
            default: return RestrictionOperator.ROP_NULL;
        }
    }
}
