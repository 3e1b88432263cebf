/*
 * Replacement of the art.smt library, which can't be had: only what this project calls.
 */
package art.smt.incremental;

import art.smt.Statistics;
import art.smt.formula.ISmtLib2Printable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An SMT-LIB 2 solver run as a child process in interactive mode. Every command is followed by an
 * echo of a marker, so its answer is all the solver prints up to that marker. Error lines, which
 * the solver prints for a bad declaration or assertion, are passed to stderr and never taken as an
 * answer.
 */
public class SmtInteractiveRun implements ISolverExploiting {

    private static final String END = "@@end-of-answer@@";
    /** Put in the queue, compared by reference, when the solver's output ends. */
    private static final String EOF = new String("EOF");
    private static final Pattern TOKEN = Pattern.compile("[()]|\"[^\"]*\"|[^\\s()\"]+");

    private final List<String> command = new ArrayList<>();
    private final StringBuilder request = new StringBuilder();
    private final BlockingQueue<String> lines = new LinkedBlockingQueue<>();
    /** Symbols that an assertion, a definition or a check-sat sent so far names. */
    private final Set<String> named = new HashSet<>();
    private Process process;
    private Writer in;
    private boolean echo;
    private boolean ended;
    private String answer = "";
    private String lastStatus = "";
    private double time;
    private double mem;

    /**
     * args[0] is the solver command, the rest its options; an empty string stands for no option.
     */
    public SmtInteractiveRun(String[] args) {
        for (String a : args) {
            if (!a.isEmpty()) {
                command.add(a);
            }
        }
    }

