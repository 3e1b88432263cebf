package pl.wellenix.hybrid.exchange;

import java.util.Arrays;

/**
 * Individual exchanged between a search and the SMT planners: one offer id per service (gene) and
 * its score. A negative gene means no offer is fixed there.
 */
public class Individual {

  private final int[] genes;
  private final double score;

  public Individual(int[] genes, double score) {
    this.genes = genes;
    this.score = score;
  }

  public int[] getGenes() {
    return genes;
  }

  public double getScore() {
    return score;
  }

  public int getSize() {
    return genes.length;
  }

  @Override
  public String toString() {
    return "Individual{genes=" + Arrays.toString(genes) + ", score=" + score + '}';
  }
}
