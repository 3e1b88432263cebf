/*
 * Static logger that can write each message to the console, to a chosen stream, to both, or to
 * neither.
 */
package pl.wellenix.concrete.smt.common.utils;

import java.io.PrintStream;

public class Log
{

	private static PrintStream out;

	private static boolean printToConsole = false;

	public static void log(String s)
	{
		// Both outputs are optional and independent, so if neither is set the message is dropped.
		if (printToConsole)
			System.out.println(s);
		if (out != null)
			out.println(s);
	}

	public static void setOut(PrintStream _out)
	{
		out = _out;
	}

	public static void setPrintToConsole(boolean print)
	{
		System.out.println("Console print " + (print ? "ON" : "OFF"));
		printToConsole = print;
	}

}
