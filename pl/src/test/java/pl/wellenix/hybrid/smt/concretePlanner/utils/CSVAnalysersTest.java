package pl.wellenix.hybrid.smt.concretePlanner.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class CSVAnalysersTest {

    @TempDir
    Path dir;

    private static Set<String> rows(List<String> lines) {
        // Skips the selector and header lines. A set is used because the row order is not checked.
        return new HashSet<>(lines.subList(2, lines.size()));
    }

    @Test
    public void suffixAnalyserWritesOneFullRowPerFile() throws IOException {
        for (int run = 1; run <= 2; run++) {
            // Lines are either key;value or key;a;b;value, and the row takes the last field. For
            // example, "laczny czas wykonania;a;b;12.1" gives 12.1.
            Files.write(dir.resolve("run" + run + "_res.csv"), List.of(
                    "numberOfChangedGenes;" + run,
                    "numberOfChangedIndividuals;10",
                    "smtInterval;5",
                    "other;line",
                    "laczny czas wykonania;a;b;12." + run,
                    "quality najlepszego osobnika;a;b;99." + run,
                    "dopasowanie (fitness) najlepszego osobnika;a;b;0.9",
                    "prawdopodobienstwo odszukania rozwiazania;0.5"));
        }
        // Does not end with _res.csv, so it adds no row.
        Files.write(dir.resolve("ignored.txt"), List.of("numberOfChangedGenes;7"));
        CSVAnalyser.main(new String[]{dir.toString(), "_res.csv", "summary.txt"});

        List<String> out = Files.readAllLines(dir.resolve("summary.txt"));
        assertEquals("_res.csv", out.get(0));
        assertEquals("PREFIX;numberOfChangedGenes;numberOfChangedIndividuals;smtInterval;laczny czas wykonania;"
                + "quality najlepszego osobnika;dopasowanie (fitness) najlepszego osobnika;"
                + "prawdopodobienstwo odszukania rozwiazania;", out.get(1));
        // The labels run1 and run2 are the file names with _res.csv removed.
        assertEquals(Set.of("run1;1;10;5;12.1;99.1;0.9;0.5;", "run2;2;10;5;12.2;99.2;0.9;0.5;"), rows(out));
    }

    @Test
    public void prefixAnalyserLabelsRowsWithTheRestOfTheName() throws IOException {
        Files.write(dir.resolve("exp1_a.csv"), List.of(
                "totalTime[s];x;y;3.5", "quality;x;y;42.0", "SMTtime[s];x;y;1.5", "mem[MB];x;y;20", "iterations;x;y;7"));
        // no quality line: its cell stays empty and the later ones keep their columns
        Files.write(dir.resolve("exp1_c.csv"), List.of("totalTime[s];x;y;2.5", "SMTtime[s];x;y;0.5"));
        // Starts with exp2, not exp1, so it adds no row.
        Files.write(dir.resolve("exp2_b.csv"), List.of("quality;x;y;1.0"));
        CSVAnalyserPrefix.main(new String[]{dir.toString(), "exp1", "summary.txt"});

        List<String> out = Files.readAllLines(dir.resolve("summary.txt"));
        assertEquals("exp1", out.get(0));
        assertEquals("PREFIX;totalTime[s];quality;SMTtime[s];mem[MB];iterations;", out.get(1));
        // _c.csv has no quality, mem or iterations lines, so those cells stay empty and the
        // separators keep every column in place.
        assertEquals(Set.of("_a.csv;3.5;42.0;1.5;20;7;", "_c.csv;2.5;;0.5;;;"), rows(out));
    }

    @Test
    public void missingDirectoryOrArgumentsEndWithTheirMessages() {
        String missing = dir.resolve("missing").toString();
        RuntimeException ex = assertThrows(RuntimeException.class,
                () -> CSVAnalyser.main(new String[]{missing, "_res.csv", "out.txt"}));
        assertTrue(ex.getMessage().startsWith("Podany katalog nie istnieje!"));
        ex = assertThrows(RuntimeException.class,
                () -> CSVAnalyserPrefix.main(new String[]{missing, "exp"}));
        assertTrue(ex.getMessage().startsWith("Podaj 3 argumenty"));
    }
}
