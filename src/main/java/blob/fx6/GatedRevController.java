/*
 * Builds the OperatorSection for one gated-reverb slot from the voice's key set and wires a
 * combined gate-mode model into it. The constructor only stores its inputs; build does the work,
 * and each call creates fresh models and adds fresh handlers to the registry.
 */
package blob.fx6;

import blob.adapter.DelegatingModel;
import blob.ek.LinearAxis;
import blob.vj.DynamicsEffect;
import blob.cleq.EnvelopeGenerator;
import blob.cleq.VoiceBuilder;
import blob.clrack.VoiceLayout;
import blob.mixer13.ChannelBase;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.rack2.Rack;
import blob.refkey.RefKeys;
import blob.scale.Scale;

public final class GatedRevController extends ChannelBase<OperatorSection, DynamicsEffect> {
  /**
   * The constructor's mode argument lands in slot and its param argument in mode; every key and
   * envelope id below derives from mode alone.
   */
  public GatedRevController(DynamicsEffect voice, VoiceLayout layout, int mode, int param) {
    super(voice);
    this.keys = voice.settings;
    this.host = layout;
    this.slot = mode;
    this.mode = param;
  }

  public final OperatorSection build() {
    OperatorSection gro = new OperatorSection(this.host, this.slot, this.mode, this.context);
    gro.mix = floatParam(this.keys.rowKeyFor(mode), new LinearAxis(0.0F, 100.0F, 1.0F, " %", "Mix", 1.0F));
    gro.enabled = boolParam(this.keys.badgeKeyFor(mode), false);
    gro.params = new blob.effects9.ParamFactory[32];
    for (int a = 0; a < gro.params.length; a++) {
      blob.effects9.ParamFactory ej8 = new blob.effects9.ParamFactory(this.registry, this.keys.tileKeyFor(mode, a), 0f);
      this.registry.addHandler(ej8);
      gro.params[a] = ej8;
    }
    gro.operators = new OperatorSection.OperatorData[2];
    // Two operators, each with an enable flag defaulting to true and 31 level parameters sharing
    // the io.eqGain axis.
    for (int a = 0; a < gro.operators.length; ++a) {
      OperatorSection.OperatorData data = new OperatorSection.OperatorData();
      OperatorSection.OperatorData audited = data;
      audited.enabled = boolParam(this.keys.slotKeyFor(this.mode, a), true);
      for (int b = 0; b < 31; b++) {
        data.levels.add(floatParam(this.keys.cellKeyFor(mode, a, b), io.eqGain));
      }
      gro.operators[a] = data;
    }
    gro.envelopes = new EnvelopeGenerator[2];
    for (int points = 0; points < gro.envelopes.length; points++) {
      // Each mode value owns two consecutive envelope ids: mode 0 gives 38 and 39, mode 3 gives 44
      // and 45.
      int id = 38 + (mode << 1) + points;
      gro.envelopes[points] = new VoiceBuilder(this.context, id).build();
    }
    Model<Integer> modeModel = createParam(this.keys.modeKeyFor(mode), 0, (Scale) null);
    Model<Integer> typeModel = createParam(this.keys.colorKeyB(mode), 0, (Scale) null);
    // Both raw models start at 0; the section listens to the merged model and is seeded with its
    // current value.
    gro.modulator = new GateMode(typeModel, modeModel);
    gro.modulator.addListener(gro);
    gro.applyIndex(gro.modulator.getValue());
    return gro;
  }

  /**
   * Combines the type and mode parameters into one value: mode n is exposed as n + 1000,
   * and in mode 3 the type value is passed through.
   */
  static final class GateMode extends DelegatingModel {
    private final Model<Integer> modeParam;

    public GateMode(Model<Integer> src, Model<Integer> mode) {
      super(src);
      this.modeParam = mode;
    }

    @Override
    public final void attachSource() {
      super.attachSource();
      this.modeParam.addListener(this);
    }

    @Override
    public final void detachSource() {
      super.detachSource();
      this.modeParam.removeListener(this);
    }

    /**
     * A value of 1000 or more selects a mode and leaves the type untouched, so 1002 sets mode 2. A
     * lower value is a type, which only applies in mode 3, so mode is forced to 3 first; 1 gives
     * mode 3 with type 1.
     */
    private void applyMode(Integer val, Object originator) {
      if (val.intValue() >= 1000) {
        int mode = val.intValue() - 1000;
        this.modeParam.setValue(Integer.valueOf(mode), originator);
        return;
      }
      if (this.modeParam.getValue().intValue() != 3) {
        this.modeParam.setValue(Integer.valueOf(3), originator);
      }
      this.source.setValue(val, originator);
    }

    /**
     * Inverse of applyMode: mode 3 reports the raw type, and any other mode n reports n + 1000, so
     * mode 0 reads as 1000.
     */
    private Integer encodeMode() {
      if (this.modeParam.getValue().intValue() == 3) {
        return (Integer) this.source.getValue();
      }
      return Integer.valueOf(this.modeParam.getValue().intValue() + 1000);
    }

    @Override
    public final Object fromSource(Object val) {
      return encodeMode();
    }

    @Override
    public final void setValue(Object val, Object originator) {
      applyMode((Integer) val, originator);
    }
  }

  private final Rack<?> host;
  private final int slot;
  private final int mode;
  private final RefKeys keys;
}
