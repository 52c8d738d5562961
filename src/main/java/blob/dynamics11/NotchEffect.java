/*
 * Extends the crossover build with a selectable notch. The filter chain from the base build keeps
 * its two bands, a third notch band is added, and an integer selector switches between the pair
 * and the notch. Each new parameter is added to registry as a handler. The result is a
 * SidechainRouting holding the three-band equalizer, optionally fed through a SentinelCodec
 * choice.
 */
package blob.dynamics11;

import blob.base2.IntMatchBinding;
import blob.base2.NotBinding;
import blob.chain3.AbstractChainEffect;
import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.kx.SentinelCodec;
import blob.crossover.CrossoverBuilder;
import blob.crossover.SlopeFilter;
import blob.equalizer4.Band;
import blob.equalizer4.BandContainer;
import blob.equalizer4.BandNode;
import blob.equalizer4.Equalizer;
import blob.equalizer4.FilterFactory;
import blob.params7.IntegerParam;
import blob.mixer13.SourceChannel;
import blob.model3.Model;
import blob.param2.ZeroValue;
import blob.pipeline.ChannelBuilder;
import blob.prim.PrimitiveSpec;
import blob.util.ArrayUtils;

public final class NotchEffect extends CrossoverBuilder
{

  private final ZeroValue zeroValue;

  public NotchEffect(ChannelBuilder<?> builder, PrimitiveSpec spec, ZeroValue zeroValue)
  {
    super(builder, spec);
    this.zeroValue = zeroValue;
  }

  @Override
  public final SlopeFilter build()
  {
    SidechainRouting scr;
    // The context must be an AbstractChainEffect, or this cast throws ClassCastException.
    scr = new SidechainRouting(io.curve, factory.output, (AbstractChainEffect) this.context);
    SourceChannel g = super.build();
    BandContainer in = g.getFilterChain();

    // Selector parameter with default 0 and no scale.
    IntegerParam selector = new IntegerParam(this.registry,
      this.params.labelFor(this.params.baseIndex()), 0, (blob.scale.BaseScale) null);
    this.registry.addHandler(selector);

    // Type of band 0, default 4, offered as two filter choices.
    IntegerParam b1 = new IntegerParam(this.registry, this.params.labelFor(
      this.params.lowFilterIndex()), 4, () -> new ChoiceScale("Filter",
      new TextChoice[]{ FilterFactory.createFilter(3, 4), FilterFactory.createFilter(4, 6)}));
    this.registry.addHandler(b1);
    // filters
    in.getBands()[0].setType(b1);
    IntegerParam b2 = new IntegerParam(this.registry, this.params.labelFor(
      this.params.highFilterIndex()), 3, () -> new ChoiceScale("Filter",
      new TextChoice[]{ FilterFactory.createFilter(2, 3), FilterFactory.createFilter(5, 7)}));
    this.registry.addHandler(b2);
    // filters
    in.getBands()[1].setType(b2);
    // Notch frequency, default 0.0, using the io scale "scNotchFreq".
    Model sc = this.context.adapterFactory.forFloat(this.params.labelFor(this.params.notchFreqIndex()), 0.0F, this.io.getScale("scNotchFreq"));
    this.registry.addHandler(sc);
    BandNode nb;
    (nb = new BandNode.NamedBand(2, scr, "Notch", "Notch")).setFreq(sc);

    // selector value 0 enables the two filter bands, any other value the notch
    IntMatchBinding eb = new IntMatchBinding(selector, 0, 1);
    in.getBands()[0].setEnabled(eb);
    in.getBands()[1].setEnabled(eb);
    nb.setEnabled(new NotBinding(eb));
    Equalizer eq = new Equalizer();
    // The new equalizer follows the original chain's enable state and holds bands 0 and 1, then
    // the notch.
    eq.setEnabled(g.getFilterChain().getEnabled());
    eq.setBands(ArrayUtils.concat(in.getBands(), new Band[]{ nb}));
    scr.setFilterChain(eq);

    // Without a zeroValue, neither the choice parameter nor the SentinelCodec source is set.
    if (zeroValue != null)
    {
      Model param = choiceParam(this.zeroValue.labelFor(4096), -1, scr);
      scr.configuration = this.zeroValue;
      this.registry.addHandler(param);
      scr.setSource(new SentinelCodec(param, scr.currentRouteOffset()));
    }
    return scr;
  }
}
