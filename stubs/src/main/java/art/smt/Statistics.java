/*
 * Replacement of the art.smt library, which can't be had: only what this project calls.
 */
package art.smt;

/**
 * Solver figures: time in seconds summed over every check so far, and memory in MB.
 */
public abstract class Statistics {

    private double time;
    private double mem;

    public double getTime() {
        return time;
    }

    public double getMem() {
        return mem;
    }

    public void update(double time, double mem) {
        this.time = time;
        this.mem = mem;
    }
}
