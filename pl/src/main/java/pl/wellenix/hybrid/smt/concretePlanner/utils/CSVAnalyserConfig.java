/*
 * Extracts chosen values from a text file into one semicolon-separated row. Each configured key is
 * a line prefix, and the number stored with it says which ';'-separated field of the matching line
 * to take. analyse resets the per-file result map and feeds every line to process. One instance
 * therefore handles files one after another, not concurrently.
 */
package pl.wellenix.hybrid.smt.concretePlanner.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;

class CSVAnalyserConfig
{
   private final LinkedHashMap<String,Integer> map;
   public static final String PREFIX = "PREFIX";

   private HashMap<Integer, String> result;
   public CSVAnalyserConfig( LinkedHashMap<String, Integer> map )
   {
      this.map = map;
   }
   
   String header()
   {
      StringBuilder sb = new StringBuilder();
      sb.append( PREFIX ).append( ";" );
      for ( String s: map.keySet() )
         sb.append( s ).append( ";" );
      return sb.toString();
   }
   
   String analyse( File f, String prefix ) throws IOException
   {
      StringBuilder sb = new StringBuilder();
      sb.append( prefix ).append( ";" );
      result = new HashMap<>( map.size() * 2 );
      String line;
      try ( BufferedReader r = new BufferedReader( new FileReader( f ) ) ) {
         while ( ( line = r.readLine() ) != null ) {
            process( line );
         }
      }
      // A key that matches no line leaves an empty cell, so every row lines up with the header.
      for ( int i = 0; i < map.size(); i++ )
         sb.append( result.getOrDefault( i, "" ) ).append( ";" );

      return sb.toString();
   }

   private void process( String line )
   {
      int i = 0;
      for ( String s: map.keySet() ) {
         if ( line.startsWith( s ) )
         {
            String[] split = line.split( ";" );
            // The key's position in insertion order is its column. A later matching line
            // overwrites an earlier one, and a matching line must have more fields than the stored
            // index.
            result.put( i, split[ map.get( s ) ] );
         }
         ++i;
      }
   }
}
