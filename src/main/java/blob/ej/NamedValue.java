/*
 * Holds a fixed name and integer value, exposed both as public final fields and through the
 * ChannelItem getters.
 */
package blob.ej;

public class NamedValue implements ChannelItem {

	public final String name;
	public final int value;
	
	public NamedValue(String name, int value) {
		this.name = name;
		this.value = value;
	}

	@Override
	public final String getName() {
		return name;
	}

	@Override
	public final int getValue() {
		return value;
	}
	
}
