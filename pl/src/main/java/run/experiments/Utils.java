/*
 * Measures the JVM's CPU time through ThreadMXBean. Each getter sums, over the given thread ids,
 * the CPU, user or system time in nanoseconds, skipping threads the bean reports as -1.
 * getCpuTimeSeconds and printStats apply these getters to the threads alive at the call and
 * convert to seconds by dividing by 1e9.
 */
package run.experiments;

import java.io.PrintStream;
import java.lang.management.ManagementFactory;
import java.lang.management.ThreadMXBean;

public class Utils
{
   /** czas w sekundach. */
   public static double getCpuTimeSeconds()
   {
      ThreadMXBean bean = ManagementFactory.getThreadMXBean();
      
      // Only threads still alive now are listed, so time spent by threads that have finished is
      // not included.
      long[] allThreadIds = bean.getAllThreadIds();
      return getCpuTime(allThreadIds)/1e9;
   }

   public static void printStats()
   {
      printStats( System.out );
   }
   
   public static void printStats( PrintStream out )
   {
      ThreadMXBean bean = ManagementFactory.getThreadMXBean();

      long[] allThreadIds = bean.getAllThreadIds();
      out.println( "JAVA time;" );
      // Each line holds a label and a value in seconds separated by ';', printed with the default
      // locale's %f.
      out.println( "Cpu; " + String.format("%f", getCpuTime( allThreadIds)/1e9) );
      out.println( "User; " + String.format("%f", getUserTime( allThreadIds)/1e+9) );
      out.println( "System; " + String.format("%f", getSystemTime( allThreadIds)/1e+9) );
   }

   /** Sum of the CPU times, in nanoseconds, of the given threads.
    * Returns 0 if thread CPU time measurement is not supported.
    */
   public static long getCpuTime( long[] threadIds )
   {
      ThreadMXBean bean = ManagementFactory.getThreadMXBean();
      if (!bean.isThreadCpuTimeSupported())
         return 0L;
      
      long time = 0;
      for (long i: threadIds) {
         long t = bean.getThreadCpuTime(i);
         // A value of -1 means the thread has ended or CPU time measurement is disabled, so such
         // threads add nothing.
         if ( t != -1 )
            time += t;
      }

      return time;
   }


   public static long getUserTime( long[] threadIds )
   {
      ThreadMXBean bean = ManagementFactory.getThreadMXBean();
      if (!bean.isThreadCpuTimeSupported()) 
         return 0L;

      long time = 0;
      for (long i: threadIds) {
         long t = bean.getThreadUserTime(i);
         if ( t != -1 )
            time += t;
      }
      return time;
   }

   public static long getSystemTime( long[] threadIds ) 
   {
      ThreadMXBean bean = ManagementFactory.getThreadMXBean();
      if (!bean.isThreadCpuTimeSupported()) 
         return 0L;

      long time = 0;
      for (long i: threadIds) {
         long tc = bean.getThreadCpuTime(i);
         long tu = bean.getThreadUserTime(i);
         if ( tc != -1 && tu != -1 )
            time += tc - tu;
      }
      return time;
   }
}
