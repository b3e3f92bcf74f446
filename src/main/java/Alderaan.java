/*
 * Writes simulated readings for a fixed list of 41 named stations into alderaan.colonial_data,
 * using the Session given to the constructor. connectAlderaan runs in two phases. First it writes
 * 1000 sequences of rows that carry only the hour bucket, station id, read time, sequence and
 * interval. It then adds five metric columns with ALTER TABLE. Finally it loops without end from
 * sequence 1001, writing rows that also carry random metrics and a fealty flag. Each CQL statement
 * is built by string concatenation and executed one at a time.
 */
import com.datastax.driver.core.Session;
import com.datastax.driver.core.exceptions.InvalidQueryException;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ThreadLocalRandom;

public class Alderaan {
    /**
     * Used by every insert and ALTER below; this class neither opens nor closes it.
     */
    Session thisSession;

    Alderaan(Session session){
        this.thisSession = session;
    }


    public void connectAlderaan(){
        // Each name is placed inside a single-quoted CQL literal, so an apostrophe is written
        // doubled, as in B''jorring Pond, and is stored as one quote.
        String[] sensors = {"Aldera lake","Alderaan orbital mansion","Alderaan Select Academy for Young Ladies","B''jorring Pond",
                "Byron College","Castle Lands","Cloudshape Falls","Cobaltia","Corioline Marlee Theatre","Crevasse City Collegium for Young Ladies",
                "Descorp","Eeseen spaceport","Faenel Vineyard","Fornaak River","Galactic Polysapient Medical Center","Grand Theater",
                "Grasslands Park","The Graveyard","Alderaan Hall of Justice","High Council building","Isatabith rain forest","Lair of the Eyeless",
                "Lakes Region","Logarra District","Mountain palace","Museum of Antiquities","National Museum","Okonomo","Okonomo Retreat",
                "Organa estate","Organa Ranch","Plaza of the Daders","Prudy''s hospital","Rakghoul tunnels","Royal Library of Alderaan",
                "South Islands","Thon","Triplehorn mountains","Alderaanian forest estate","The Uplands","Wuitho Trifalls"};

        int count = 0;
        try {
            // Each sequence writes 10 intervals × 41 stations = 410 rows and sleeps ten times for
            // 100 ms. Phase one therefore writes 410,000 rows over at least 1000 seconds.
            for (int sequence = 1; sequence <= 1000; sequence++) {
                for (int interval = 0; interval < 10; interval++){
                    for (int i = 0; i < sensors.length; i++) {
                        Date dNow = new Date( );
                        // Digits are not pattern letters, so the minutes always print as 00. A
                        // clock time of 14:37 gives a bucket ending in 14:00, while read_time
                        // keeps the exact milliseconds.
                        SimpleDateFormat ft = new SimpleDateFormat ("yyyy-MM-dd HH:00");

                        thisSession.execute("INSERT INTO alderaan.colonial_data(date_hour,id,read_time, sequence, interval) VALUES ('"
                                + ft.format(dNow) +"','"
                                + sensors[i] + "','"
                                + System.currentTimeMillis() + "',"
                                + sequence + "," +
                                interval +
                                ");");
                        count ++;
                    }
                    Thread.sleep(100);
                }
                // Within 1 to 1000 this holds only at sequence 1000, so phase one prints a single
                // progress line, with count 410000.
                if(sequence%(1000) == 0 && sequence > 0){
                    System.out.println( count + " Records written for " + sensors.length + " stations on Alderaan to table: alderaan.colonial_data");
                }
            }
        }
        catch (InterruptedException e) {
            // Sleep clears the interrupt status when it throws, so after this catch the method
            // still runs the ALTERs and enters the endless second phase.
            e.printStackTrace();
        }
        // The phase-two insert names these columns, so they must be added first.
        try {
            // All five statements share one try, so the first one that throws means the statements
            // after it are not run.
            thisSession.execute("ALTER TABLE alderaan.colonial_data ADD fealty boolean;");
            thisSession.execute("ALTER TABLE alderaan.colonial_data ADD flowthrough_velocity int;");
            thisSession.execute("ALTER TABLE alderaan.colonial_data ADD pressure double;");
            thisSession.execute("ALTER TABLE alderaan.colonial_data ADD temperature float;");
            thisSession.execute("ALTER TABLE alderaan.colonial_data ADD volume float;");
        }
        catch (InvalidQueryException e) {
            // An earlier run on this table has added the columns already.
        }

        boolean proceed = true;
        // Continues the numbering right after phase one's last sequence, 1000.
        int sequence = 1001;
        try {
            // proceed is never set to false, so only an interrupted sleep or an exception from
            // execute ends this loop.
            while (proceed) {
                for (int interval = 0; interval < 10; interval++){
                    for (int i = 0; i < sensors.length; i++) {
                        // False for every third sequence: 1001 gives true, 1002 gives false, 1003
                        // gives true.
                        boolean fealty = (sequence % 3) != 0;
                        Date dNow = new Date( );
                        SimpleDateFormat ft = new SimpleDateFormat ("yyyy-MM-dd HH:00");
                        // Velocity is an int from 0 to 100 inclusive, because nextInt's upper
                        // bound is exclusive. Pressure falls in [0, 1), temperature in [60, 70]
                        // and volume in [15, 20).
                        thisSession.execute("INSERT INTO alderaan.colonial_data" +
                                "(date_hour,id,read_time, sequence, interval, " +
                                "flowthrough_velocity, pressure, temperature, volume, fealty" +
                                ") VALUES ('"
                                + ft.format(dNow) +"','"
                                + sensors[i] + "','"
                                + System.currentTimeMillis() + "',"
                                + sequence + "," +
                                interval + "," +
                                ThreadLocalRandom.current().nextInt(0, 101) + ", " +
                                ThreadLocalRandom.current().nextDouble() + "," +
                                MetricsGenerator.generateTemp() + "," +
                                ThreadLocalRandom.current().nextDouble(15,20) + "," +
                                fealty +
                                ");");
                        count ++;
                    }
                    Thread.sleep(100);
                }
                // Incremented before the check, so a line prints when sequence 1999 finishes and
                // becomes 2000. The count is then 410000 + 999 × 410 = 819590.
                sequence++;
                if(sequence%(1000) == 0 && sequence > 0){
                    System.out.println( count + " Records written for " + sensors.length + " stations on Alderaan to table: alderaan.colonial_data");
                }
            }
        }
        catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Reached only after an interrupted sleep ends phase two; an exception from execute skips
        // it and goes to the caller.
        System.out.println( count + " Records written for " + sensors.length + " stations on Alderaan to table: alderaan.colonial_data");
    }
}
