/*
 * Samples generateTemp a hundred thousand times and fails, printing the value, on any reading
 * outside 60 to 70.
 */
import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class MetricsGeneratorTest {

    @Test
    public void generateTempStaysWithinSixtyToSeventy(){
        for (int i = 0; i < 100000; i++) {
            float temp = MetricsGenerator.generateTemp();
            assertTrue(String.valueOf(temp), temp >= 60 && temp <= 70);
        }
    }
}
