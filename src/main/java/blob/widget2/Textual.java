/*
 * Read and write access to the text of items that take part in layout.
 */
package blob.widget2;

import blob.element.LayoutItem;

public interface Textual extends LayoutItem {

	void setText(String text);

	String getText();
}
