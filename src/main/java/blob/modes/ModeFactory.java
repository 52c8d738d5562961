/*
 * Turns a mode index into a Mode and registers that mode's pages with the layout manager. Pages
 * whose id is already present are skipped. Disabled existing pages that use one of the new pages'
 * non-zero behavior values are reset to behavior 0.
 */
package blob.modes;

import blob.page.LayoutFactory;
import blob.page.LayoutManager;
import blob.page.Page;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ModeFactory {
	private final LayoutManager mgr;
	
	public ModeFactory(LayoutManager layouts) {
		this.mgr = layouts;
	}
	
	/**
	 * Each entry's index matches a case in create, 0 to 3, and the list is fixed-size.
	 */
	public static List<ModeEntry> allModes() {
		return Arrays.asList(
				new ModeEntry("Default", 0, "lt.default"),
				new ModeEntry("+Bus Master", 1, "lt.busM"),
				new ModeEntry("MixPad", 2, "lt.mixPad"),
				new ModeEntry("X32-Mix", 3, "lt.x32Mix")
				);
	}
	
	/**
	 * 
	 * @param mode
	 * @return <code>null</code>, wenn {@code mode} ungültig ist.
	 */
	public final Mode create(int mode) {
		final LayoutFactory pages = new LayoutFactory(mgr);
		final Mode m;
		switch (mode) {
		case 0: m = new DefaultMode(); break;
		case 1: m = new BusMasterMode(); break;
		case 2: m = new MixPadMode(); break;
		case 3: m = new X32MixMode(); break;
		// Any index outside 0 to 3, e.g. 4 or -1, returns null before a mode is prepared or any
		// page is registered.
		default: return null;
		}
		return prepare(m, pages);
	}
	
	/**
	 * Das eigentliche Prepare-Zeugs.
	 */
	private Mode prepare(Mode mode, LayoutFactory pages) {
		final List<Page> list = mode.selectChannels(pages);
		final List<Integer> modes = new ArrayList<>();
		for (Page p : list) {
			// Behavior 0 is never collected, so pages left at 0 cannot trigger resets.
			if (p.settings.behavior != 0) {
				modes.add(Integer.valueOf(p.settings.behavior));
			}
			// A page skipped by register because of a duplicate id still contributes its behavior
			// value above.
			register(p);
		}
		
		// Runs over every page in the manager, including pages just registered. Example: new pages
		// with behaviors 1 and 3 reset any disabled page using 1 or 3 to 0, and leave a disabled
		// page using 2 alone.
		for (Page p : mgr.layouts) {
			if (!p.settings.isEnabled()) {
				if (modes.contains(p.settings.behavior)) {
					p.settings.behavior = 0;
				}
			}
		}
		
		return mode;
	}
	
	/**
	 * Fügt {@code page} dem Projekt hinzu, nur wenn noch kein Eintrag unter derselben
	 * Id existiert.
	 * 
	 * @param page
	 */
	private void register(Page page) {
		// A page with an existing id is not added and does not replace the stored one.
		if (mgr.findLayoutById(page.pageId) != null) return;
		mgr.addLayout(page);
	}
}
