/*
 * Contract for a type that reports a single integer through getValue.
 */
package blob.latency;

public interface Indexed {
	int getValue();
}
