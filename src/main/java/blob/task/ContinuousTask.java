/*
 * Channel manager built from a controller and a selection that always reports itself enabled. Each
 * session in this code returns one from createLevels.
 */
package blob.task;

import blob.slots2.Selection;
import blob.plugin2.PluginController;
import blob.strips3.ChannelManager;

public final class ContinuousTask extends ChannelManager {

	public ContinuousTask(PluginController controller, Selection selection) {
		super(controller, selection);
	}

	@Override
	public final boolean isEnabled() {
		return true;
	}
}
