/*
 * Writes random metric readings for ten named stations into evil_corp.san_diego, using the Session
 * given to the constructor, with no hour bucket and no schema change. connectSD runs up to a
 * million sequences. Each sequence writes 10 intervals × 10 stations = 100 rows and sleeps about
 * one second in total.
 */
import com.datastax.driver.core.Session;

import java.util.concurrent.ThreadLocalRandom;

public class SanDiego {
    Session thisSession;

    SanDiego(Session session){
        this.thisSession = session;
    }


    protected void connectSD(){
        String[] sensors = {"Petco","Qualcomm","Balboa Park","San Diego Zoo","Coronado","SAN","Port Brewing","Sea World","Stone Brewing","Safari Park"};
        int count = 0;
        try {
            // An interrupted sleep leaves all three loops at once; the catch prints the trace, and
            // the final count line below still runs.
            for (int sequence = 1; sequence <= 1000000; sequence++) {
                for (int interval = 0; interval < 10; interval++){
                    for (int i = 0; i < sensors.length; i++) {
                        // Velocity is an int from 0 to 100, pressure falls in [0, 1), temperature
                        // in [60, 70] from MetricsGenerator, and volume in [15, 20).
                        thisSession.execute("INSERT INTO evil_corp.san_diego(id,read_time, sequence, interval, " +
                                        "flowthrough_velocity, pressure, temperature, volume) VALUES ('"
                                + sensors[i] + "','"
                                + System.currentTimeMillis() + "',"
                                + sequence + "," +
                                interval + "," +
                                ThreadLocalRandom.current().nextInt(0, 101) + ", " +
                                ThreadLocalRandom.current().nextDouble() + "," +
                                MetricsGenerator.generateTemp() + "," +
                                ThreadLocalRandom.current().nextDouble(15,20) +
                                ");");
                        count ++;
                    }
                    Thread.sleep(100);
                }
                // With 100 rows per sequence, this prints each time count reaches a multiple of
                // 1000, for example count 1000 after sequence 10.
                if(sequence%10 == 0 && sequence > 0){
                    System.out.println( count + " Records written for " + sensors.length + " stations in san_diego to table: evil_corp.san_diego");
                }
            }

        }
        catch (InterruptedException e) {
            e.printStackTrace();
        }
        System.out.println( count + " Records written for " + sensors.length + " stations in san_diego to table: evil_corp.san_diego");
    }
}
