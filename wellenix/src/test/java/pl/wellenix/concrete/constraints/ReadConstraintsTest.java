/*
 * Writes a properties file, reads it with ReadConstraints, and evaluates the constraints, the
 * quality and the aggregate on a plan of three offers. The plan takes offer 0 of each service,
 * generated with a deterministic engine of step 1, so every value can be traced by hand.
 */
package pl.wellenix.concrete.constraints;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pl.wellenix.offerGenerator.generationEngine.DeterministicGenerationEngine;
import pl.wellenix.offerGenerator.generator.Offer;
import pl.wellenix.offerGenerator.generator.ServiceOffers;
import pl.wellenix.offerGenerator.generator.Util;

public class ReadConstraintsTest {

    @TempDir
    Path dir;

    @Test
    public void constraintsQualityAndAggregateFromAPropertiesFile() throws IOException {
        // cc4 is never read because the numbering has no cc3; Qselect3 is false, so Qform3 never
        // counts.
        Path file = dir.resolve("test.properties");
        Files.write(file, List.of(
                "dataFile=x.dat",
                "cc1=o[0].i[1] + o[1].i[1] == 12",
                "cc2=o[1].r[2] > o[2].r[0]",
                "cc4=o[0].i[0] == 0",
                "Qaggr=MIN",
                "Qselect1=true",
                "Qform1=o[2].i[5]",
                "Qselect2=o[0].i[0] == 0",
                "Qform2=o[1].r[3] * 2",
                "Qselect3=false",
                "Qform3=o[0].i[0]",
                "Aaggr=SUM",
                "Aoperator=<",
                "Alimit=30",
                "Aselect1=true",
                "Aform1=o[0].i[9] + o[2].i[0]"));
        // The plan's o[0], o[1] and o[2] are services a, b and c, holding the values 0..9, 10..19
        // and 20..29.
        ReadConstraints rc = new ReadConstraints(file.toString());

        // one offer per service; offer k holds ints 10k..10k+9 and reals 10k..10k+9
        List<ServiceOffers> services = Util.generateOffersForServices(1, new String[]{"a", "b", "c"},
                new DeterministicGenerationEngine(0, 1000, 0, 1000, 1, 1), null);
        List<Offer> plan = List.of(services.get(0).getOffer(0), services.get(1).getOffer(0), services.get(2).getOffer(0));

        assertEquals("x.dat", rc.getDataFile());
        // numbering stops at the missing cc3
        assertEquals(2, rc.getConstraints().size());
        // cc1 is 1 + 11 = 12 and holds; cc2 compares o[1].r[2] = 12 with o[2].r[0] = 20 and fails.
        assertTrue(rc.getConstraints().get(0).check(plan));
        assertFalse(rc.getConstraints().get(1).check(plan));
        // MIN of 25 and 2 * 13; the third pair is not selected
        assertEquals(25.0, rc.getQuality().evaluate(plan), 1e-9);
        // 9 + 20 < 30
        assertTrue(rc.getAggregate().check(plan));
        // evaluate returns the same sum that check compares with Alimit.
        assertEquals(29.0, rc.getAggregate().evaluate(plan), 1e-9);
    }
}
