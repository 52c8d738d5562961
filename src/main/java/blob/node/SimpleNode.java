/*
 * A BaseNode variant that resolves paths through ExtendedResolver and builds neither routing
 * processors nor input groups.
 */
package blob.node;

import blob.delayline.DelayLine16Short;
import blob.delayline.DelayLineBase;
import blob.device4.CfgPathResolver;
import blob.device4.ExtendedResolver;
import blob.inputs.ItemGroup;
import blob.mackiedl.Dl1608Slot;
import blob.sources.SourceListProvider;

import java.util.ArrayList;
import java.util.List;

public final class SimpleNode extends BaseNode {

	public SimpleNode(Dl1608Slot model, DelayLine16Short m) {
		super(model, m);
	}

	@Override
	public final CfgPathResolver initDocument() {
		return new ExtendedResolver((DelayLineBase) model);
	}

	@Override
	protected final SourceListProvider initChannelProcessors() {
		// Returning null leaves chain null, so configureChannels adds no routing child and
		// createLinker returns null.
		return null;
	}

	@Override
	public final List<ItemGroup> createInputGroups() {
		// Each call returns a new, empty list.
		return new ArrayList<ItemGroup>();
	}
}
