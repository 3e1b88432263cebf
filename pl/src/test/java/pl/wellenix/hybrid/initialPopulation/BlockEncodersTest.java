/*
 * Checks the blocking encoders by asserting their formulas into a live Z3 session and asking
 * whether a given three-offer plan is still satisfiable. Before each test a solver starts and
 * receives the VarManager's declarations for three services; after it, the solver is stopped.
 * allows() pushes a scope, adds the block and one equality per gene on that service's OID
 * variable, checks satisfiability and pops. Assertions from one query therefore never reach the
 * next. The tests cover the whole-individual block, a single random gene, frequency-based parts,
 * their combination, and a named assumption.
 */
package pl.wellenix.hybrid.initialPopulation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import art.smt.formula.Expr;
import art.smt.formula.Operator;
import art.smt.solvers.Z3InteractiveRun;

import java.io.IOException;
import java.util.Collections;
import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import pl.wellenix.concrete.smt.common.VarManager;
import pl.wellenix.hybrid.exchange.Individual;

/**
 * Asks Z3 which plans of three offer ids each encoder still allows.
 */
public class BlockEncodersTest {

    private final VarManager vm = new VarManager(3);
    private final Z3InteractiveRun smt = new Z3InteractiveRun();

    @BeforeEach
    public void start() throws IOException {
        smt.start(false);
        // Declarations must be sent before any assertion, since the assertions name these
        // variables.
        vm.printSmtLib2(smt.getRequest());
    }

    @AfterEach
    public void stop() {
        smt.forceStop();
    }

    private boolean allows(Expr block, Set<String> assumptions, int... plan) throws IOException {
        // The pop at the end discards the block and the plan equalities, leaving only the
        // declarations.
        smt.push();
        if (block != null) {
            smt.putAssertion(block);
        }
        for (int k = 0; k < plan.length; k++) {
            // Fixes service k's OID variable to plan[k], so the check asks only whether this exact
            // plan survives the block.
            smt.putAssertion(new Expr(Operator.EQ, new Expr(vm.getvSet(k).getExisting("OID")), new Expr(plan[k])));
        }
        // Assumption names are passed to check-sat, so an assumption-guarded block applies only
        // when its name is in the set.
        boolean sat = smt.checkSat(assumptions);
        smt.pop();
        return sat;
    }

    private boolean allows(Expr block, int... plan) throws IOException {
        return allows(block, Collections.emptySet(), plan);
    }

    @Test
    public void wholeIndividualBlocksOnlyThatAssignment() throws IOException {
        Expr block = new BlockWholeIndividual(vm).encode(new int[]{1, 2, 3});
        assertFalse(allows(block, 1, 2, 3));
        assertTrue(allows(block, 1, 2, 4));
        // a negative gene is left out, so any offer there is blocked
        Expr partial = new BlockWholeIndividual(vm).encode(new int[]{1, -1, 3});
        // With gene 1 left out, the block covers gene 0 = 1 and gene 2 = 3: (1, 7, 3) is stopped,
        // while changing gene 0 to 0 frees it.
        assertFalse(allows(partial, 1, 7, 3));
        assertTrue(allows(partial, 0, 7, 3));
    }

    @Test
    public void randomPartBlocksOneGeneValue() throws IOException {
        Expr block = new BlockRandomPartOfIndividual(vm, 11).encode(new int[]{1, 2, 3});
        assertFalse(allows(block, 1, 2, 3));
        int blocked = 0;
        // Each plan shares exactly one gene with (1, 2, 3) and holds 9 elsewhere. Exactly one
        // being blocked shows that the block constrains a single gene.
        for (int[] plan : new int[][]{{1, 9, 9}, {9, 2, 9}, {9, 9, 3}}) {
            if (!allows(block, plan)) {
                blocked++;
            }
        }
        assertEquals(1, blocked);
    }

    @Test
    public void frequentPartsAndCombinedBlocking() throws IOException {
        PopulationAnalyser analyser = new PopulationAnalyser(3, 10);
        analyser.add(new Individual(new int[]{1, 2, 3}, -1));
        analyser.add(new Individual(new int[]{1, 5, 6}, -1));
        analyser.add(new Individual(new int[]{1, 2, 8}, -1));
        // Gene 0 = 1 appears in all three individuals, and gene 1 = 2 in two of them.
        assertEquals(3, analyser.getOccurs(0, 1));
        assertEquals(2, analyser.getOccurs(1, 2));

        // only gene 0 = 1 occurs more than twice
        Expr freq = new BlockIndividualPartsFreq(vm, analyser, 2).encode(new int[]{1, 2, 3});
        // Gene 0 = 1 alone blocks the plan, whatever the other genes are.
        assertFalse(allows(freq, 1, 0, 0));
        // Changing only gene 0 frees the plan, even though genes 1 and 2 still match.
        assertTrue(allows(freq, 0, 2, 3));

        CombinedIndividualBlocking combined = new CombinedIndividualBlocking(vm, analyser, 2);
        assertFalse(allows(combined.encode(new int[]{1, 2, 3}), 1, 0, 0));
        // Gene 0 = 4 was never added to the analyser. The block stops (4, 2, 3) yet allows (4, 2,
        // 5), so it does not block on gene 1 = 2, which occurs only twice.
        Expr whole = combined.encode(new int[]{4, 2, 3});
        assertFalse(allows(whole, 4, 2, 3));
        assertTrue(allows(whole, 4, 2, 5));
    }

    @Test
    public void assumptionBlocksOnlyWhenAssumed() throws IOException {
        BlockIndividualAssumption block = new BlockIndividualAssumption(new int[]{1, 2, 3}, vm);
        // The assumption's own declaration is sent before it is named in a check.
        block.printSmtLib2(smt.getRequest());
        assertFalse(allows(null, Set.of(block.toString()), 1, 2, 3));
        assertTrue(allows(null, Set.of(block.toString()), 1, 2, 4));
        // Without the assumption, the same plan is satisfiable.
        assertTrue(allows(null, 1, 2, 3));
    }
}
