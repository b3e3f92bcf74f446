import com.datastax.driver.core.Row;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.List;

import static org.junit.Assert.*;

/**
 * Runs each writer on its own thread as ShieldClient.main creates it, against the local node with
 * the schema loaded afresh, and ends its phases with interrupts.
 */
public class WritersTest {
    ShieldClient client;

    @Before
    public void connectAndLoadSchema(){
        client = new ShieldClient();
        SchemaLoader.load(client.connect("127.0.0.1"));
    }

    @After
    public void close(){
        client.close();
    }

    // Starts the writer, interrupts it once it has written interval 1 of each given sequence, waits
    // until it returns and gives the table's rows.
    List<Row> interruptAt(Runnable writer, String table, int... sequences) throws Exception {
        Thread thread = new Thread(writer);
        thread.start();
        for (int sequence : sequences) {
            long end = System.currentTimeMillis() + 60000;
            while (client.getSession().execute("SELECT * FROM " + table + " WHERE sequence = ? AND interval = ? ALLOW FILTERING",
                    sequence, 1).one() == null) {
                assertTrue("no row of sequence " + sequence + " in " + table, System.currentTimeMillis() < end);
                Thread.sleep(200);
            }
            thread.interrupt();
        }
        thread.join(60000);
        assertFalse("the writer did not return", thread.isAlive());
        return client.getSession().execute("SELECT * FROM " + table).all();
    }

    @Test
    public void santaClaraWritesReadingsOfSeveralStations() throws Exception {
        ShieldClientTest.assertReadingsOfSeveralStations(
                interruptAt(() -> new SantaClara(client.getSession()).connectSC(), "evil_corp.santa_clara", 1));
    }

    @Test
    public void alderaanAddsFiveColumnsAndWritesThemInPhaseTwo() throws Exception {
        int phaseOne = 0, phaseTwo = 0;
        Runnable writer = () -> new Alderaan(client.getSession()).connectAlderaan();
        // A first run adds the columns, so the run checked below finds them there already.
        interruptAt(writer, "alderaan.colonial_data", 1, 1001);
        client.getSession().execute("TRUNCATE alderaan.colonial_data");
        // Sequence 1002 is the first with fealty false.
        for (Row row : interruptAt(writer, "alderaan.colonial_data", 1, 1002)) {
            if (row.getInt("sequence") < 1001) {
                phaseOne++;
                assertTrue(row.toString(), row.isNull("fealty"));
                for (String column : ShieldClientTest.METRICS) {
                    assertTrue(row.toString(), row.isNull(column));
                }
            } else {
                phaseTwo++;
                ShieldClientTest.assertMetrics(row);
                assertEquals(row.toString(), row.getInt("sequence") % 3 != 0, row.getBool("fealty"));
            }
        }
        assertTrue(phaseOne > 0 && phaseTwo > 0);
    }

    @Test
    public void yavinAddsFealtyAndWritesItInPhaseTwo() throws Exception {
        int phaseOne = 0, phaseTwo = 0;
        Runnable writer = () -> new Yavin(client.getSession()).connectYavin();
        // A first run adds the column, so the run checked below finds it there already.
        interruptAt(writer, "yavin.colonial_data", 1, 3601);
        client.getSession().execute("TRUNCATE yavin.colonial_data");
        // Sequence 3603 is the first with fealty false.
        for (Row row : interruptAt(writer, "yavin.colonial_data", 1, 3603)) {
            ShieldClientTest.assertMetrics(row);
            if (row.getInt("sequence") < 3601) {
                phaseOne++;
                assertTrue(row.toString(), row.isNull("fealty"));
            } else {
                phaseTwo++;
                assertEquals(row.toString(), row.getInt("sequence") % 3 != 0, row.getBool("fealty"));
            }
        }
        assertTrue(phaseOne > 0 && phaseTwo > 0);
    }
}
