/*
 * A name and id pair. When built from a Holder it copies the index, so an unset index becomes an
 * id of Integer.MIN_VALUE.
 */
package blob.choice;

import blob.devson.annotation.FieldInfo;

public class NamedId {
	@FieldInfo
	public String name;
	@FieldInfo
	public long id;

	public NamedId() {}
	public NamedId(String label, long itemIndex ) {
		this.id = itemIndex;
		this.name = label;
	}

	public NamedId(Holder<String> named) {
		this.name = named.get();
		this.id = named.index;
	}
}
