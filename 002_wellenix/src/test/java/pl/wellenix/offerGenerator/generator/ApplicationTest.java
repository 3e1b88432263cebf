package pl.wellenix.offerGenerator.generator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

public class ApplicationTest {

    @Test
    public void writesTwentyServicesOf512Offers() {
        Application.main(new String[0]);
        List<ServiceOffers> services = Util.read("offers-20-512-0.4.dat");
        assertEquals(20, services.size());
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
        assertEquals(511, services.get(19).getOffer(511).getId());
    }
}
