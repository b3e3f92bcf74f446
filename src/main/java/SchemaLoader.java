import com.datastax.driver.core.Cluster;
import com.datastax.driver.core.Session;

import java.util.Scanner;

/**
 * Loads schema.cql into a node through the driver, one statement at a time, as no cqlsh is here.
 * node/start runs it, and the tests load the schema afresh through it.
 */
public class SchemaLoader {

    public static void load(Session session){
        String cql = new Scanner(SchemaLoader.class.getResourceAsStream("/schema.cql"), "UTF-8").useDelimiter("\\A").next();
        for (String statement : cql.split(";")) {
            if (!statement.trim().isEmpty()) {
                session.execute(statement);
            }
        }
    }

    public static void main(String[] args) {
        Cluster cluster = Cluster.builder().addContactPoint(args[0]).build();
        load(cluster.connect());
        cluster.close();
        System.out.println("Loaded schema.cql into " + args[0]);
    }
}
