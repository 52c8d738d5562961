/*
 * Session controller built from a PartBase config that acts as a set of factories. createLevels
 * wraps a selection in a ContinuousTask, which always reports itself enabled, and sets up its
 * slots. Channel text comes from SendNameIndex and SendNameFormatter. The channel processors and
 * the model are SiPerfProfile layouts, and scene data is decoded by a BlockReaderV1 bound to this
 * session. Only createLevels and initDocument can be overridden; the other factories are final.
 */
package blob.basesession;

import blob.slots2.Selection;
import blob.blockreaderv1.BlockReaderV1;
import blob.pipeline.BatchBuilder;
import blob.pipeline.ChannelBuilder;
import blob.mixer31.AbstractMixer;
import blob.mixer32.ListenerHub;
import blob.perfprofile.SiPerfProfile;
import blob.plugin2.PluginController;
import blob.siexp.SiExpressionDevice;
import blob.siview.AddressFormatter;
import blob.siview.SiMessageFormatter;
import blob.sendname.SendNameFormatter;
import blob.sendname.SendNameIndex;
import blob.task.ContinuousTask;
import blob.util.Supplier;
import blob.device10.PartBase;

public class BaseSession extends PluginController {
	public BaseSession(PartBase config) {
		super(config);
	}

	@Override
	public BatchBuilder createLevels(Selection selection) {
		ContinuousTask chManager = new ContinuousTask(this, selection);
		// initSlots runs before the task is returned, so no caller gets a task whose slots are not
		// yet set up.
		initSlots(chManager);
		return chManager;
	}

	@Override
	public Supplier.Function2<SiMessageFormatter, ChannelBuilder<?>> initDocument() {
		return SendNameIndex::new;
	}

	@Override
	public final AddressFormatter createLayout() {
		return new SendNameFormatter();
	}

	@Override
	public final SiExpressionDevice initChannelProcessors() {
		return new SiPerfProfile();
	}

	private BlockReaderV1 createLoader() {
		return new BlockReaderV1(this);
	}

	@Override
	public final ListenerHub createSceneModel() {
		return createLoader();
	}

	@Override
	public final AbstractMixer createModel() {
		// Each call builds its own SiPerfProfile, separate from the one initChannelProcessors
		// returns.
		return new SiPerfProfile();
	}
}
