/*
 * Replacement of the art.smt library, which can't be had: only what this project calls.
 */
package art.smt.solvers;

import art.smt.incremental.SmtInteractiveRun;

/**
 * Z3 (the z3 command on the PATH) in interactive SMT-LIB 2 mode.
 */
public class Z3InteractiveRun extends SmtInteractiveRun {

    public Z3InteractiveRun() {
        this(new String[]{"z3", "-in", "-smt2"});
    }

    public Z3InteractiveRun(String[] args) {
        super(args);
    }
}
