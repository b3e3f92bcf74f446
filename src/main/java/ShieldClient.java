/*
 * Connects to a Cassandra cluster through one contact node, then passes the shared Session to the
 * writer picked by the second argument. connect must run before getSession or close, because both
 * read the fields that connect sets. close shuts the session before the cluster.
 */
import com.datastax.driver.core.Cluster;
import com.datastax.driver.core.Host;
import com.datastax.driver.core.Metadata;
import com.datastax.driver.core.Session;

public class ShieldClient {
    private Cluster cluster;
    private Session session;

    public Session getSession(){ return this.session; }

    //Connect to the cluster
    public Session connect(String node){
        // Only the given node is added as a contact point; the loop below prints each host that
        // the cluster metadata reports, with its datacenter and rack.
        cluster = Cluster.builder().addContactPoint(node).build();

        Metadata metadata = cluster.getMetadata();
        System.out.printf("Connected to cluster: %s\n", metadata.getClusterName());

        for(Host host : metadata.getAllHosts()){
            System.out.printf("Datatacenter: %s; Host: %s; Rack: %s\n", host.getDatacenter(), host.getAddress(), host.getRack());
        }
        // Opened without a keyspace, so each writer names its tables as keyspace.table.
        session = cluster.connect();
        return session;
    }

    /**
     * Reads the cluster name from metadata before closing, so the final message can still print
     * it.
     */
    public void close(){
        Metadata md = cluster.getMetadata();
        System.out.printf("\nClosing session\n");
        session.close();
        System.out.printf("\nClosing connection to cluster: %s\n", md.getClusterName());
        cluster.close();
    }

    public static void main(String[] args) {
        // Both arguments are read only to fail early: fewer than two gives the usage text and exit
        // code 1 before any connection is made.
        try {
            String node = args[0];
            String clusterName = args[1];
        } catch (ArrayIndexOutOfBoundsException e) {
            System.out.println("\nMissing arguments. Could not execute properly.\n\nUsage java -jar ShieldClient.jar <ip-of-node> <cluster-name>");
            System.out.println("\tcluster-name: The name of the edge cluster. Options are: \nsan_diego\nsanta_clara\nalderaan\nyavin_4");
            System.exit(1);
        }

        ShieldClient client = new ShieldClient();
        client.connect(args[0]);

        try {
            // Names are matched exactly and are case-sensitive; an unknown name prints a message
            // and still reaches close.
            if (args[1].equals("san_diego")){
                SanDiego sd = new SanDiego(client.getSession());
                sd.connectSD();
            }
            else if(args[1].equals("santa_clara")){
                SantaClara sc = new SantaClara(client.getSession());
                sc.connectSC();
            }
            else if(args[1].equals("alderaan")){
                Alderaan alderaan = new Alderaan(client.getSession());
                alderaan.connectAlderaan();
            }
            else if(args[1].equals("yavin_4")){
                Yavin yavin = new Yavin(client.getSession());
                yavin.connectYavin();
            } else {
                System.out.println("Invalid cluster specified");
            }
        } finally {
            // Each writer returns only when its loops end. For alderaan and yavin, that takes an
            // interrupt. An exception from a writer closes the client here too.
            client.close();
        }
    }
}
