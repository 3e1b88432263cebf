/*
 * Runs RunHSA.main on SmallProblem's files with standard output captured and parses the printed
 * plan. The plan must meet the concrete constraints. The test then reads the CSV that RunHSA
 * writes next to the properties file: one header plus one row, whose quality must match the plan's
 * recomputed quality.
 */
package run.experiments;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pl.wellenix.hybrid.SmallProblem;

public class RunHSATest {

    @TempDir
    Path dir;

    @Test
    public void runsTheGivenBenchmarkAndAppendsItsRow() throws IOException {
        SmallProblem p = new SmallProblem("SUM");
        p.offers(dir);
        String prop = dir.resolve("small.properties").toString();
        // Standard output is restored in the finally clause, so later tests print normally even if
        // main throws.
        PrintStream stdout = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Autoflush pushes each printed line into the buffer as it is written.
        System.setOut(new PrintStream(out, true));
        try {
            RunHSA.main(new String[]{prop, dir.resolve("small.dat").toString()});
        } finally {
            System.setOut(stdout);
        }
        // the plan is printed as service:offer pairs
        int[] plan = new int[SmallProblem.SERVICES];
        // The plan is the first line starting with "0:". orElseThrow fails the test if no such
        // line is printed.
        String planLine = out.toString().lines().filter(l -> l.startsWith("0:")).findFirst().orElseThrow();
        for (String pair : planLine.trim().split(" ")) {
            String[] kv = pair.split(":");
            // For example, "0:3 1:5 2:1" gives plan {3, 5, 1}.
            plan[Integer.parseInt(kv[0])] = Integer.parseInt(kv[1]);
        }
        assertTrue(p.meetsConstraints(plan));

        // The CSV path is the properties path with HSA.csv appended. The temporary directory is
        // fresh, so the file holds only the header and this run's row.
        List<String> csv = Files.readAllLines(Path.of(prop + "HSA.csv"));
        assertEquals(2, csv.size());
        assertEquals("smtTime; javaTime; totalTime; quality", csv.get(0));
        String[] row = csv.get(1).split("; ");
        assertEquals(4, row.length);
        // The quality cell may use a decimal comma, so the comma is turned into a point before
        // parsing.
        assertEquals(p.quality(plan), Double.parseDouble(row[3].replace(',', '.')), 1e-5);
    }
}
