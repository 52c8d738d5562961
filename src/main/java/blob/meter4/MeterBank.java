/*
 * Singleton store of 40 input and 16 output peak meters. Every slot is created up front, so
 * MeterHandler.readIoMeters can write each one without null checks.
 */
package blob.meter4;

import blob.binding3.MaxFloatProperty;
import blob.locator.Singleton;

@Singleton("ioMeters")
public class MeterBank {
  
    public MaxFloatProperty[] inputMeters = new MaxFloatProperty[40];

    public MaxFloatProperty[] outputMeters = new MaxFloatProperty[16];

    /**
     * Creates a new MeterBank object.
     */
    public MeterBank() {
        for (int i = 0; i < inputMeters.length; i++) {
            inputMeters[i] = new MaxFloatProperty();
        }

        for (int i = 0; i < outputMeters.length; i++) {
            outputMeters[i] = new MaxFloatProperty();
        }
    }

}
