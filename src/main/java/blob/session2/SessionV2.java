/*
 * Session controller built directly on PluginController rather than BaseSession. It uses
 * SiImpV2Profile layouts for both the processors and the model, SendIndexMap for channel text, and
 * ParamBlockReader for scene data. It defines no createLayout of its own.
 */
package blob.session2;

import blob.slots2.Selection;
import blob.blockreader.ParamBlockReader;
import blob.config4.SessionConfigV2;
import blob.mixer31.AbstractMixer;
import blob.mixer32.ListenerHub;
import blob.pipeline.BatchBuilder;
import blob.pipeline.ChannelBuilder;
import blob.plugin2.PluginController;
import blob.profile.SiImpV2Profile;
import blob.sendindex.SendIndexMap;
import blob.siexp.SiExpressionDevice;
import blob.siview.SiMessageFormatter;
import blob.task.ContinuousTask;
import blob.util.Supplier;

public final class SessionV2 extends PluginController {

	public SessionV2(SessionConfigV2 config) {
		super(config);
	}

	@Override
	public final SiExpressionDevice initChannelProcessors() {
		return new SiImpV2Profile();
	}

	@Override
	public final BatchBuilder createLevels(Selection selection) {
		ContinuousTask chManager = new ContinuousTask(this, selection);
		initSlots(chManager);
		return chManager;
	}

	@Override
	public final Supplier.Function2<SiMessageFormatter, ChannelBuilder<?>> initDocument() {
		return SendIndexMap::new;
	}

	private ParamBlockReader createLoader() {
		// ParamBlockReader reads model.mixType, mainType and matrixType in its constructor, so
		// createSceneModel may only be called once model is set.
		return new ParamBlockReader(this);
	}

	@Override
	public final ListenerHub createSceneModel() {
		return createLoader();
	}

	@Override
	public final AbstractMixer createModel() {
		// A separate SiImpV2Profile from the one initChannelProcessors returns.
		return new SiImpV2Profile();
	}
}
