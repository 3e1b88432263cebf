/*
 * Runs Application.main and checks the file it writes to the working directory. A second test
 * checks the values of the deterministic engine and the value range that Util records across all
 * services.
 */
package pl.wellenix.offerGenerator.generator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import pl.wellenix.offerGenerator.generationEngine.DeterministicGenerationEngine;

public class ApplicationTest {

    @Test
    public void writesTwentyServicesOf512Offers() {
        Application.main(new String[0]);
        List<ServiceOffers> services = Util.read("offers-20-512-0.4.dat");
        assertEquals(20, services.size());
        // Service ids follow the list order, and every int must lie within 0..100.
        for (int k = 0; k < services.size(); k++) {
            ServiceOffers so = services.get(k);
            assertEquals(k, so.getServiceId());
            assertEquals(512, so.getOffers().size());
            for (Offer o : so.getOffers()) {
                assertEquals(k, o.getServiceId());
                for (int v : o.getIntValues()) {
                    assertTrue(v >= 0 && v <= 100);
                }
            }
        }
        // Offer ids run from 0 within each service, so the last of 512 offers has id 511.
        assertEquals(511, services.get(19).getOffer(511).getId());
    }

    @Test
    public void deterministicEngineTakesItsStepsAndTheRangeCoversAllServices() {
        // each service goes on with the values where the one before stopped
        List<ServiceOffers> services = Util.generateOffersForServices(2, new String[]{"a", "b"},
                new DeterministicGenerationEngine(0, 1000, 0, 1000, 2, 0.5), null);
        // The engine's steps, 2 for ints and 0.5 for doubles, show as the gap between neighbouring
        // values.
        Offer first = services.get(0).getOffer(0);
        assertEquals(2, first.getIntValues()[1] - first.getIntValues()[0]);
        assertEquals(0.5, first.getDoubleValues()[1] - first.getDoubleValues()[0]);
        // The minimum comes from the first value generated, and the maximum from the last int of
        // the last service's last offer.
        assertEquals(0, Util.minInt);
        assertEquals(services.get(1).getOffer(1).getIntValues()[9], Util.maxInt);
        assertEquals(0.0, Util.minDouble);
    }
}
