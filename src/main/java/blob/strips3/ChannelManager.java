/*
 * Creates one strip builder per channel group of the source model, picking the builder type by
 * comparing group identity. Every builder created here, and the FX send builder, shares one
 * `ChannelMap`.
 */
package blob.strips3;

import blob.mapping2.ChannelMap;
import blob.mixer14.Channel;
import blob.pipeline.BatchBuilder;
import blob.pipeline.ChannelBuilder;
import blob.plugin2.PluginController;
import blob.slots2.Selection;
import blob.siview.SiMessageFormatter;
import blob.task.DcaTask;
import blob.util.Supplier;

public class ChannelManager extends BatchBuilder<PluginController>{

	public final FxSendChannel<?> fxSend;
	/**
	 * Shared by every builder this manager creates, so they all write into one map.
	 */
	private final ChannelMap channelMap = new ChannelMap();

	public ChannelManager(PluginController paramSwingEngine, Selection paramSlot){
		super(paramSwingEngine, paramSlot);
		// Built once, in the constructor, from the owner's FX send group. It is not built through
		// `createBuilder`.
		fxSend = new FxSendChannel<>(this, ownerData.fxSendType, channelMap);
	}

	/**
	 * Groups are matched by reference, not by equality. A group that is none of the six listed
	 * returns null.
	 */
	@Override
	public final ChannelBuilder<PluginController> createBuilder(Channel group){
		// Each call asks the source for its formatter factory, and the new builder receives it.
		Supplier.Function2<SiMessageFormatter, ChannelBuilder<?>> factory = source.initDocument();
		if(group == source.model.inputType) return new ChannelStrip(this, group, channelMap, factory);
		if(group == source.model.auxType) return new StereoChannel(this, group, channelMap, factory);
		if(group == source.model.mixType) return new MixChannel(this, group, channelMap, factory);
		if(group == source.model.matrixType) return new MatrixChannel(this, group, channelMap, factory);
		if(group == source.model.mainType) return new ChannelList(this, group, channelMap, factory);
		if(group == source.model.dcaType) return new DcaTask(this, group, channelMap, factory);
		return null;
	}

	/**
	 * Passed to `CurveGroup` when input strips build their EQ part.
	 */
	public boolean isEnabled(){
		return false;
	}
}
