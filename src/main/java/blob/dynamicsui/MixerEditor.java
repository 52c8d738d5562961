/*
 * Edits a channel-strip module as three stages: compressor, equalizer and level. Each stage is a
 * section panel that is added as a child and also returned as a band. layoutItems casts the module
 * to VintageChannelStrip and hands each section its matching part, so any other module type throws
 * ClassCastException.
 */
package blob.dynamicsui;

import blob.eqpanel.FilterPanel;
import blob.scene5.Actor;
import blob.fx4.ParamSlot;
import blob.mixer37.MixerBase;
import blob.effects5.VintageChannelStrip;
import blob.rack2.Module;
import blob.screen2.ScreenManager;

public final class MixerEditor extends MultiStageModule {
	private final ModeSelectorPanel compSection;
	private final FilterPanel eqSection;
	private final StereoPanel levelSection;

	public MixerEditor(ScreenManager screenManager) {
		super(screenManager, new String[]{"Comp", "EQ", "Level"});
		compSection = new ModeSelectorPanel(screenManager);
		eqSection = new FilterPanel(screenManager);
		levelSection = new StereoPanel(screenManager);
		addChild(compSection);
		addChild(eqSection);
		addChild(levelSection);
	}

	@Override
	protected Actor[] createBands() {
		// Band order matches the stage names passed to the superclass: Comp, EQ, Level.
		return new Actor[]{compSection, eqSection, levelSection};
	}

	@Override
	public void layoutItems(Module<?> mdl, ParamSlot tbl, int layout, MixerBase<?> mixer) {
		VintageChannelStrip strip = (VintageChannelStrip) mdl;
		compSection.updateControls(strip.compressor, null);
		eqSection.bindSettings(strip.equalizer);
		levelSection.updateControls(strip.level, null);
	}
}
