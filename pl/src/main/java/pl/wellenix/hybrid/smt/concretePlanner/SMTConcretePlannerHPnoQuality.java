/*
 * Each call runs one satisfiability check to look for a better individual. The given individual
 * and its changed genes become a single assumption, written into the solver request. The solver is
 * then checked, with an optional soft timeout. If a model is found, it is rebuilt into an
 * individual. Each outcome's count and elapsed solver time are added to the shared csv tallies,
 * which the four getters report.
 */
package pl.wellenix.hybrid.smt.concretePlanner;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import pl.wellenix.concrete.smt.common.utils.Log;
import pl.wellenix.hybrid.exchange.Individual;
import pl.wellenix.hybrid.smt.IConcreteQueryWrapper;
import pl.wellenix.offerGenerator.generator.ServiceOffers;

public class SMTConcretePlannerHPnoQuality extends ASMTConcretePlanner 
{

   public SMTConcretePlannerHPnoQuality( List<ServiceOffers> offers, IConcreteQueryWrapper data )
   {
      super( offers, data );
   }

   @Override
   public List<Individual> findBetter( Individual ind, List<Integer> changedGenes, int timeout ) throws IOException
   {
      List<Individual> wynik = new LinkedList<>();

      // Assumptions left from an earlier call are dropped first, so this check carries only the
      // template of this individual.
      assumptions.clear();
      int[] template = prepareTemplate( ind, changedGenes );
      IndividualAssumption indas = new IndividualAssumption( template, vm );
      indas.printSmtLib2( smt.getRequest() );
      assumptions.add( indas );

      // A zero or negative timeout skips this call and leaves whatever timeout the solver already
      // has.
      if ( timeout > 0 )
         smt.setSoftTimeout( timeout );

      boolean status = checkSat();
      // The solver time of this check is the difference in the statistics time before and after
      // refreshing them: 12.5 before and 13.1 after adds 0.6.
      double last = stats.getTime();
      stats = smt.getStatistics( stats );
      last = stats.getTime() - last;
      String sStatus = smt.getLastStatus();
      Log.log( "Satisfiable; " + sStatus );
      if ( status )
      {
         csv.sat++;
         csv.totSat += last;
         // Only a satisfiable result yields an individual, so the returned list holds either one
         // element or none.
         wynik.add( reconstructIndividual( ind.getSize(), 0.0 ) );
      }
      else if ( sStatus.startsWith( "unk" ) )
      {
         // A status beginning with "unk" counts as unknown; every other unsatisfiable status
         // counts as unsat.
         csv.unknown++;
         csv.totUnknown += last;
      }
      else
      {
         csv.unsat++;
         csv.totUnsat += last;
      }
      printStats();
      return wynik;
   }
   
   @Override
   public int getSuccessCount()
   {
      return csv.sat;
   }
   
   @Override
   public int getFailureCount()
   {
      // Unknown results count as failures alongside unsat ones, and their time is summed the same
      // way in getFailureTime.
      return csv.unsat + csv.unknown;
   }

   @Override
   public double getSuccessTime()
   {
      return csv.totSat;
   }
   
   @Override
   public double getFailureTime()
   {
      return csv.totUnsat + csv.totUnknown;
   }
   
}
