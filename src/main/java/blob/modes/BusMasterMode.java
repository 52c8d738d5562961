/*
 * Builds the page set for bus-master mode: one page of layout type 1 with behavior 1, and no host
 * configuration changes.
 */
package blob.modes;

import blob.afs.ProjectScreen;
import blob.page.LayoutFactory;
import blob.page.Page;

import java.util.Collections;
import java.util.List;

public final class BusMasterMode implements Mode {
	
	
	public final List<Page> selectChannels(LayoutFactory pages) {
		
		// Type 1 is the only difference from DefaultMode, which asks for type 0.
		final Page page = pages.createByType(1);
		page.settings.behavior = 1;
		return Collections.singletonList(page);
	}
	
	@Override
	public final void configure(ProjectScreen screen) {
	}
	
}
