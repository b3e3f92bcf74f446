/*
 * Writes simulated readings for 66 named stations into yavin.colonial_data, using the Session
 * given to the constructor. connectYavin first writes 3600 sequences with random flow, pressure,
 * temperature and volume. It then adds a fealty boolean column and loops without end from sequence
 * 3601, writing the same metrics plus fealty. Each row carries an hour bucket of the local time,
 * the station id and the current epoch milliseconds. Statements are concatenated CQL strings
 * executed one at a time.
 */
import com.datastax.driver.core.Session;
import com.datastax.driver.core.exceptions.InvalidQueryException;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ThreadLocalRandom;

public class Yavin {
    /**
     * Used by every statement here; this class neither opens nor closes it.
     */
    Session thisSession;

    Yavin(Session session){
        this.thisSession = session;
    }


    public void connectYavin(){
        // Apostrophes are doubled, as in Emperor''s sanctuary, because each name lands inside a
        // single-quoted CQL literal.
        String[] sensors = {"Air Defense Network","Ancient Fortress","Borundi Peak","Central Clinic",
                "Computer Support","Dark Jedi Enclave","Dark Jedi Hideout","Death Star Salvage Site",
                "Emperor''s sanctuary","Ersham Ridge","Temple of Exar Kun","Falcon Base","Geonosian Bio-Lab",
                "Grand Temple''s throne room","Great Temple of Massassi","Imperial Detainment Facility","Imperial Fortress",
                "Imperial Guard Academy","Imperial outpost","Miller''s Outpost","Isle of Kun","Jedi Library","Jedi Praxeum",
                "Koos","Labor Outpost","Light Jedi Enclave","Lost City of the Jedi","Luke Skywalker''s private hideaway",
                "Massassi Arena","Massassi Isle","Massassi Site","Massassi Valley","Massassi Viaduct","Mining Outpost",
                "Naga Sadow''s tomb","Nicolo Peak","Outpost GRF-7493","Palace of the Woolamander","Raven Base","Rebel Outpost",
                "Recon-tower","Recon-tower 4","Skygazer Hill","Smuggler Camp","South Jedi Lane","Southern ruined temple","Starloft",
                "Swamp of Fallen Stars","Swivven","Taurin Delta","Temple Atun","Temple of Fire","Temple of Sacrifice","Temple of the Blueleaf Cluster",
                "Massassi monument","Unnh River","Val''Arnos Jungle","Vornez","Wayward Jungle","Weather and Climate Command Center","Wetyin",
                "Yavin 4 colony","Yavin 4 prison bunker","Yavin 4 slave dormitory","Yavin training grounds","Yunteh Mountains"};
        int count = 0;
        try {
            // Each sequence writes 10 × 66 = 660 rows and sleeps one second in total, so this
            // phase writes 2,376,000 rows over at least an hour.
            for (int sequence = 1; sequence <= 3600; sequence++) {
                for (int interval = 0; interval < 10; interval++){
                    for (int i = 0; i < sensors.length; i++) {
                        Date dNow = new Date( );
                        // The 00 is literal text, not a pattern letter, so every row written
                        // within one local clock hour shares the same date_hour value.
                        SimpleDateFormat ft = new SimpleDateFormat ("yyyy-MM-dd HH:00");
                        // Velocity is an int from 0 to 100 inclusive, because nextInt excludes its
                        // upper bound. Pressure falls in [0, 1), temperature in [60, 70] and
                        // volume in [15, 20).
                        thisSession.execute("INSERT INTO yavin.colonial_data(date_hour,id,read_time, sequence, interval, " +
                                "flowthrough_velocity, pressure, temperature, volume) VALUES ('"
                                + ft.format(dNow) + "','"
                                + sensors[i] + "','"
                                + System.currentTimeMillis() + "',"
                                + sequence + "," +
                                interval + "," +
                                ThreadLocalRandom.current().nextInt(0, 101) + ", " +
                                ThreadLocalRandom.current().nextDouble() + "," +
                                MetricsGenerator.generateTemp() + "," +
                                ThreadLocalRandom.current().nextDouble(15,20) +
                                ");");

                        count++;
                    }
                    Thread.sleep(100);
                }
                // Prints at sequences 1000, 2000 and 3000, with counts 660000, 1320000 and
                // 1980000.
                if (sequence % (1000) == 0 && sequence > 0) {
                    System.out.println(count + " Records written for " + sensors.length + " stations on Yavin to table: yavin.colonial_data");
                }
            }
        } catch (InterruptedException e) {
            // Sleep has cleared the interrupt status by the time this runs, so the method still
            // alters the table and enters the endless phase.
            e.printStackTrace();
        }
        // Must come before the inserts that name fealty.
        try {
            // Phase-one rows were written before this column existed, so they hold no fealty
            // value.
            thisSession.execute("ALTER TABLE yavin.colonial_data ADD fealty boolean;");
        } catch (InvalidQueryException e) {
            // An earlier run on this table has added the column already.
        }
        boolean proceed = true;
        // Picks up right after phase one's last sequence, 3600.
        int sequence = 3601;
        try {
            // proceed never changes, so only an interrupted sleep or an exception from execute
            // ends this loop.
            while (proceed) {
                for (int interval = 0; interval < 10; interval++){
                    for (int i = 0; i < sensors.length; i++) {
                        // False for every third sequence: 3601 and 3602 give true, 3603 gives
                        // false.
                        boolean fealty = (sequence % 3) != 0;
                        Date dNow = new Date( );
                        SimpleDateFormat ft = new SimpleDateFormat ("yyyy-MM-dd HH:00");

                        thisSession.execute("INSERT INTO yavin.colonial_data(date_hour,id,read_time, sequence, interval, " +
                                "flowthrough_velocity, pressure, temperature, volume, fealty) VALUES ('"
                                + ft.format(dNow) + "','"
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
                        count++;
                    }
                    Thread.sleep(100);
                }
                // Checked before the increment, so the first line after phase one prints when
                // sequence 4000 finishes. The count is then 2376000 + 400 × 660 = 2640000.
                if (sequence % (1000) == 0 && sequence > 0) {
                    System.out.println(count + " Records written for " + sensors.length + " stations on Yavin to table: yavin.colonial_data");
                }
                sequence++;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Reached only after an interrupt ends the second phase; an exception from execute skips
        // it.
        System.out.println(count + " Records written for " + sensors.length + " stations on Yavin to table: yavin.colonial_data");
    }
}
