/*
 * A variant of the summary tool that picks files by a name prefix instead of a suffix. It reads
 * files named with the prefix, then anything, then ending in "csv", and labels each row with the
 * rest of the name after the prefix. Each column takes field index 3 of the line that starts with
 * its key from createConfig. The output file starts with the prefix line and then the header row.
 */
package pl.wellenix.hybrid.smt.concretePlanner.utils;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.LinkedHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CSVAnalyserPrefix
{
   private static CSVAnalyserConfig createConfig()
   {
      LinkedHashMap<String, Integer> map = new LinkedHashMap<>();
      // Keys are matched with startsWith, so a key also catches longer lines that begin with it;
      // for example, "quality" catches any line starting with that word.
      map.put( "totalTime[s]", 3 );
      map.put( "quality", 3 );
      map.put( "SMTtime[s]", 3 );
      map.put( "mem[MB]", 3 );
      map.put( "iterations", 3 );

      return new CSVAnalyserConfig( map );
   }

   public static void main( String[] args )
   {
      PrintWriter out = null;
      try {
         if ( args.length < 3 ) {
            throw new RuntimeException( "Podaj 3 argumenty: sciezke_do_katalogu prefiks_nazwy_plikow_do_analizy oraz nazwe_pliku_wynikowego" );
         }
         final String path = args[0];
         final String prefix = args[ 1 ];
         final String outputFileName = args[ 2 ];
         final File dir = new File( path );
         checkDir( dir );

         File[] files = dir.listFiles( new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
               // The prefix is a regular expression and the name must end in "csv", though no dot
               // is required before it; for example, prefix "exp" accepts "exp_7.csv".
               return name.matches(prefix + ".*" + "csv" );
            }
         } );
         if ( files == null || files.length == 0 ) {
            System.out.println( "Nie znaleziono plikow do analizy!!!" );
            // The program leaves before any output file is created.
            System.exit( 1 );
         }
         out = new PrintWriter( new File( dir, outputFileName ) );
         out.println( prefix );
         CSVAnalyserConfig cfg = createConfig();
         out.println( cfg.header() );
         System.out.println( "Pliki do analizy:" );
         int i = 0;
         for ( File f: files ) {
            System.out.println( "" + ++i + ".\t" + f );
            // For prefix "exp" and file "exp_7.csv" the row label is "_7.csv"; the extension stays
            // in the label.
            String suffix = f.getName().substring( prefix.length() );
            out.println( cfg.analyse( f, suffix ) );
         }
      }
      catch ( IOException ex ) {
         Logger.getLogger( CSVAnalyserPrefix.class.getName() ).log( Level.SEVERE, null, ex );
      }
      finally {
         if ( out != null )
            out.close();
      }
   }

   private static void checkDir( File dir )
   {
      if ( !dir.exists() )
         throw new RuntimeException( "Podany katalog nie istnieje! " + dir );
      if ( !dir.canRead() )
         throw new RuntimeException( "Nie mozna czytac z katalogu! " + dir );
      // The output file is written into the analysed directory, so that directory must be
      // writable.
      if ( !dir.canWrite() )
         throw new RuntimeException( "Nie mozna pisac do katalogu! " + dir );
      
   }
}
