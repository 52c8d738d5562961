package blob.console9;

import blob.no.GraphNodeFactory;

public final class TapParamFactory extends blob.sends.SendSlotFactory<GraphNodeFactory> {
	public TapParamFactory(GraphNodeFactory nodeFactory, blob.mixer14.Channel channel) {
		super(nodeFactory, channel);
	}

	@Override
	public final blob.sends.SendSlot getSendAt(int index) {
		// The send index is absolute: channel offset plus the local index, e.g. offset 8, index 3
		// gives 11.
		TapParam param = new TapParam(this.position.start + index);
		param.setLevel(this.floatParam(this.factory.graphLinker.sendLevel(this.position, index), this.io.getScale("sendsLevel")));
		param.setOn(this.boolParam(this.factory.graphLinker.sendEnable(this.position, index), true));
		blob.model3.Model tap = this.paramSource.forIntConverter(this.factory.graphLinker.preFadeIn(this.position, index), 0, param);
		param.setTap(tap);
		this.registry.addHandler(tap);
		// Pan is shared by each pair of sends and bound on the even one
		if (index % 2 == 0) {
			// Binds the pan of this even index, so sends 0 and 1 share the pan stored on send 0; odd
			// sends get no pan of their own.
			blob.model3.Model pan = this.paramSource.forFloat(this.factory.graphLinker.sendPan(this.position, index), 0.0F, this.io.pan);
			param.setPan(pan);
			blob.timing3.BindingHelper.refreshFloat(pan, null);
			this.registry.addHandler(pan);
		}
		return param;
	}
}
