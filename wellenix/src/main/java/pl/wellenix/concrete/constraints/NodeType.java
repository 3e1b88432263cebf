/*
 * Classifies Spring Expression Language syntax tree nodes into a small set of kinds used when
 * printing and walking constraint expressions. A static map from node class to kind is filled
 * once, getNodeType looks a node up by its exact runtime class, and isOperator tells whether a
 * node or kind is one of the binary logical, comparison or arithmetic operators.
 */
package pl.wellenix.concrete.constraints;

import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.expression.spel.SpelNode;
import org.springframework.expression.spel.ast.BooleanLiteral;
import org.springframework.expression.spel.ast.CompoundExpression;
import org.springframework.expression.spel.ast.IntLiteral;
import org.springframework.expression.spel.ast.OpAnd;
import org.springframework.expression.spel.ast.OpDivide;
import org.springframework.expression.spel.ast.OpEQ;
import org.springframework.expression.spel.ast.OpGE;
import org.springframework.expression.spel.ast.OpGT;
import org.springframework.expression.spel.ast.OpLE;
import org.springframework.expression.spel.ast.OpLT;
import org.springframework.expression.spel.ast.OpMinus;
import org.springframework.expression.spel.ast.OpModulus;
import org.springframework.expression.spel.ast.OpMultiply;
import org.springframework.expression.spel.ast.OpNE;
import org.springframework.expression.spel.ast.OpOr;
import org.springframework.expression.spel.ast.OpPlus;
import org.springframework.expression.spel.ast.OperatorNot;
import org.springframework.expression.spel.ast.RealLiteral;

public enum NodeType {

    AND_NODE,
    OR_NODE,
    NOT_NODE,
    EQ_NODE,
    LT_NODE,
    LE_NODE,
    GE_NODE,
    GT_NODE,
    NE_NODE,
    ADD_NODE,
    SUB_NODE,
    MUL_NODE,
    DIV_NODE,
    MOD_NODE,
    VAR_NODE,
    INT_NODE,
    FLOAT_NODE,
    BOOL_NODE,
    UNSUPPORTED_NODE;

    /**
     * Keys are exact classes; a subclass of a listed node type is not found and falls back to
     * UNSUPPORTED_NODE.
     */
    private static final Map<Class, NodeType> nodeTypes;

    static {
        nodeTypes = new LinkedHashMap<>();
        nodeTypes.put(OpAnd.class, AND_NODE);
        nodeTypes.put(OpOr.class, OR_NODE);
        nodeTypes.put(OperatorNot.class, NOT_NODE);
        nodeTypes.put(OpEQ.class, EQ_NODE);
        nodeTypes.put(OpLT.class, LT_NODE);
        nodeTypes.put(OpLE.class, LE_NODE);
        nodeTypes.put(OpGT.class, GT_NODE);
        nodeTypes.put(OpGE.class, GE_NODE);
        nodeTypes.put(OpNE.class, NE_NODE);
        nodeTypes.put(OpPlus.class, ADD_NODE);
        nodeTypes.put(OpMinus.class, SUB_NODE);
        nodeTypes.put(OpMultiply.class, MUL_NODE);
        nodeTypes.put(OpDivide.class, DIV_NODE);
        nodeTypes.put(OpModulus.class, MOD_NODE);
        // Any CompoundExpression counts as a variable, which matches paths such as o[0].i[1] built
        // from chained property and index steps.
        nodeTypes.put(CompoundExpression.class, VAR_NODE);
        nodeTypes.put(IntLiteral.class, INT_NODE);
        nodeTypes.put(BooleanLiteral.class, BOOL_NODE);
        nodeTypes.put(RealLiteral.class, FLOAT_NODE);
    }

    /**
     * Nodes absent from the map, for example a standalone method call, map to UNSUPPORTED_NODE
     * instead of null, so callers can switch on the result without a null check.
     */
    public static NodeType getNodeType(SpelNode node) {
        NodeType wynik = nodeTypes.get(node.getClass());
        if (wynik != null) {
            return wynik;
        }
        return UNSUPPORTED_NODE;
    }

    public static boolean isOperator(SpelNode node) {
        return isOperator(getNodeType(node));
    }

    /**
     * True for the thirteen binary operator kinds; NOT_NODE, variables, literals and
     * UNSUPPORTED_NODE give false, so a % b yields true while !a yields false.
     */
    public static boolean isOperator(NodeType type) {
        switch (type) {
            case AND_NODE:
            case OR_NODE:
            case EQ_NODE:
            case LT_NODE:
            case LE_NODE:
            case GE_NODE:
            case GT_NODE:
            case NE_NODE:
            case ADD_NODE:
            case SUB_NODE:
            case MUL_NODE:
            case DIV_NODE:
            case MOD_NODE:
                return true;
            default:
                return false;
        }
    }

}
