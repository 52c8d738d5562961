/*
 * Builds the parameter sections of one channel strip. Each create method checks hasChannel with a
 * number from ChannelLayout and returns null when the strip's channel type is not listed for it.
 * Otherwise it builds models through channelSet.adapterFactory from the strip's ParameterPaths and
 * registers each with lookup.addHandler so incoming values reach them. Larger sections are
 * delegated to module classes, and their build result is returned.
 */
package blob.channel11;

import blob.adapter2.BindableAdapter;
import blob.equalizer4.Band;
import blob.equalizer4.BandEditor;
import blob.equalizer4.BandNode;
import blob.equalizer4.BandNode.LowCutBand;
import blob.equalizer4.ParamGroup;
import blob.effect7.IntControl;
import blob.dynamics9.EffectProcessor;
import blob.mapping2.ChannelMap;
import blob.mixer13.ChannelSettings;
import blob.mixer13.DefaultSourceRouting;
import blob.mixer13.DelaySettings;
import blob.mixer13.DynamicsSettings;
import blob.mixer13.GateModule;
import blob.mixer13.GroupSetBuilder;
import blob.mixer13.MuteDcaGroups;
import blob.mixer13.PreFilter;
import blob.mixer13.SignalGroupSink;
import blob.mixer14.Channel;
import blob.model3.Model;
import blob.ember.ParameterPaths;
import blob.pipeline.ChannelBuilder;
import blob.routing17.Routable;
import blob.routing17.RouteKey;
import blob.sends.SendGroupBuilder;
import blob.ep.SignalSourceList.SignalSourceListProvider;
import blob.link3.AbstractSendToggle;
import blob.modules.ThreeModeDynamicsModule;
import blob.modules.TwoModeDynamicsModule;
import blob.modules.LevelListModule;
import blob.modules.SendsModule;
import blob.modules.PairToggleModule;
import blob.modules.NodeSetModule;
import blob.util.Supplier.Function2;
import blob.validation.MaxLengthValidator;
import blob.validation.NullOption;
import blob.validation.Validator;

public final class ChannelStrip extends ChannelBuilder<EffectProcessor>
{
	public final ParameterPaths parameters;

	/**
	 * Label validators: a null option plus a maximum length of 8, applied to the name property in
	 * createParams.
	 */
	public static final Validator[] defaultProcessors = new Validator[] {new NullOption(), new MaxLengthValidator(8)};

	public ChannelStrip(ChannelProcessor proc, Channel input, ChannelMap layout, Function2 ord)
	{
		super(proc, input, layout);
		// ord is called with this strip and must return a ParameterPaths, or the cast throws
		// ClassCastException.
		this.parameters = (ParameterPaths) ord.get(this);
	}

	@Override
	public final Model<Boolean> createMaskFlag()
	{
		// Defaults to false; the same maskFlag path is also handed to GroupSetBuilder in
		// createHeader.
		final Model<Boolean> out = this.channelSet.adapterFactory.forBoolean(this.parameters.maskFlag(), false);
		this.lookup.addHandler(out);
		return out;
	}

	@Override
	public final ChannelSettings createParams()
	{
		// describe() gives the adapter's label, while the property itself starts as an empty
		// string.
		final String label = this.describe();
		final ChannelSettings out = new ChannelSettings();
		final Model<String> sProp = this.channelSet.adapterFactory.forString(this.parameters.label(), "", defaultProcessors);
		this.lookup.addHandler(sProp);
		{
			out.setName(new BindableAdapter<String>(sProp, label));
		}
		{
			if(this.hasChannel(6))
			{
				// A stereo strip gets two entries in each source group and a mono strip one, with
				// inputA(a) and inputB(a) giving each entry its own path.
				final int inputCount = channel.stereo ? 2 : 1;
				final Routable[] specA = new Routable[inputCount];
				final Routable[] specB = new Routable[inputCount];

				for(int a = 0; a < inputCount; a++)
				{
					// Source A defaults to sequence + 1, so the strip with sequence 0 starts on
					// source 1 and sequence 5 on source 6; source B defaults to 0.
					Model<Integer> model0 = this.channelSet.adapterFactory.forIntConverter(this.parameters.inputA(a),
					                                                           this.sequence + 1,
					                                                           ls());
					this.lookup.addHandler(model0);
					Model<Integer> model1 = this.channelSet.adapterFactory.forIntConverter(this.parameters.inputB(a), 0, ls());
					this.lookup.addHandler(model1);
					specA[a] = new RouteKey(model0, "");
					specB[a] = new RouteKey(model1, "");
				}

				final SignalGroupSink groupA = new SignalGroupSink("A", specA);
				final SignalGroupSink groupB = new SignalGroupSink("B", specB);

				out.setSources(new SignalGroupSink[] {groupA, groupB});

				// The A/B select switch defaults to 0 and converts through the clock's "sS"
				// parameter.
				Model<Integer> sSProp = this.channelSet.adapterFactory.forIntConverter(this.parameters.inputAssignSwitch(), 0,
				                                                           this.clock.getParam("sS"));

				this.lookup.addHandler(sSProp);
				out.setSourceSelect(sSProp);
			}
		}
		return out;
	}

