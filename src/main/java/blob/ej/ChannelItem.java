/*
 * Declares a read-only pair of a name and an integer value.
 */
package blob.ej;

public interface ChannelItem {
	String getName();
	int getValue();
}
