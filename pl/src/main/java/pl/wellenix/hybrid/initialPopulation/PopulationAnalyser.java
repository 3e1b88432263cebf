/*
 * Counts how often each value appears at each gene position across the individuals passed to add.
 * Encoders query these counts. Print reports, per gene, the number of distinct values and the
 * spread of their counts, plus the ratio of distinct values summed over genes to all genes
 * counted.
 */
package pl.wellenix.hybrid.initialPopulation;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pl.wellenix.hybrid.exchange.Individual;

public class PopulationAnalyser {
  /**
   * Per gene position: value to count.
   */
  private List<Map<Integer, Integer>> occ;
  int indLen;
  int maxVal;
  double totalDiff;
  double total;
  
  public PopulationAnalyser(int indLen, int maxVal) {
    this.indLen = indLen;
    this.maxVal = maxVal;
    
    occ = new ArrayList<>( indLen );
    
    for(int i=0;i<indLen;++i){
      occ.add( new LinkedHashMap<Integer, Integer>(maxVal) );
    }
    
    total = 0.0;
  }
  
  public void add(Individual ind) {
    int[] genes = ind.getGenes();
    // total adds the whole array length, while the loop reads only the first indLen genes, so
    // genes must hold at least indLen entries.
    total += genes.length;
    
    for(int i=0;i<indLen;++i){
      Map<Integer, Integer> m = occ.get(i);
      Integer I1 = m.get( genes[i] );
      
      if( I1 == null ){
        m.put( genes[i], 1 );
      } else {
        m.put( genes[i], I1+1 );
      }
    }
  }
  
  public int getOccurs(int geneIndex, int value) {
    Map<Integer, Integer> m = occ.get(geneIndex);
    Integer I = m.get(value);
    
    if( I == null ){
      return 0;
    } else {
      return I;
    }
  }
  
  public void print() {
    // Reset here because printForGene adds to it, so repeated prints do not accumulate.
    totalDiff = 0.0;
    
    System.out.println("======POP STATS=======");
      
    for(int i=0;i< indLen; ++i){
      printForGene(i);
    }
    
    System.out.println("Total different / total: "+totalDiff+" / "+total+" = "+(totalDiff/total));
    
    System.out.println("======END POP STATS=======");
  }

  private void printForGene(int i) {
    System.out.println("----- Gene " + i );
    
    Map<Integer, Integer> m = occ.get( i );
    
    System.out.println("-- "+ m.size()+" different vals");
    
    totalDiff += m.size();
    
    ArrayList<Integer> list = new ArrayList<Integer> (m.values());
    
     detailedStats( list );
  }
  
  private void detailedStats(List<Integer> list) {
    double min = Double.POSITIVE_INFINITY;
    double max = Double.NEGATIVE_INFINITY;
    double sum = 0.0;
    
    for( int i : list ){
      sum += i;
      if( i > max ) max = i;
      if( i < min ) min = i;
    }
    
    // With no individuals added the list is empty, giving a NaN mean and variance; variance
    // divides by the count, not by the count minus one.
    double mean = sum / list.size();
    double var = 0.0;
    
    for( int i : list ){
      var += (i - mean)*(i - mean);
    }
    var /= list.size();
    
    System.out.println("-- min, max, avg occurences: "+ min+", "+max+", "+mean);
    
    System.out.println("-- Variance = "+ var );
    
    System.out.println("-- Std dev = "+ Math.sqrt(var) );
  }
}
