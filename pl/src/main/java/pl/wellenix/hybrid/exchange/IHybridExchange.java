/*
 * Produces variants of an individual by letting chosen genes change, picked by count, by explicit
 * index list or topped up, within a timeout.
 */
package pl.wellenix.hybrid.exchange;

import java.util.List;

/**
 * Exchange interface for hybridization.
 */
public interface IHybridExchange {
  List<Individual> getIndividuals(Individual i, int howManyToChange, int timeout);
  List<Individual> getIndividuals(Individual i, List<Integer> genesToChange, int timeout);
  List<Individual> getIndividuals(Individual i, List<Integer> genesToChange, int maxNumberOfGenesToChange, int timeout);
}
