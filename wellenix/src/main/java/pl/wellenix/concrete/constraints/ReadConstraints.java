/*
 * Loads a properties file and turns its entries into what a constraint problem needs: the data
 * file name, a list of constraints, a quality function and an optional aggregate condition.
 * Everything is built once in the constructor through processProperties, and the getters return
 * those results. Numbered keys are read from 1 upward, and each sequence stops at its first gap.
 */
package pl.wellenix.concrete.constraints;

import java.io.FileReader;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class ReadConstraints {

    //stałe użyte w pliku properties
    public static final String DATA_FILE = "dataFile";
    public static final String QAGGR = "Qaggr";
    public static final String QSELECT = "Qselect";
    public static final String QFORM = "Qform";
    public static final String CC = "cc";
    //poniższe tylko dla SingleAggregate
    public static final String A_AGGR = "Aaggr";
    public static final String A_SELECT = "Aselect";
    public static final String A_FORM = "Aform";
    public static final String A_OPER = "Aoperator";
    public static final String A_LIMIT = "Alimit";

    private List<ConcreteConstraint> constraintsList;
    private SingleQuality quality;
    private SingleAggregate aggregate;

    private String dataFile;

    private Properties properties = new Properties();

    public ReadConstraints(String propFileName) {
        try (FileReader reader = new FileReader(propFileName)) {
            properties.load(reader);
            processProperties();
        } catch (IOException ex) {
            // A file that can't be read ends the construction instead of leaving every getter null.
            throw new UncheckedIOException(ex);
        }
    }

    /**
     * Being final, it can't be overridden, which matters because the constructor calls it; calling
     * it again rebuilds every result from the same loaded properties.
     */
    public final void processProperties() {
        processDataFile();
        processConstraints();
        processQuality();
        processAggregate();

    }

    private void processConstraints() {
        constraintsList = new ArrayList<>();
        String str;
        // Keys are cc1, cc2 and so on; with cc1, cc2 and cc4 present, only the first two are
        // loaded.
        for (int i = 1; (str = (String) properties.get(CC + i)) != null; ++i) {
            constraintsList.add(new ConcreteConstraint(str));
        }
    }

    private void processQuality() {
        // Qaggr must name MAX, MIN or SUM; a missing or other value makes valueOf throw and stops
        // the construction.
        quality = new SingleQuality(AggregationFunction.valueOf(properties.getProperty(QAGGR)));
        String select;
        String form;
        // A pair is added only when both Qselect and Qform exist for the same index, and the first
        // missing half ends the loop.
        for (int i = 1;
                (select = (String) properties.get(QSELECT + i)) != null && (form = (String) properties.get(QFORM + i)) != null;
                ++i) {
            quality.add(new ConcreteConstraint(select), new ConcreteExpr<>(form));
        }
    }

    private void processAggregate() {
        String a_aggr = properties.getProperty(A_AGGR);
        if (a_aggr == null) {
            System.out.println("No aggregate clauses");
            return;
        }
        AggregationFunction fun = AggregationFunction.valueOf(properties.getProperty(A_AGGR));
        String operator = properties.getProperty(A_OPER);
        // With Aaggr present, Alimit must be a parseable number; Aoperator is kept as text and
        // later spliced between the aggregated value and the limit.
        double limit = Double.parseDouble(properties.getProperty(A_LIMIT));
        aggregate = new SingleAggregate(fun, operator, limit);
        String select;
        String form;
        for (int i = 1;
                (select = (String) properties.get(A_SELECT + i)) != null && (form = (String) properties.get(A_FORM + i)) != null;
                ++i) {
            aggregate.add(new ConcreteConstraint(select), new ConcreteExpr<>(form));
        }
    }

    private void processDataFile() {
        dataFile = properties.getProperty(DATA_FILE);
    }

    public String getDataFile() {
        return dataFile;
    }

    public List<ConcreteConstraint> getConstraints() {
        return constraintsList;
    }

    public SingleQuality getQuality() {
        return quality;
    }

    public SingleAggregate getAggregate() {
        return aggregate;
    }

}
