/*
 * Channel builder for mix access channels. The constructor asks the supplied function for an
 * OscAddressMap built around this node. The mask flag binds to that map's curveTo path. The
 * section factories build widgets only when hasChannel reports the matching number, and several
 * sections are always left empty.
 */
package blob.mixaccess;

import blob.console5.ConsoleModel;
import blob.effect7.IntControl;
import blob.equalizer4.BandEditor;
import blob.equalizer4.ParamGroup;
import blob.mapping2.ChannelMap;
import blob.mixer13.ChannelSettings;
import blob.mixer13.DelaySettings;
import blob.mixer13.DynamicsSettings;
import blob.mixer13.GateModule;
import blob.mixer13.MuteDcaGroups;
import blob.mixer13.PreFilter;
import blob.mixer14.Channel;
import blob.model3.Model;
import blob.osc2.OscAddressMap;
import blob.pipeline.ChannelBuilder;
import blob.sends.SendGroupBuilder;
import blob.tool.DocumentTool;
import blob.track.Slot;
import blob.util.Supplier;
import blob.widget4.GradientModule;
import blob.widget4.IndicatorFactory;
import blob.widget4.LabelModule;
import blob.widget4.RingFactory;
import blob.widget4.ShapeGroupFactory;
import blob.widget4.StateToggle;

/** Channel builder for channels reached through mix access */
public final class MixAccessNode
	extends ChannelBuilder<DocumentTool> {
	public final OscAddressMap access;

	public MixAccessNode(final MixAccessFactory parent, final Channel channel, final ChannelMap factory,
						 final Supplier.Function2 config)
	{
		super(parent, channel, factory);
		// The function receives this node while its constructor is still running, after super has
		// set the channel, factory and parent fields.
		access = (OscAddressMap) config.get(this); }
	@Override public final Model<Boolean> createMaskFlag() {
		// A boolean model on the curveTo address with default false; registering it with lookup
		// lets incoming values reach it.
		final Model maskFlag = channelSet.adapterFactory.forBoolean(access.curveTo(), false);
		lookup.addHandler(maskFlag);
		return maskFlag; }


	@Override public final Slot createConfig() {
		final Slot slot;
		(slot = super.createConfig()).muted = ((ConsoleModel) channelSet.model).isSendActive(
			channel.group, sequence);
		return slot; }

	@Override public final ChannelSettings createParams() {
		// Parameters are shown only as a label holding the text from describe().
		final String description = describe();
		return new LabelModule(this, description).build(); }
	@Override public final PreFilter createStyle() {
		// Returns null, meaning no style section, unless hasChannel(1) holds.
		return hasChannel(1) ? new IndicatorFactory(this).build() : null; }


	@Override public final SendGroupBuilder<?> createExtra() { return new ShapeGroupFactory(this); }
	/**
	 * The gradient here and the toggle in createFilterC both depend on hasChannel(3);
	 * createFilterB always returns null.
	 */
	@Override public final IntControl createFilterA() { return hasChannel(3) ? new GradientModule(this).build() : null; } @SuppressWarnings("SameReturnValue") @Override public final GateModule createFilterB() { return null; } @SuppressWarnings("SameReturnValue") @Override public final IntControl createFilterC() {
		return hasChannel(3) ? new StateToggle(this).build() : null; } @SuppressWarnings("SameReturnValue") @Override public final DynamicsSettings createFilterD() { return null; } @Override public final BandEditor createFilterF() {
		// The ring editor is built only when hasChannel(4) holds.
		return hasChannel(4) ? new RingFactory(this).build() : null; } @SuppressWarnings("SameReturnValue") @Override public final ParamGroup createFilterH() {
		return null; } @SuppressWarnings("SameReturnValue") @Override public final DelaySettings createFilterI() { return null; } @SuppressWarnings("SameReturnValue") @Override public final MuteDcaGroups createHeader() { return null; }

}
