/*
 * Builds the page set for the default mode: one page of layout type 0 with behavior 1. Host
 * configuration is left unchanged.
 */
package blob.modes;

import blob.afs.ProjectScreen;
import blob.page.LayoutFactory;
import blob.page.Page;

import java.util.Collections;
import java.util.List;

public final class DefaultMode implements Mode {
	
	@Override
	public final List<Page> selectChannels(LayoutFactory pages) {
		final Page page = pages.createByType(0);
		page.settings.behavior = 1;
		return Collections.singletonList(page);
	}
	
	@Override
	public final void configure(ProjectScreen screen) {
	}
	
}
