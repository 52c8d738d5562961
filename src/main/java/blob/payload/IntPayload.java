/*
 * Payload that carries an int array in a public, mutable field.
 */
package blob.payload;

public final class IntPayload implements Payload {
    public int[] ints;
}
