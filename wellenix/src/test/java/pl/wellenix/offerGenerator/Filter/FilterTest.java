/*
 * Saves a deterministic offer file, prunes it with FilterApp, and reads the result back under the
 * name made from the arguments. The second test runs SpaceEstimApp on a pruned file and captures
 * what it prints to standard output.
 */
package pl.wellenix.offerGenerator.Filter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pl.wellenix.offerGenerator.generationEngine.DeterministicGenerationEngine;
import pl.wellenix.offerGenerator.generator.ServiceOffers;
import pl.wellenix.offerGenerator.generator.Util;

public class FilterTest {

    @TempDir
    Path dir;

    /** Two services of four offers; offer k of the first holds ints 10k..10k+9, the second's 40 and up. */
    private String write() {
        // The file lives in the temporary directory, so each test writes its own.
        String file = dir.resolve("offers.dat").toString();
        Util.save(Util.generateOffersForServices(4, new String[]{"a", "b"},
                new DeterministicGenerationEngine(0, 1000, 0, 1000, 1, 1), null), file);
        return file;
    }

    @Test
    public void filterKeepsOnlyOffersWhoseListedValuesAllExceedTheThreshold() {
        String file = write();
        // After the file come the threshold and the int indexes to test. In the first service only
        // offer 3, with 30 and 39, exceeds 25 at both indexes. All of the second service's values
        // are 40 or more, so all four offers stay.
        FilterApp.main(new String[]{file, "25", "0", "9"});

        List<ServiceOffers> kept = Util.read(file + "prune-25-i0-i9.dat");
        // 20..29 is dropped: its value 20 at index 0 does not exceed 25, though 29 at index 9 does
        assertEquals(1, kept.get(0).getOffers().size());
        assertEquals(3, kept.get(0).getOffers().get(0).getId());
        assertEquals(4, kept.get(1).getOffers().size());
    }

    @Test
    public void spaceEstimatePrintsTheProductOfOfferCounts() {
        String file = write();
        FilterApp.main(new String[]{file, "25", "0"});
        // Standard output is swapped to capture the print and is restored in finally, even if main
        // throws.
        PrintStream stdout = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            // The kept counts of 1 and 4 multiply to 4, which is 2 to the power 2.
            SpaceEstimApp.main(new String[]{file + "prune-25-i0.dat"});
        } finally {
            System.setOut(stdout);
        }
        // 1 and 4 offers left
        assertTrue(out.toString().contains("Rozmiar przestrzeni: 4.0"), out.toString());
        assertTrue(out.toString().contains("2^2.0"), out.toString());
    }
}
