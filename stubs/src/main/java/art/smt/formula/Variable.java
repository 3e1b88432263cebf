/*
 * Replacement of the art.smt library, which can't be had: only what this project calls.
 */
package art.smt.formula;

/**
 * A solver constant; created by a VariableSet.
 */
public class Variable {

    public enum Type {
        INT("Int"), REAL("Real");

        private final String sort;

        Type(String sort) {
            this.sort = sort;
        }
    }

    private final String name;
    private final Type type;

    Variable(String name, Type type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    String getSort() {
        return type.sort;
    }

    Type getType() {
        return type;
    }
}
