package wellenix.common.concrete;

/**
 * A concrete offer of one service: its id, the service it belongs to and its attribute values.
 */
public interface IOffer {

    public int getId();

    public int getServiceId();

    public long[] getIntegerValues();

    public double[] getDoubleValues();

}
