/*
 * Checks that OffersFromFile loads SmallProblem's offers the same way from a plain .dat file and
 * from a serialized .datx file. The data file may be named by the properties' dataFile key or
 * given as a second constructor argument. assertSameOffers looks each written offer up by id and
 * compares its service id, double values and integer values. The test also checks that the
 * returned properties drop dataFile, that a .csv data file is refused, and that a missing file
 * throws.
 */
package run.experiments;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pl.wellenix.hybrid.SmallProblem;
import pl.wellenix.offerGenerator.generator.Offer;

import wellenix.common.concrete.IOffer;
import wellenix.common.concrete.IOffers;

public class OffersFromFileTest {

    @TempDir
    Path dir;

    /**
     * Offers are found by id rather than position, so the loaded order does not matter.
     */
    private static void assertSameOffers(SmallProblem p, IOffers offers) {
        assertEquals(SmallProblem.SERVICES, offers.getOfferSets().size());
        for (int k = 0; k < SmallProblem.SERVICES; k++) {
            assertEquals(SmallProblem.OFFERS, offers.getOfferSets().get(k).getOffers().size());
            for (Offer o : p.services.get(k).getOffers()) {
                IOffer read = offers.getOfferSets().get(k).getOffer(o.getId());
                assertEquals(k, read.getServiceId());
                assertArrayEquals(o.getDoubleValues(), read.getDoubleValues());
                // Integer values are compared one at a time over the length of the written offer's
                // array.
                for (int j = 0; j < o.getIntValues().length; j++) {
                    assertEquals(o.getIntValues()[j], read.getIntegerValues()[j]);
                }
            }
        }
    }

    @Test
    public void readsDatAndDatxThroughBothConstructors() throws IOException {
        SmallProblem p = new SmallProblem("SUM");
        String prop = dir.resolve("small.properties").toString();

        // offers(dir) writes small.properties and small.dat, then loads them through the
        // one-argument constructor, which finds the data file through dataFile.
        OffersFromFile named = p.offers(dir);
        assertSameOffers(p, named);
        // The loaded properties equal the original map exactly, even though the file also held
        // dataFile.
        assertEquals(p.properties, named.getProperties());
        assertFalse(named.getProperties().containsKey("dataFile"));

        OffersFromFile given = new OffersFromFile(prop, dir.resolve("small.dat").toString());
        assertSameOffers(p, given);

        String datx = dir.resolve("small.datx").toString();
        // The .datx file is made by Java-serializing the offer sets as already loaded.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(datx))) {
            out.writeObject(given.getOfferSets());
        }
        assertSameOffers(p, new OffersFromFile(prop, datx));
        Path datxProp = dir.resolve("datx.properties");
        // A properties file holding only dataFile is enough to find the .datx.
        Files.write(datxProp, List.of("dataFile=" + datx));
        assertSameOffers(p, new OffersFromFile(datxProp.toString()));

        // An extension other than .dat or .datx is refused with IllegalStateException.
        assertThrows(IllegalStateException.class, () -> new OffersFromFile(prop, dir.resolve("small.csv").toString()));
        // a missing data file ends the construction instead of leaving the offers null
        assertThrows(IOException.class, () -> new OffersFromFile(prop, dir.resolve("missing.datx").toString()));
    }
}
