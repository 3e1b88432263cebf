/*
 * Loads a benchmark of service offers for the planner. A properties file gives the settings and,
 * for the one-argument constructor, also the path of the data file. A data name ending in "dat" is
 * read as a list of ServiceOffers and converted offer by offer to the IOffer model. A name ending
 * in "datx" is deserialized directly as a list of IOfferSet. Both constructors then copy every
 * property except "dataFile" into the map returned by getProperties, and getOfferSets returns the
 * loaded list.
 */
package run.experiments;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import pl.wellenix.concrete.OfferSet;
import pl.wellenix.offerGenerator.generator.Offer;
import pl.wellenix.offerGenerator.generator.ServiceOffers;
import pl.wellenix.offerGenerator.generator.Util;

import wellenix.common.concrete.IOffer;
import wellenix.common.concrete.IOfferSet;
import wellenix.common.concrete.IOffers;

public class OffersFromFile implements IOffers
{
   private final List<IOfferSet> offers;
   /**
    * This is filled once in the constructor and keeps every raw property, including "dataFile",
    * while getProperties exposes only the filtered map.
    */
   Properties prop = new Properties();
   private final Map<String,String> map;

   public OffersFromFile( String propFile ) throws IOException
   {
      try ( FileInputStream in = new FileInputStream( propFile ) ) {
         prop.load( in );
      }
      // Without a "dataFile" entry, the default "ERROR" matches neither extension, and the
      // constructor throws IllegalStateException.
      String dataFile = prop.getProperty( "dataFile", "ERROR" );
      // decide, what kind of data we have
      if ( dataFile.endsWith( "dat" ) )
      {
         System.out.println( "Reading an old-format benchmark." );
         // Any name ending in "dat" takes this branch; ".datx" files do not, because they end in
         // "x".
         List<ServiceOffers> oldList = Util.read( dataFile );
         offers = new ArrayList<>( oldList.size() );
         for ( ServiceOffers so: oldList )
            offers.add( convertOfferSet( so ) );
      }
      else if ( dataFile.endsWith( "datx" ) )
      {
         System.out.println( "Reading a new-format benchmark." );
         offers = readDatx( dataFile );
      }
      else
      {
         throw new IllegalStateException( "Possibly unknown data format. At the moment the program reads .dat and .datx files. Please check your files and/or their extensions." );
      }
      map = new LinkedHashMap<>();
      // Entries are inserted in the iteration order of the name set returned by
      // stringPropertyNames.
      for ( String key: prop.stringPropertyNames() )
      {
         if ( ! key.equals( "dataFile" ) )
            map.put( key, prop.getProperty( key ) );
      }
   }

   /**
    * Loads the same way as the other constructor, but the data path comes from the argument. A
    * "dataFile" property, if present, is not used for loading and is still left out of the map.
    */
   public OffersFromFile( String propFile, String dataFile ) throws IOException
   {
      try ( FileInputStream in = new FileInputStream( propFile ) ) {
         prop.load( in );
      }
      // decide, what kind of data we have
      if ( dataFile.endsWith( "dat" ) )
      {
         System.out.println( "Reading an old-format benchmark." );
         List<ServiceOffers> oldList = Util.read( dataFile );
         offers = new ArrayList<>( oldList.size() );
         for ( ServiceOffers so: oldList )
            offers.add( convertOfferSet( so ) );
      }
      else if ( dataFile.endsWith( "datx" ) )
      {
         System.out.println( "Reading a new-format benchmark." );
         offers = readDatx( dataFile );
      }
      else
      {
         throw new IllegalStateException( "Possibly unknown data format. At the moment the program reads .dat and .datx files. Please check your files and/or their extensions." );
      }
      map = new LinkedHashMap<>();
      for ( String key: prop.stringPropertyNames() )
      {
         if ( ! key.equals( "dataFile" ) )
            map.put( key, prop.getProperty( key ) );
      }
   }

   @Override
   public Map<String, String> getProperties()
   {
      // The same map object is returned on every call, not a copy, so changes made by one caller
      // are seen by later callers.
      return map;
   }

   @Override
   public List<IOfferSet> getOfferSets()
   {
      return offers;
   }

   /**
    * Offers are renumbered by their position in the list, 0 to n-1, and their int values are
    * widened to long. The double values, service id and service name are passed through unchanged.
    */
   private IOfferSet convertOfferSet( ServiceOffers so )
   {
      List<Offer> oldList = so.getOffers();
      List<IOffer> list = new ArrayList<>( oldList.size() );
      int i = 0;
      for ( Offer oldOffer: oldList )
      {
         long[] ints = Arrays.stream( oldOffer.getIntValues() ).asLongStream().toArray(); 
         list.add( new pl.wellenix.concrete.Offer( i, oldOffer.getServiceId(), ints, oldOffer.getDoubleValues() ) );
         ++i;
      }
      return new OfferSet( list, so.getServiceName() );
   }

   private List<IOfferSet> readDatx( String dataFile ) throws IOException
   {
      List<IOfferSet> wynik = null;
      try {
         try ( ObjectInputStream in = new ObjectInputStream( new FileInputStream( dataFile ) ) ) {
            // The stream must hold a single object that is a list of IOfferSet. Because the cast
            // is unchecked, a wrong element type shows up only when an element is used.
            wynik = ( List<IOfferSet> ) in.readObject();
         }
      }
      catch ( ClassNotFoundException ex ) {
         // A read failure reaches the caller instead of leaving the offers null.
         throw new IOException( ex );
      }
      return wynik;
   }
}
