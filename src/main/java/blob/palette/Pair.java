/*
 * A mutable holder of two public values of the same type.
 */
package blob.palette;

public final class Pair<T>
{
    public T first, second;

    public Pair (T first, T second)
    {
        this.first = first;
        this.second = second;
    }
}
