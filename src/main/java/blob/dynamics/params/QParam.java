/*
 * Q scale backed by a 55-entry table running from 0.1 to 17.31. The fraction maps linearly onto a
 * table index from 0 to maxIndex. A new instance starts with value 0.5.
 */
package blob.dynamics.params;

import blob.ek.TableScale;

public final class QParam extends TableScale {

    public QParam() {

        super(new float[] {
                        0.1f, 0.11f, 0.13f, 0.14f, 0.16f, 0.18f, 0.19f, 0.21f, 0.22f, 0.23f,
                        0.25f, 0.27f, 0.28f, 0.3f, 0.33f, 0.35f, 0.38f, 0.4f, 0.44f, 0.47f,
                        0.51f, 0.56f, 0.61f, 0.67f, 0.74f, 0.82f, 0.92f, 1.04f, 1.2f, 1.41f,
                        1.71f, 1.8f, 1.9f, 2.02f, 2.14f, 2.29f, 2.46f, 2.65f, 2.87f, 3.13f,
                        3.45f, 3.84f, 4.32f, 4.94f, 5.76f, 6.92f, 7.41f, 7.99f, 8.65f, 9.44f,
                        10.38f, 11.54f, 12.98f, 14.84f, 17.31f
                },
                "", "Q");

        this.value = 0.5f;
    }

    @Override
    public final float fractionToValue(float fraction) {
        // The result is an index into the table rather than a Q value; fraction 0.5 yields half of
        // maxIndex.
        return this.maxIndex * fraction;
    }

    @Override
    public final float valueToFraction(float value) {
        return value / this.maxIndex;
    }
}
