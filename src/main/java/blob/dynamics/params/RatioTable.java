/*
 * Compressor ratio scale given as parallel arrays of 21 display labels and 21 numeric ratios,
 * running from 1:1 up to an infinite setting.
 */
package blob.dynamics.params;

import blob.ek.RatioAxis;

final class RatioTable extends RatioAxis {

    RatioTable() {
        // Entry i of the labels pairs with entry i of the values, so both arrays must keep the
        // same length and order. The Inf. label is carried numerically as 1000. Steps grow from
        // 0.05 near 1:1 to 10 between 10:1 and 20:1.
        super(new String[] {
                        "1:1",
                        "1.05:1",
                        "1.11:1",
                        "1.18:1",
                        "1.25:1",
                        "1.33:1",
                        "1.43:1",
                        "1.54:1",
                        "1.67:1",
                        "1.82:1",
                        "2.0:1",
                        "2.22:1",
                        "2.5:1",
                        "2.86:1",
                        "3.33:1",
                        "4:1",
                        "5:1",
                        "6.67:1",
                        "10:1",
                        "20:1",
                        "Inf."
                },
                new float[] {
                         1.0f,
                         1.05f,
                         1.11f,
                         1.18f,
                         1.25f,
                         1.33f,
                         1.43f,
                         1.54f,
                         1.67f,
                         1.82f,
                         2.0f,
                         2.22f,
                         2.5f,
                         2.86f,
                         3.33f,
                         4.0f,
                         5.0f,
                         6.67f,
                         10.0f,
                         20.0f,
                         1000.0f
                });
    }
}