	private SignalSourceListProvider ls()
	{
		// A fresh provider per call, so each source model gets its own list over channelSet and
		// output.
		return new SignalSourceListProvider(this.channelSet, this.output, 0);
	}

	@Override
	public final PreFilter createStyle()
	{
		// The pre-filter exists only for types listed under 7; without it, invert, trim and the
		// low-cut band are all skipped.
		if(!this.hasChannel(7)) return null;

		PreFilter out = new DefaultSourceRouting();
		{
			Model<Boolean> iProp = this.channelSet.adapterFactory.forBoolean(this.parameters.invert(), false);
			this.lookup.addHandler(iProp);
			out.setInvert(iProp);

			Model<Float> iOption = this.channelSet.adapterFactory.forFloatDefault(this.parameters.trim(), this.clock.trim);
			this.lookup.addHandler(iOption);
			out.setTrim(iOption);

			if(this.hasChannel(11))
			{
				BandNode highPass = new LowCutBand();
				{
					Model<Boolean> iEnabled = this.channelSet.adapterFactory.forBoolean(this.parameters.bandEnabled(),
					                                                             false);
					highPass.setEnabled(iEnabled);
					// The handlers registered are the models read back from the band after
					// setting, not the local variables.
					this.lookup.addHandler(highPass.getEnabled());

					Model<Float> iFrequency = this.channelSet.adapterFactory.forFloatDefault(this.parameters.bandFreq(),
					                                                               this.clock.lowCutFreq);
					highPass.setFreq(iFrequency);
					this.lookup.addHandler(highPass.getFreq());
				}
				out.setFilters(new Band[] {highPass});
			}
		}
		return out;
	}

	@Override
	public final SendGroupBuilder<?> createExtra()
	{
		return new SendsModule(this);
	}

	@Override
	public final IntControl createFilterA()
	{
		return this.hasChannel(3) ? new ThreeModeDynamicsModule(this).build() : null;
	}

	/**
	 * Always null for this strip, as is createFilterD.
	 */
	@Override
	public final GateModule createFilterB() {return null;}

	@Override
	public final IntControl createFilterC()
	{
		return this.hasChannel(4) ? new TwoModeDynamicsModule(this).build() : null;
	}

	@Override
	public final DynamicsSettings createFilterD() {return null;}

	@Override
	public final BandEditor createFilterF()
	{
		return this.hasChannel(5) ? new NodeSetModule(this).build() : null;
	}

	@Override
	public final ParamGroup createFilterH()
	{
		return this.hasChannel(12) ? new LevelListModule(this).build() : null;
	}

	@Override
	public final DelaySettings createFilterI()
	{
		// Delay needs number 8; its on switch defaults to false and its time to the clock's
		// delayTime.
		if(!this.hasChannel(8)) return null;

		DelaySettings out = new DelaySettings();
		{
			Model<Boolean> iOn = this.channelSet.adapterFactory.forBoolean(this.parameters.delayOn(), false);
			this.lookup.addHandler(iOn);
			out.setOn(iOn);

			Model<Float> iTime = this.channelSet.adapterFactory.forFloatDefault(this.parameters.delayTime(),
			                                                          this.clock.delayTime);

			this.lookup.addHandler(iTime);
			out.setTime(iTime);
		}
		return out;
	}

	@Override
	public final MuteDcaGroups createHeader()
	{
		// Method references pass the path getters for mask and DCA flags rather than fixed paths.
		if(this.hasChannel(9)) return new GroupSetBuilder<>(this, this.parameters::maskFlag, this.parameters::dcaFlag)
				.build();
		return null;
	}

	@Override
	public final AbstractSendToggle createFooter()
	{
		// The pair toggle needs number 1 and is skipped for the last strip of its channel type:
		// with length 8, sequence 7 gets null.
		return this.hasChannel(1) && this.sequence != channel.length - 1 ? new PairToggleModule(this)
				.build() : null;
	}
}
