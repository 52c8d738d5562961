package blob.cardrouting;

import blob.ui.tabs.TabItem;

/**
 * The tab list shared by the card, AES50 and input-block routing pages of this package; each tab id
 * is the page id that DeviceFactory builds for it.
 */
public final class OutputsPage {
	private OutputsPage() {
	}

	/**
	 * A new array on every call, so a panel may change its own tabs without touching the others.
	 * The labels are the pages' own headings.
	 */
	public static TabItem[] getOutputChannels() {
		return new TabItem[] {
			new TabItem(107, "Card / XLR"),
			new TabItem(108, "AES50-A"),
			new TabItem(109, "AES50-B"),
			new TabItem(116, "Input blocks")
		};
	}
}
