/*
 * Wires together this device's parts. It supplies the channel manager, an `AddressMap` factory for
 * each builder, a `MemoryLayout` for the model and for the channel processors, and a
 * `SysexReceiver` as the scene model.
 */
package blob.synth;

import blob.addressmap.AddressMap;
import blob.memorylayout.MemoryLayout;
import blob.mixer31.AbstractMixer;
import blob.mixer32.ListenerHub;
import blob.pipeline.BatchBuilder;
import blob.pipeline.ChannelBuilder;
import blob.plugin2.PluginController;
import blob.receiver.SysexReceiver;
import blob.slots2.Selection;
import blob.siexp.SiExpressionDevice;
import blob.siview.SiMessageFormatter;
import blob.strips3.ChannelManager;
import blob.synthhost.SynthHost;
import blob.util.Supplier;

public final class SynthEngine extends PluginController{

	public SynthEngine(SynthHost paramSwingReceiver){
		super(paramSwingReceiver);
	}

	@Override
	public final BatchBuilder createLevels(Selection paramSlot){
		// The manager is passed to `initSlots` before it is returned.
		ChannelManager localChannelGroupComposite = new ChannelManager(this, paramSlot);
		initSlots(localChannelGroupComposite);
		return localChannelGroupComposite;
	}

	@Override
	public final Supplier.Function2<SiMessageFormatter, ChannelBuilder<?>> initDocument(){
		// A constructor reference, so each builder that applies it gets its own `AddressMap`.
		return AddressMap::new;
	}

	@Override
	public final SiExpressionDevice initChannelProcessors(){
		// A new layout on each call, separate from the one `createModel` returns.
		return new MemoryLayout();
	}

	private SysexReceiver createReceiver(){
		return new SysexReceiver(this);
	}

	@Override
	public final ListenerHub createSceneModel(){
		return createReceiver();
	}

	@Override
	public final AbstractMixer createModel(){
		return new MemoryLayout();
	}
}
