/*
 * Loads properties into a string map, reads the offers, and builds one SMT query wrapper from the
 * constraints, which the population generator and the planner share. Each of the two SMT
 * components is started with run before it is used, and forceStop is called once it is done.
 */
package run.experiments;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;

import pl.wellenix.concrete.constraints.ConcreteConstraint;
import pl.wellenix.concrete.constraints.ReadConstraintsFromMap;
import pl.wellenix.hybrid.exchange.Individual;
import pl.wellenix.hybrid.exchange.SimpleHybridExchange;
import pl.wellenix.hybrid.initialPopulation.SimpleSmtPopGen;
import pl.wellenix.hybrid.smt.QueryWrapperSmtLibNewFormat;
import pl.wellenix.hybrid.smt.concretePlanner.SMTConcretePlannerHP;
import pl.wellenix.offerGenerator.generator.Offer;
import pl.wellenix.offerGenerator.generator.ServiceOffers;
import pl.wellenix.offerGenerator.generator.Util;

/**
 * Example of the hybrid exchange: takes a first individual from SimpleSmtPopGen, then asks
 * SimpleHybridExchange over SMTConcretePlannerHP for better ones, with the genes that the
 * constraints name free. Arguments: properties file, .dat file.
 */
public class RunHybridExchange
{

   public static void main( String[] args ) throws IOException
   {
      Properties prop = new Properties();
      // The stream is closed as soon as loading ends, even if load throws.
      try ( FileInputStream in = new FileInputStream( args[0] ) ) {
         prop.load( in );
      }
      Map<String, String> map = new HashMap<>();
      // Only string keys and values are copied, since ReadConstraintsFromMap takes a String map.
      for ( String key: prop.stringPropertyNames() )
         map.put( key, prop.getProperty( key ) );
      List<ServiceOffers> offers = Util.read( args[1] );
      ReadConstraintsFromMap rd = new ReadConstraintsFromMap( map );
      QueryWrapperSmtLibNewFormat qWrapper = new QueryWrapperSmtLibNewFormat( rd );

      SimpleSmtPopGen generator = new SimpleSmtPopGen( offers, qWrapper );
      generator.run();
      // Asks for a population of one and keeps only its genes, which hold offer ids, not list
      // positions.
      int[] genes = generator.generatePopulation( 1 ).get( 0 ).getGenes();
      generator.forceStop();
      List<Offer> plan = new ArrayList<>( genes.length );
      for ( int i = 0; i < genes.length; i++ ) {
         // A service that no expression names has no offer in the model: it gets its first one.
         if ( genes[i] < 0 )
            genes[i] = offers.get( i ).getOffers().get( 0 ).getId();
         // getOffer looks the gene up as an offer id, so a free gene is set to the first offer's
         // id rather than to 0.
         plan.add( offers.get( i ).getOffer( genes[i] ) );
      }
      Individual first = new Individual( genes, rd.getQuality().evaluate( plan ) );
      System.out.println( "First: " + first );

      // The TreeSet drops genes named by several constraints and keeps them in ascending order.
      TreeSet<Integer> genesToChange = new TreeSet<>();
      for ( ConcreteConstraint cc: rd.getConstraints() )
         genesToChange.addAll( cc.getDependentGenes() );
      SMTConcretePlannerHP planner = new SMTConcretePlannerHP( offers, qWrapper );
      planner.run();
      SimpleHybridExchange exchange = new SimpleHybridExchange( planner );
      for ( Individual better: exchange.getIndividuals( first, new ArrayList<>( genesToChange ), 10000 ) )
         System.out.println( "Better: " + better );
      // The planner is stopped only after every improved individual has been printed.
      planner.forceStop();
   }
}
