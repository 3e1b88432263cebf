/*
 * Returns a deep copy of the fittest individual, keeping the first one on ties. An empty array
 * yields an individual whose genes are null.
 */
package pl.wellenix.concrete.ga.ga;

public class Statistic {

    public static Individual calculate(Individual[] populacja) {
        Individual temp = new Individual();
        double best = -Double.MAX_VALUE;
        for (int i = 0; i < populacja.length; i++) {
            if (populacja[i].getFitness() > best) {
                temp.copy(populacja[i]);
                best = temp.getFitness();
            }
        }
        return temp;
    }
}
