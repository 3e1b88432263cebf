package pl.wellenix.concrete.sa.temperaturedecrease;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

public class TemperatureDecreaseTest {

    @Test
    public void eachSchemaTakesItsStep() {
        // start temperature over the log of the level, whatever the current temperature
        assertEquals(100 / Math.log(3), new BoltzmannSchema(100).getDecreasedTemperature(3, 50), 1e-9);
        // start temperature over the level
        assertEquals(25, new CauchySchema(100).getDecreasedTemperature(4, 50), 1e-9);
        // the current temperature times the step, whatever the level
        assertEquals(45, new LinearSchema(100, 0.9).getDecreasedTemperature(5, 50), 1e-9);
        // the current temperature times the step to the power of the level
        assertEquals(40.5, new GeometricSchema(100, 0.9).getDecreasedTemperature(2, 50), 1e-9);
    }
}