    /**
     * Starts the solver; with echo the whole conversation is copied to stderr.
     */
    public void start(boolean echo) throws IOException {
        this.echo = echo;
        process = new ProcessBuilder(command).redirectErrorStream(true).start();
        in = new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8);
        BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
        Thread reader = new Thread(() -> {
            try {
                for (String line; (line = out.readLine()) != null; ) {
                    lines.add(line);
                }
            } catch (IOException ex) {
                // the solver is gone: its output ends here
            } finally {
                lines.add(EOF);
            }
        }, "smt-output");
        reader.setDaemon(true);
        reader.start();
    }

    /**
     * Text written here reaches the solver before the next command.
     */
    public Appendable getRequest() {
        return request;
    }

    public void putAssertion(ISmtLib2Printable p) throws IOException {
        request.append("(assert ");
        p.printSmtLib2(request);
        request.append(")\n");
    }

    public void submitCommand(String command, boolean readAnswer) {
        String a = ask(command);
        if (command.trim().equals("(get-model)")) {
            a = namedOnly(a);
        }
        if (readAnswer) {
            answer = a;
        }
    }

    public String getAnswer() {
        return answer;
    }

    public boolean checkSat() {
        return check("(check-sat)");
    }

    /**
     * Assumptions are Boolean constants, or their negation written (not name).
     */
    public boolean checkSat(Set<String> assumptions) {
        return check("(check-sat " + String.join(" ", assumptions) + ")");
    }

    private boolean check(String checkCommand) {
        // The statistics are read at once, since Z3 reports the time of the last check only.
        String[] a = ask(checkCommand + "\n(get-info :all-statistics)").split("\n", 2);
        lastStatus = a[0].trim();
        if (a.length > 1) {
            time += statistic(a[1], ":time");
            mem = statistic(a[1], ":memory");
        }
        return "sat".equals(lastStatus);
    }

    /**
     * Leaves out of a model the constants that were declared and never named since.
     */
    private String namedOnly(String model) {
        StringBuilder sb = new StringBuilder();
        int depth = 0;
        int kept = 0;
        int entry = 0;
        for (int i = 0; i < model.length(); i++) {
            char c = model.charAt(i);
            if (c == '(' && ++depth == 1) {
                sb.append(model, kept, i + 1);
                kept = i + 1;
            } else if (c == '(' && depth == 2) {
                entry = i;
            } else if (c == ')' && --depth == 1) {
                String[] t = model.substring(entry + 1, i).trim().split("\\s+", 3);
                if (!t[0].equals("define-fun") || named.contains(t[1])) {
                    sb.append(model, kept, i + 1);
                }
                kept = i + 1;
            }
        }
        return sb.append(model, kept, model.length()).toString();
    }

    /**
     * sat, unsat, unknown, or what the solver printed instead (timeout), empty when it printed
     * nothing.
     */
    public String getLastStatus() {
        return lastStatus;
    }

    /**
     * The value of a constant in the last model, as the solver prints it.
     */
    public String getValue(String name) {
        String a = ask("(get-value (" + name + "))").replaceAll("\\s+", " ").trim();
        String head = "((" + name + " ";
        if (!a.startsWith(head) || !a.endsWith("))")) {
            throw new IllegalStateException("No value of " + name + ": " + a);
        }
        return a.substring(head.length(), a.length() - 2).trim();
    }

    /**
     * Reads values such as 12.0, (- 3.0) and (/ 7.0 2.0). Returns the least double that Java
     * prints as a decimal not below the value, so that a bound (> name v) built from the result
     * excludes the model that it was read from.
     */
    public double getRealValue(String name) {
        String value = getValue(name);
        Deque<String> tokens = new ArrayDeque<>(Arrays.asList(
                value.replace("(", " ( ").replace(")", " ) ").trim().split("\\s+")));
        BigDecimal exact = evaluate(tokens);
        double d = exact.doubleValue();
        while (new BigDecimal(Double.toString(d)).compareTo(exact) < 0) {
            d = Math.nextUp(d);
        }
        return d;
    }

    public int getInt(String name) {
        return (int) getRealValue(name);
    }

    private static BigDecimal evaluate(Deque<String> tokens) {
        String t = tokens.poll();
        if (!"(".equals(t)) {
            return new BigDecimal(t);
        }
        String op = tokens.poll();
        BigDecimal left = evaluate(tokens);
        BigDecimal right = ")".equals(tokens.peek()) ? null : evaluate(tokens);
        tokens.poll();
        if ("-".equals(op)) {
            return right == null ? left.negate() : left.subtract(right);
        }
        if ("/".equals(op) && right != null) {
            return left.divide(right, new MathContext(50, RoundingMode.CEILING));
        }
        throw new IllegalArgumentException("Unexpected value operator: " + op);
    }

    /**
     * Fills s with the solver time of every check so far and the memory in use at the last check.
     */
    public Statistics getStatistics(Statistics s) {
        s.update(time, mem);
        return s;
    }

    private static double statistic(String statistics, String key) {
        Matcher m = Pattern.compile(Pattern.quote(key) + "\\s+([0-9.]+)").matcher(statistics);
        return m.find() ? Double.parseDouble(m.group(1)) : 0;
    }

    public boolean isAlive() {
        return process != null && process.isAlive() && !ended;
    }

    public void push() {
        ask("(push)");
    }

    public void pop() {
        ask("(pop)");
    }

    public void setSoftTimeout(int millis) {
        ask("(set-option :timeout " + millis + ")");
    }

    public void setRandomSeed(long seed) {
        ask("(set-option :random-seed " + seed + ")");
    }

    @Override
    public void forceStop() {
        if (process != null) {
            process.destroy();
        }
    }

    /**
     * Sends what waits in the request and the command, then returns what the solver prints for
     * it. Once the solver has ended, nothing more is read.
     */
    private String ask(String cmd) {
        request.append(cmd).append("\n(echo \"").append(END).append("\")\n");
        noteNames();
        if (echo) {
            System.err.print(request);
        }
        try {
            in.append(request);
            in.flush();
        } catch (IOException ex) {
            // the solver has exited (a hard timeout, or forceStop): its output ends below
        }
        request.setLength(0);
        StringBuilder sb = new StringBuilder();
        while (!ended) {
            String line = take();
            if (line == EOF) {
                ended = true;
            } else if (line.equals(END)) {
                break;
            } else if (line.startsWith("(error")) {
                System.err.println("SMT solver: " + line);
            } else {
                sb.append(line).append('\n');
            }
        }
        if (echo) {
            System.err.print(sb);
        }
        return sb.toString().trim();
    }

    /**
     * Adds to named every symbol of the request's assertions, definitions and checks.
     */
    private void noteNames() {
        Matcher m = TOKEN.matcher(request);
        int depth = 0;
        boolean head = false;
        boolean naming = false;
        while (m.find()) {
            String t = m.group();
            if (t.equals("(")) {
                head = depth++ == 0;
            } else if (t.equals(")")) {
                depth--;
            } else if (head) {
                head = false;
                naming = t.equals("assert") || t.equals("check-sat") || t.startsWith("define-");
            } else if (naming) {
                named.add(t);
            }
        }
    }

    private String take() {
        try {
            return lines.take();
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
            return EOF;
        }
    }
}
