package blob.modes;

import blob.afs.ProjectScreen;
import blob.errors.StateException;
import blob.page.LayoutFactory;
import blob.page.Page;
import blob.settings3.SettingsException;

import java.util.List;

public interface Mode {
	
	/**
	 * Builds the pages this mode contributes; each page's modeIndex is used by ModeFactory.
	 */
	List<Page> selectChannels(LayoutFactory pages);
	
	/**
	 * Applies the mode specific configuration on <code>host</code>.
	 * 
	 * @param host 
	 */
	void configure(ProjectScreen host) throws SettingsException, StateException;
	
}
