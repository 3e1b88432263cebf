/*
 * Replacement of the art.smt library, which can't be had: only what this project calls.
 */
package art.smt.formula;

import java.io.IOException;

/**
 * Something that can be written as SMT-LIB 2 text.
 */
public interface ISmtLib2Printable {

    void printSmtLib2(Appendable a) throws IOException;
}
