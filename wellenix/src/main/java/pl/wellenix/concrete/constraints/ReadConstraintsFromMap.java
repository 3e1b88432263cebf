/*
 * Builds the same constraints, quality function and optional aggregate as ReadConstraints, but
 * from a map of properties-style keys and without a data file entry. The constructor prints the
 * map to standard error and then runs processProperties, which fills the constraint list, then the
 * quality, then the aggregate. Quality and aggregate pairs are read by index from 1 upward until
 * one half of a pair is missing, while constraints are taken from every key with the cc prefix.
 * The main method is a small demonstration with four quality pairs and three constraints.
 */
package pl.wellenix.concrete.constraints;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/* Dane wejsciowe sa przekazane jako mapa w formacie pliku properties
 * Mapa zawiera ograniczenia
 */
public class ReadConstraintsFromMap {

    //stałe użyte w mapie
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

    public ReadConstraintsFromMap(Map<String, String> properties) {
        System.err.println("DEBUG: ReadConstraintsFromMap");
        System.err.println(properties);
        processProperties(properties);
    }

    public final void processProperties(Map<String, String> properties) {
        processConstraints(properties);
        processQuality(properties);
        processAggregate(properties);

    }

    /**
     * Any key starting with cc counts, including keys with no number, and the list order follows
     * the map's key iteration order rather than the number; with a HashMap, cc1 to cc3 may come
     * out in any order.
     */
    private void processConstraints(Map<String, String> properties) {
        constraintsList = new ArrayList<>();
        Set<String> keySet = properties.keySet();
        for (String key : keySet) {
            if (key.startsWith(CC)) {
                constraintsList.add(new ConcreteConstraint(properties.get(key)));
            }
        }
    }

    private void processQuality(Map<String, String> properties) {
        // Qaggr is required: a null or unknown value makes valueOf throw.
        quality = new SingleQuality(AggregationFunction.valueOf(properties.get(QAGGR)));
        int i = 1;
        String select = null;
        String form = null;
       
        boolean stop = false;
        Set<String> keySet = properties.keySet();
        // Each round scans all keys for Qselect i, then for Qform i, and adds the pair only when
        // both were found; the first index missing either key ends the loop. With Qselect1 to
        // Qselect4 and Qform1 to Qform4, as in main, four pairs are added.
        while (stop == false) {
            stop = true;
            for (String next : keySet) {
                if (next.equals(QSELECT + i)) {
                    select = properties.get(QSELECT + i);
                    stop = false;
                }
            }
            if (stop == false) {
                stop = true;
                for (String next : keySet) {
                    if (next.equals(QFORM + i)) {
                        form = properties.get(QFORM + i);
                        stop = false;
                    }
                }
            }
            if (stop == false) {
                quality.add(new ConcreteConstraint(select), new ConcreteExpr<>(form));
                i++;
            } else {
                stop = true;
            }

        }
    }

    private void processAggregate(Map<String, String> properties) {
        String a_aggr = properties.get(A_AGGR);
        if (a_aggr == null) {
            return;
        }
        AggregationFunction fun = AggregationFunction.valueOf(a_aggr);
        String operator = properties.get(A_OPER);
        // Alimit must be present and numeric once Aaggr is set.
        double limit = Double.parseDouble(properties.get(A_LIMIT));
        aggregate = new SingleAggregate(fun, operator, limit);
        int i = 1;
        String select = null;
        String form = null;
        
        
        boolean stop = false;
        // select and form are cleared after each added pair, so a value left from the previous
        // index can't pair with a missing key; Aselect2 without Aform2 stops the loop after the
        // first pair.
        while (stop == false) {
            Set<String> keySet = properties.keySet();
            if(keySet.contains(A_SELECT + i)) select = properties.get(A_SELECT + i);
            if(keySet.contains(A_FORM + i)) form = properties.get(A_FORM + i);
            if(select != null && form != null){
                aggregate.add(new ConcreteConstraint(select), new ConcreteExpr<>(form));
                i++;select = null;form = null;
            }else{stop = true;}
        }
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

    public static void main(String[] args) {
        Map<String, String> properties = new HashMap<>();
        properties.put("Qselect1", "true");
        properties.put("Qselect3", "false");
        properties.put("Qselect4", "true");
        properties.put("Qselect2", "false");
        properties.put("Qform1", "o[0].i[0] + o[0].i[1]");
        properties.put("Qform3", "o[2].i[0] + o[2].i[1]");
        properties.put("Qform2", "o[1].i[0] + o[1].i[1]");
        properties.put("Qform4", "o[3].i[0] + o[3].i[1]");
        properties.put("Qaggr", "SUM");
        properties.put("cc1", "o[0].i[1] < o[1].i[1]");
        properties.put("cc2", "o[1].i[1] < o[2].i[1]");
        properties.put("cc3", "o[2].i[1] < o[3].i[1]");
        ReadConstraintsFromMap rd = new ReadConstraintsFromMap(properties);
        //constraints
        List<ConcreteConstraint> constraints = rd.getConstraints();
        // Prints 3 here, one for each of cc1 to cc3.
        System.out.println("liczba ograniczen = " + constraints.size());
        SingleQuality quality = rd.getQuality();
        if (quality != null) {
            System.out.println("Quality OK");
        }
        // This demo map has no Aaggr key, so getAggregate returns null and the final branch prints
        // Aggregate OK.
        List<ConcreteConstraint> selectList = quality.getSelectList();
        System.out.println("liczba cc = " + selectList.size());

        //spr format wyrazenia dla cc
        ConcreteConstraint cc = selectList.get(0);
        String exprString = cc.toString();

        //aggregate
        if (rd.getAggregate() == null) {
            System.out.println("Aggregate OK");

        }
    }

}
