/*
 * An entry point for the Application solver. Offers are loaded through OffersFromFile, and after
 * the run the solver time and quality are read back from the Application. The CPU time of the
 * JVM's threads is measured through Utils.getCpuTimeSeconds.
 */
package run.experiments;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.logging.Level;
import java.util.logging.Logger;

import pl.wellenix.concrete.sa.algorithm.Parameters;
import pl.wellenix.concrete.sa.application.Application;

/**
 * Runs one experiment on a benchmark (properties file and data file from the arguments, or the
 * written paths without them) with default Parameters, prints the result, and appends
 * its timings to a CSV file.
 */
public class RunHSA
{

   public static void main( String[] args )
   {
      try {
         String propFile = args.length > 0 ? args[0] : "C:\\Users\\user\\Desktop\\Magisterka\\Journey\\src\\main\\resources\\journey\\properties\\L-01-travel-benchmark.properties";
         Parameters parameters = new Parameters();
         // The second argument, if present, takes the place of the data path named in the
         // properties file.
         OffersFromFile input = new OffersFromFile(propFile, args.length > 1 ? args[1] : "C:\\Users\\user\\Desktop\\Magisterka\\Journey\\src\\main\\resources\\journey\\properties\\L-01-travel-benchmark.datx");
         Application se = new Application(parameters, input);
         se.run();
         double smtTime = se.getSmtTime();
         double quality = se.getQuality();
         // Each position of the result is printed as index:value, all on one line.
         for(int i=0;i<se.getResult().length;i++)
         {
            System.out.print(i + ":" + se.getResult()[i] + " ");
         }
         System.out.println();
         // This is measured after the run and the printing, and only from threads alive at this
         // moment; threads that have already ended do not count.
         double javaTime = Utils.getCpuTimeSeconds();
         System.out.println("smtTime: "+smtTime);
         System.out.println("javaTime: "+javaTime);
         System.out.println("quality: "+quality);
         // %f uses the default locale, so the decimal separator can be a comma. The third value is
         // the sum smtTime + javaTime.
         String stats = String.format("%f; %f; %f; %f",smtTime,javaTime,smtTime+javaTime,quality);
         printStatsToCSV(propFile,stats);

      }
      catch ( IOException ex ) {
         Logger.getLogger( RunHSA.class.getName() ).log( Level.SEVERE, null, ex );
      }
   }

   private static void printStatsToCSV( String propFile, String stats ) throws IOException
   {
      // The file sits next to the properties file, with "HSA.csv" appended to its full name; for
      // example, "a.properties" gives "a.propertiesHSA.csv".
      File plikCsv = new File(propFile+"HSA.csv");
      if(!plikCsv.exists())
      {
         // APPEND alone does not create a missing file, so the file is created first and receives
         // the header only this once.
         plikCsv.createNewFile();
         Files.write(plikCsv.toPath(), "smtTime; javaTime; totalTime; quality\n".getBytes(), StandardOpenOption.APPEND);
      }
      Files.write(plikCsv.toPath(), (stats+"\n").getBytes(), StandardOpenOption.APPEND);

   }
}
