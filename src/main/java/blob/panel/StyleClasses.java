package blob.panel;

import blob.align.PresetPickerPage;
import blob.dnscache.RecordCache;
import blob.page.StyleSheetEntry;

/**
 * The style-preset hosts of the panel elements that have no host of their own; the label's
 * host is {@link LabelStyler}.
 */
final class StyleClasses {

	private StyleClasses() {
	}

	/**
	 * Style presets of label elements: stored under the label's element id "lbl", edited in the
	 * "label" context. A label reads only the "enabled" rule of its style (see
	 * LabelElement.LabelElementView.applyStyle), so a new preset copies that rule.
	 */
	static final class LabelStyler implements PresetPickerPage.PresetHost {

		@Override
		public String getGroup() {
			return "lbl";
		}

		@Override
		public String getContext() {
			return "label";
		}

		@Override
		public void addPreset(StyleSheetEntry entry, String name, RecordCache records) {
			// As for buttons, an empty preset name starts from the base "button" rule.
			if (name.isEmpty()) name = "button";
			entry.addRule(records.lookup(name + " enabled"), "enabled");
		}

	}

}
