package blob.factory;

import blob.screen2.ScreenManager;

/**
 * Makes the rows of a list view, one new row actor per call; a list asks its factory for as many
 * rows as it has entries.
 *
 * @param <T> the row type
 */
public abstract class ItemFactory<T> {
	/** The style class the rows are drawn with; null for the list's default. */
	protected final String style;

	public ItemFactory(String style) {
		this.style = style;
	}

	/** A new row. */
	public abstract T create(ScreenManager context);
}
