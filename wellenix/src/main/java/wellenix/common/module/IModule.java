/*
 * A planning module that runs, possibly failing with NoSolutionException, and can be stopped.
 */
package wellenix.common.module;

import wellenix.common.concrete.NoSolutionException;

public interface IModule {

    public void run() throws NoSolutionException;

    public void stopModule();

}
