package com.hp.mqm.qa;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs one job through SaasUpgradeUtilities.main with the given NAME=value system properties, as
 * the command line does, against the stand-ins that stubs/start.sh starts.
 */
public final class JobRunner {
    private JobRunner() {
    }

    /**
     * Returns what the job printed; the properties are cleared afterwards, also when it fails.
     */
    public static String run(String... properties) {
        // System.out is swapped for the run so the output can be returned, then restored and
        // echoed so it still shows in the test log.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        try {
            for (String property : properties) {
                // Split at the first "=" only, so a value may itself hold "="; an entry without
                // "=" throws before the job starts.
                String[] pair = property.split("=", 2);
                System.setProperty(pair[0], pair[1]);
            }
            SaasUpgradeUtilities.main(new String[0]);
            return printed.toString(StandardCharsets.UTF_8);
        } finally {
            System.setOut(out);
            out.print(printed.toString(StandardCharsets.UTF_8));
            // System properties are JVM-wide, so every name given is cleared to keep one run from
            // feeding the next.
            for (String property : properties) {
                System.clearProperty(property.split("=", 2)[0]);
            }
        }
    }

    /**
     * The value a job printed as "NAME = value".
     */
    public static String printed(String output, String name) {
        // Takes the first match and stops at whitespace; name is used as a regex as it stands.
        Matcher matcher = Pattern.compile(name + " = (\\S+)").matcher(output);
        if (!matcher.find()) {
            throw new AssertionError(name + " was not printed");
        }
        return matcher.group(1);
    }

    /**
     * A database of the QA1 farm's PostgreSQL, as the jobs reach it.
     */
    public static JdbcTemplate database(String name) {
        return new JdbcTemplate(new DriverManagerDataSource(
                "jdbc:postgresql://qa1-db-dev.cluster-db.example:5432/" + name, "octane_app", "<db-password>"));
    }
}
