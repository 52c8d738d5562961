package blob.itemparse;

/**
 * Receives the items of a parsed node line one by one; item 0 is the node's path.
 */
public interface ItemListener {
	void itemParsed(int index, String value);
}
