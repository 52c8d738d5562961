/*
 * Holds a start point and a normalised end as two final Vector3 fields that are set in place and
 * never replaced. Equality and hashing both read the vectors' current values, so changing either
 * vector after the ray is used as a hash key breaks lookups.
 */
package blob.ray;

import com.badlogic.gdx.math.Vector3;

import java.io.Serializable;

public final class Ray implements Serializable {
    public final Vector3 start = new Vector3();
    public final Vector3 end = new Vector3();

    public Ray() {
    }

    public Ray(Vector3 start, Vector3 end) {
        this.start.set(start);
        // The end is copied and then normalised before being stored.
        this.end.set(end).nor();
    }

    static Vector3 scratch = new Vector3();

    @Override
    public final String toString() {
        return "ray [" + this.start + ":" + this.end + "]";
    }


    @Override
    public final boolean equals(Object o) {
        if (o == this)
            return true;
        // Compares exact classes instead of using instanceof; because Ray is final, the two tests
        // agree.
        if (o == null || o.getClass() != this.getClass())
            return false;
        Ray other = (Ray) o;
        return this.end.equals(other.end) && this.start.equals(other.start);
    }


    @Override
    public final int hashCode() {
        // Mixes the end's hash first and then the start's, using multiplier 73, so swapping start
        // and end usually changes the result.
        return (73 + this.end.hashCode()) * 73 + this.start.hashCode();
    }

}
