package wellenix.common.concrete;

/**
 * Thrown when a module finds no plan that meets every constraint.
 */
public class NoSolutionException extends Exception {

    public NoSolutionException(String message) {
        super(message);
    }

}
