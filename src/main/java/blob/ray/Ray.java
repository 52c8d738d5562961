package blob.ray;

import com.badlogic.gdx.math.y;

import java.io.Serializable;

public final class Ray implements Serializable {
    /**
     * Both endpoints are final and owned by the ray; constructors copy into them, so callers'
     * vectors are never aliased.
     */
    public final y start = new y();
    public final y end = new y();

    public Ray() {
    }

    public Ray(y start, y end) {
        this.start.a(start);
        // The end is copied and then passed through a no-argument call before being stored.
        this.end.a(end).a();
    }

    static y scratch = new y();

    @Override
    public final String toString() {
        return "ray [" + this.start + ":" + this.end + "]";
    }


    @Override
    public final boolean equals(Object o) {
        if (o == this)
            return true;
        // Exact class match keeps equals symmetric, since a subclass instance never equals a Ray.
        if (o == null || o.getClass() != this.getClass())
            return false;
        Ray other = (Ray) o;
        return this.end.equals(other.end) && this.start.equals(other.start);
    }


    @Override
    public final int hashCode() {
        // Combines end first, then start, so swapping endpoints usually changes the hash.
        return (73 + this.end.hashCode()) * 73 + this.start.hashCode();
    }

}
