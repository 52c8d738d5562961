/*
 * Binds a two-voice pitch shifter: reset() builds a list node keyed "ch" holding two PitchBand
 * children, attaches it, then binds mix to fxLevel and the low and high cuts to channels 10 and
 * 11. Each PitchBand takes five consecutive channels starting at its offset, so offsets 0 and 5
 * cover channels 0 to 9 without overlap.
 */
package blob.effects5;

import blob.ek.LinearAxis;
import blob.rack2.ModuleCategory;
import blob.ep.DecibelAxis;
import blob.fx.EffectSlotBase;
import blob.fx.EffectsBlock;
import blob.model3.Model;
import blob.mixer13.ParamKeys;
import blob.mixer34.DataModelNode;
import blob.mixer34.ListModel;

public final class DualPitch extends EffectSlotBase {

	public DualPitch(EffectsBlock bank) {
		super(bank);
	}
	
	@Override
	public void reset() {
		
		DataModelNode g = new ListModel();
		g.getProperties().name = "ch";
		g.getProperties().key = "ch";
		
		g.addChild(new PitchBand(bank,0),false);
		g.addChild(new PitchBand(bank,5),false);
		
		addChild(g, false);
		
	
		setParam(ParamKeys.mix, bank.fxLevel);
		setParam("lc", bank.channels[10].floatBinding(new HallReverbEffect.LoCutParam()));
		setParam("hi", bank.channels[11].floatBinding(new HallReverbEffect.HiCutParam()));
	}
	
	public static final class PitchBand extends DataModelNode {
		
		/**
		 * Channel o holds semitones, o+1 cents, o+2 delay, o+3 pan and o+4 level; moving an offset
		 * or adding a third band means moving the cut channels too.
		 */
		public PitchBand(EffectsBlock bank, int o) {
		
			setParam("semitones", bank.channels[o].floatBinding(new LinearAxis(-12,12,1f,"",0,"SEMITONES",0)));
			
			setParam("cent", bank.channels[o+1].floatBinding(new LinearAxis(-50,50,1f,"",0,"CENT",0)));
			
			setParam("delay", bank.channels[o+2].floatBinding(new LinearAxis(0,500,1f," ms",0,"DELAY",0)));
			
			setParam("pan",bank.channels[o+3].floatBinding(new RoomReverb.FeedParam("PAN")));
			Model level = bank.channels[o+4].floatBinding(new DecibelAxis.DecibelRuler() {
				@Override
				public String getLabel() {
					return "LEVEL";
				}
			});
			setParam(ParamKeys.level,level);
		}
		
	}

	@Override
	public String getModuleName() {
		return "Dual Pitch";
	}

	@Override
	public ModuleCategory getCategory() {
		return ModuleCategory.PITCH;
	}

	@Override
	public String getTag() {
		return "wing_fx_d-pitch_sm";
	}

}
