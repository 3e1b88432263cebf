/*
 * Reads the parts of a SpEL VAR_NODE after checking its shape. The node has four children: the
 * first reads "o", the second holds the offer-set number as its own first child, the third is a
 * type letter ("i" for integer, "r" for real), and the fourth holds the variable number.
 */
package pl.wellenix.concrete.constraints;

import org.springframework.expression.spel.SpelNode;

public class VarNodeUtils {
    public static boolean isIntegerVar(SpelNode node) {
        checkNode(node);
        return "i".equals(node.getChild(2).toStringAST());
    }
    
    public static boolean isRealVar(SpelNode node) {
        checkNode(node);
        return "r".equals(node.getChild(2).toStringAST());
    }
    
    public static int getOfferSetNum(SpelNode node) {
        checkNode(node);
        // Integer.parseInt throws NumberFormatException if that child's text is not a decimal
        // integer.
        return Integer.parseInt(node.getChild(1).getChild(0).toStringAST());
    }
    
    public static int getVarNum(SpelNode node) {
        checkNode(node);
        return Integer.parseInt(node.getChild(3).getChild(0).toStringAST());
    }
    
    /**
     * Every public accessor calls this first, so a malformed node fails with
     * IllegalArgumentException instead of an index error.
     */
    private static void checkNode(SpelNode node) {
        if (NodeType.getNodeType(node) != NodeType.VAR_NODE) {
            throw new IllegalArgumentException("This is not VAR_NODE : " + node.toStringAST());
        }
        if (node.getChildCount() != 4) {
            throw new IllegalArgumentException("Errorneus VAR_NODE (wrong child count) : " + node.toStringAST());
        }
        if (!"o".equals(node.getChild(0).toStringAST())) {
            throw new IllegalArgumentException("Errorneus VAR_NODE (wrong container name) : " + node.toStringAST());
        }
    }
}
