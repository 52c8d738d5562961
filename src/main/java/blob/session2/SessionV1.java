/*
 * BaseSession variant that keeps all of its base factories except channel text. That comes from
 * SendIndexTextMap, which inherits the SendNameIndex names and roots and adds send addresses and
 * send names.
 */
package blob.session2;

import blob.slots2.Selection;
import blob.basesession.BaseSession;
import blob.config4.SessionConfigV1;
import blob.pipeline.BatchBuilder;
import blob.pipeline.ChannelBuilder;
import blob.sendindex.SendIndexTextMap;
import blob.siview.SiMessageFormatter;
import blob.task.ContinuousTask;
import blob.util.Supplier;

public final class SessionV1 extends BaseSession {

	public SessionV1(SessionConfigV1 config) {
		super(config);
	}

	@Override
	public final BatchBuilder createLevels(Selection selection) {
		ContinuousTask chManager = new ContinuousTask(this, selection);
		initSlots(chManager);
		return chManager;
	}

	@Override
	public final Supplier.Function2<SiMessageFormatter, ChannelBuilder<?>> initDocument() {
		return SendIndexTextMap::new;
	}
}
