/*
 * Returns a temperature in [60, 70]: draws under 60 are redrawn recursively, and draws above 70
 * become exactly 70.
 */
import java.util.concurrent.ThreadLocalRandom;

public class MetricsGenerator {
    public static float generateTemp(){
        float temp = ThreadLocalRandom.current().nextFloat() * 100;
        if(temp < 60){
            return generateTemp();
        } else if(temp > 70) {
            return 70;
        } else {
            return temp;
        }
    }
}
