package wellenix.common.concrete;

/**
 * The outcome of a concrete planning module: the chosen offer per service and its quality.
 */
public interface IConreteResult {

    public int[] getResult();

    public double getQuality();

    /**
     * Seconds spent in an SMT solver; 0 for a module that uses none.
     */
    public default double getSmtTime() {
        return 0;
    }

}
