/*
 * Replacement of the art.smt library, which can't be had: only what this project calls.
 */
package art.smt.formula;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Variables of one index: the variable of base name b is named b_index.
 */
public class VariableSet implements ISmtLib2Printable {

    private final int index;
    private final Map<String, Variable> vars = new LinkedHashMap<>();

    public VariableSet(int index) {
        this.index = index;
    }

    /**
     * The next index, with the variables that previous holds now.
     */
    public VariableSet(VariableSet previous) {
        this(previous.index + 1);
        for (Map.Entry<String, Variable> e : previous.vars.entrySet()) {
            getNew(e.getValue().getType(), e.getKey());
        }
    }

    public Variable getNew(Variable.Type type, String base) {
        Variable v = new Variable(base + "_" + index, type);
        vars.put(base, v);
        return v;
    }

    public Variable getExisting(String base) {
        return vars.get(base);
    }

    @Override
    public void printSmtLib2(Appendable a) throws IOException {
        for (Variable v : vars.values()) {
            a.append("(declare-fun ").append(v.getName()).append(" () ").append(v.getSort()).append(")\n");
        }
    }
}
