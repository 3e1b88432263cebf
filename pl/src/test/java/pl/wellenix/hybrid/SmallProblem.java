/*
 * Builds a fixed test problem: three services, s0 to s2, with eight generated offers each. It adds
 * a property map holding two concrete constraints, a quality made of two select/form pairs
 * combined by the given aggregate, and an aggregate bound of SUM ≤ 120. The constructor parses the
 * map once into rd. plan() turns a gene array, one offer index per service, into offers, which
 * meetsConstraints, meetsAll, quality and best then judge against rd. offers() writes the same map
 * and offers to disk, so runners that read files see the same input.
 */
package pl.wellenix.hybrid;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

import pl.wellenix.concrete.constraints.ConcreteConstraint;
import pl.wellenix.concrete.constraints.ReadConstraintsFromMap;
import pl.wellenix.hybrid.smt.QueryWrapperSmtLibNewFormat;
import pl.wellenix.offerGenerator.generationEngine.SteadyGenerationEngine;
import pl.wellenix.offerGenerator.generator.Offer;
import pl.wellenix.offerGenerator.generator.ServiceOffers;
import pl.wellenix.offerGenerator.generator.Util;
import run.experiments.OffersFromFile;

/**
 * Three services of eight generated offers, two constraints, a quality with a select and an
 * aggregate; the best plan is found by trying all 512.
 */
public class SmallProblem {

    public static final int SERVICES = 3;
    public static final int OFFERS = 8;

    /**
     * LinkedHashMap keeps insertion order. The map is public and mutable, but rd is parsed in the
     * constructor, so later changes reach only what offers() writes, not rd.
     */
    public final Map<String, String> properties = new LinkedHashMap<>();
    public final List<ServiceOffers> services;
    public final ReadConstraintsFromMap rd;

    /** extra: more keys and values, in pairs, added to the properties. */
    public SmallProblem(String qaggr, String... extra) {
        properties.put("cc1", "o[0].i[0] + o[1].i[0] > 100");
        properties.put("cc2", "o[1].r[0] < o[2].r[0]");
        properties.put("Qaggr", qaggr);
        properties.put("Qselect1", "true");
        properties.put("Qform1", "o[0].i[1] + o[1].i[1]");
        properties.put("Qselect2", "o[2].i[2] > 30");
        properties.put("Qform2", "o[2].r[1]");
        properties.put("Aaggr", "SUM");
        properties.put("Aoperator", "<=");
        properties.put("Alimit", "120");
        properties.put("Aselect1", "true");
        properties.put("Aform1", "o[0].i[2] + o[1].i[2]");
        // Extras are read in pairs, and a key that already exists replaces the default; for
        // example, "Alimit", "60" turns 120 into 60. An odd length throws at extra[k + 1].
        for (int k = 0; k < extra.length; k += 2) {
            properties.put(extra[k], extra[k + 1]);
        }
        // One Random with seed 5 feeds both the engine and the generator, so every SmallProblem
        // gets identical offers.
        Random random = new Random(5);
        services = Util.generateOffersForServices(OFFERS, new String[]{"s0", "s1", "s2"},
                new SteadyGenerationEngine(0, 100, 0, 100, random), random);
        // Parsed after the extras are added, so they take effect.
        rd = new ReadConstraintsFromMap(properties);
    }

    public QueryWrapperSmtLibNewFormat wrapper() {
        return new QueryWrapperSmtLibNewFormat(rd);
    }

    /**
     * genes[k] is the offer index for service k. Only genes.length services are used, so a gene
     * array longer than the services list throws.
     */
    public List<Offer> plan(int[] genes) {
        List<Offer> plan = new ArrayList<>();
        for (int k = 0; k < genes.length; k++) {
            plan.add(services.get(k).getOffer(genes[k]));
        }
        return plan;
    }

    public boolean meetsConstraints(int[] genes) {
        for (ConcreteConstraint cc : rd.getConstraints()) {
            if (!cc.check(plan(genes))) {
                return false;
            }
        }
        return true;
    }

    /** The constraints and the aggregate. */
    public boolean meetsAll(int[] genes) {
        // The aggregate is checked only when the concrete constraints already hold.
        return meetsConstraints(genes) && rd.getAggregate().check(plan(genes));
    }

    public double quality(int[] genes) {
        return rd.getQuality().evaluate(plan(genes));
    }

    public double best() {
        // Stays -Double.MAX_VALUE if no plan meets everything.
        double best = -Double.MAX_VALUE;
        for (int a = 0; a < OFFERS; a++) {
            for (int b = 0; b < OFFERS; b++) {
                for (int c = 0; c < OFFERS; c++) {
                    int[] genes = {a, b, c};
                    if (meetsAll(genes)) {
                        best = Math.max(best, quality(genes));
                    }
                }
            }
        }
        return best;
    }

    /** Writes the properties and the offers to dir and loads them as the runners do. */
    public OffersFromFile offers(Path dir) throws IOException {
        Path dat = dir.resolve("small.dat");
        Util.save(services, dat.toString());
        Properties prop = new Properties();
        prop.putAll(properties);
        prop.setProperty("dataFile", dat.toString());
        Path file = dir.resolve("small.properties");
        // The writer closes before OffersFromFile reads the file, so the properties are fully
        // written.
        try (Writer w = new FileWriter(file.toFile())) {
            prop.store(w, null);
        }
        return new OffersFromFile(file.toString());
    }
}
