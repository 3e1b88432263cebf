package pl.wellenix.hybrid.exchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import pl.wellenix.hybrid.smt.IHybridSmtConcretePlanner;

/**
 * Simple hybrid exchange: Uses Smt solver based on IHybridSmtConcretePlanner.
 */
public class SimpleHybridExchange implements IHybridExchange {

  private final IHybridSmtConcretePlanner planner;
  private final Random random;

  /**
   * Unseeded variant; the seeded constructor below makes gene selection repeatable.
   */
  public SimpleHybridExchange(IHybridSmtConcretePlanner planner) {
    this.planner = planner;
    random = new Random();
  }

  public SimpleHybridExchange(IHybridSmtConcretePlanner planner, long seed) {
    this.planner = planner;
    random = new Random(seed);
  }

  @Override
  public List<Individual> getIndividuals(Individual i, int howManyToChange, int timeout) {
    try {
      // Any IOException from the planner is logged and null is returned, not an empty list.
      List<Integer> list = selectGenesToChange(howManyToChange, i.getSize());
      return planner.findBetter(i, list, timeout);
    } catch (IOException ex) {
      Logger.getLogger(SimpleHybridExchange.class.getName()).log(Level.SEVERE, null, ex);
      return null;
    }
  }

  //genes are selected randomly
  private List<Integer> selectGenesToChange(int howManyToChange, int indLength) {
    Set<Integer> tmp = new HashSet<>();

    while (tmp.size() < Math.min(howManyToChange, indLength)) {
      tmp.add(random.nextInt(indLength));
    }

    return new ArrayList<>(tmp);
  }

  @Override
  public List<Individual> getIndividuals(Individual i, List<Integer> genesToChange, int timeout) {
    try {
      System.out.println("SMT: ind="+i+"; genesToChange="+genesToChange.toString());
      return planner.findBetter(i, genesToChange, timeout);
    } catch (IOException ex) {
      Logger.getLogger(SimpleHybridExchange.class.getName()).log(Level.SEVERE, null, ex);
      return null;
    }
  }

  @Override
  public List<Individual> getIndividuals(Individual i, List<Integer> genesToChange, int maxNumberOfGenesToChange, int timeout) {
    try {
      System.out.println("SMT: ind="+i+"; genesToChangeExplicitely="+genesToChange.toString());
      // Padding happens only when the explicit list is shorter than the maximum; a longer list is
      // passed on unchanged.
      if( maxNumberOfGenesToChange - genesToChange.size() > 0 ){
        int howManyToAdd = maxNumberOfGenesToChange - genesToChange.size();
        genesToChange = addGenesToChange(genesToChange, howManyToAdd, i.getSize());
      }      
      System.out.println("SMT: ind="+i+"; realGenesToChange="+genesToChange.toString());
      return planner.findBetter(i, genesToChange, timeout);
    } catch (IOException ex) {
      Logger.getLogger(SimpleHybridExchange.class.getName()).log(Level.SEVERE, null, ex);
      return null;
    }
  }
  
  private List<Integer> addGenesToChange(List<Integer> alreadyToChange, int howManyToAdd, int indLength) {
    //maybe improve: put most recent changes at the end of the list and leave this remaining
    //part at the beginning?
    Set<Integer> tmp = new HashSet<>( alreadyToChange );

    // The target counts duplicates in alreadyToChange, so the result holds that many distinct
    // indices. For example, [2,2] with max 3 gives {2} plus two new indices. The HashSet does not
    // keep the explicit genes first. The target never exceeds the individual's length.
    while (tmp.size() < Math.min(alreadyToChange.size() + howManyToAdd, indLength) ) {
      tmp.add(random.nextInt(indLength));
    }

    return new ArrayList<>(tmp);
  }
}
