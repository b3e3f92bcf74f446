import com.datastax.driver.core.Cluster;
import com.datastax.driver.core.Row;
import com.datastax.driver.core.Session;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;

/**
 * Runs ShieldClient.main in a child JVM, as the jar runs, against the local node of node/start.
 */
public class ShieldClientTest {
    /**
     * Column names that assertMetrics requires to be non-null; WritersTest also uses them to check
     * that Alderaan's phase-one rows leave them null.
     */
    static final String[] METRICS = {"flowthrough_velocity", "pressure", "temperature", "volume"};
    static Cluster cluster;
    static Session session;

    /**
     * status is the exit code, or -1 when runMain had to end the run; output is stdout and stderr
     * together.
     */
    static class Run {
        int status;
        String output;
    }

    /**
     * Runs once before any test, so every test shares this schema and session until closeCluster.
     */
    @BeforeClass
    public static void loadSchema(){
        cluster = Cluster.builder().addContactPoint("127.0.0.1").build();
        session = cluster.connect();
        SchemaLoader.load(session);
    }

    @AfterClass
    public static void closeCluster(){
        cluster.close();
    }

    // Runs main for at most the given seconds; a run still going then is ended, with status -1.
    static Run runMain(int seconds, String... args) throws Exception {
        // Uses the test JVM's own java binary and classpath, so the class ShieldClient resolves
        // without a built jar.
        List<String> command = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
                "-cp", System.getProperty("java.class.path"), "ShieldClient"));
        command.addAll(Arrays.asList(args));
        // Sending output to a file means nothing has to drain the child's stream while waitFor
        // blocks.
        File out = File.createTempFile("shield", ".out");
        out.deleteOnExit();
        Process process = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(out).start();
        Run run = new Run();
        if (process.waitFor(seconds, TimeUnit.SECONDS)) {
            run.status = process.exitValue();
        } else {
            // Waiting after destroy makes sure the child has exited before its output file is
            // read.
            process.destroy();
            process.waitFor();
            run.status = -1;
        }
        run.output = new String(Files.readAllBytes(out.toPath()), "UTF-8");
        return run;
    }

    // The ranges that the writers' comments give: velocity 0–100, pressure [0,1), temperature
    // [60,70] and volume [15,20), which the float column may round up to 20.
    static void assertMetrics(Row row){
        // Checking nulls first gives a failure message that names the column and the row.
        for (String column : METRICS) {
            assertFalse(column + " in " + row, row.isNull(column));
        }
        assertTrue(row.toString(), row.getInt("flowthrough_velocity") >= 0 && row.getInt("flowthrough_velocity") <= 100);
        assertTrue(row.toString(), row.getDouble("pressure") >= 0 && row.getDouble("pressure") < 1);
        assertTrue(row.toString(), row.getFloat("temperature") >= 60 && row.getFloat("temperature") <= 70);
        assertTrue(row.toString(), row.getFloat("volume") >= 15 && row.getFloat("volume") <= 20);
    }

    // Readings of an evil_corp writer: several stations, each row in the ranges above.
    static void assertReadingsOfSeveralStations(Iterable<Row> rows){
        Set<String> stations = new HashSet<>();
        for (Row row : rows) {
            stations.add(row.getString("id"));
            assertMetrics(row);
        }
        // The station set must hold at least two distinct ids.
        assertTrue(stations.toString(), stations.size() > 1);
    }

    @Test
    public void noArgumentsPrintsUsageAndExitsWithOne() throws Exception {
        // The 30 seconds is only an upper bound, because the usage path exits on its own.
        Run run = runMain(30);
        assertEquals(run.output, 1, run.status);
        assertTrue(run.output, run.output.contains("Usage java -jar ShieldClient.jar <ip-of-node> <cluster-name>"));
        assertTrue(run.output, run.output.contains("san_diego\nsanta_clara\nalderaan\nyavin_4"));
    }

    @Test
    public void sanDiegoConnectsListsHostAndWritesReadings() throws Exception {
        Run run = runMain(8, "127.0.0.1", "san_diego");
        // The client keeps writing and does not exit by itself, so status -1 shows it was still
        // running when the 8 seconds ran out.
        assertEquals(run.output, -1, run.status);
        assertTrue(run.output, run.output.contains("Connected to cluster: Shield Local"));
        assertTrue(run.output, run.output.contains("Datatacenter: datacenter1; Host: /127.0.0.1; Rack: rack1"));
        assertReadingsOfSeveralStations(session.execute("SELECT * FROM evil_corp.san_diego"));
    }

    @Test
    public void unknownClusterNameClosesOnceAndExitsWithZero() throws Exception {
        Run run = runMain(30, "127.0.0.1", "bogus");
        assertEquals(run.output, 0, run.status);
        assertTrue(run.output, run.output.contains("Invalid cluster specified"));
        assertFalse(run.output, run.output.contains("Exception"));
        // With limit -1, split keeps trailing empty pieces, so the piece count minus one is the
        // number of matches; for example, "x Closing session\n" gives ["x ", ""], which is one.
        assertEquals(run.output, 1, run.output.split("Closing session\n", -1).length - 1);
        assertEquals(run.output, 1, run.output.split("Closing connection to cluster: Shield Local\n", -1).length - 1);
    }
}
