/*
 * Reads flags from a part's settings and installs the optional components they ask for on a scene.
 * A positive "fx" adds that many effect engines, "cues" adds a CueModule, and "v645" adds four
 * mute groups.
 */
package blob.vi;

import blob.adapter2.AdapterFactory;
import blob.cuelist.CueModule;
import blob.paths.EventRouter;
import blob.model3.Model;
import blob.multifx.MultiFxBank;
import blob.mutegroup.MuteGroupBase;
import blob.mutegroup.MuteGroupItem;
import blob.device10.PartBase;
import blob.preset.Preset;
import blob.busmixer.SceneBase;
import blob.settings.AppSettings;

public final class EffectConfigurator
{
	private final PartBase effect;
	
	public EffectConfigurator(PartBase effect)
	{
		this.effect = effect;
	}
	
	public final void configure(SceneBase scene, AppSettings settings)
	{
		// optional multi-effect bank
		int fxCount;
		// A missing or zero "fx" value leaves the effects untouched; for example, a value of 4
		// builds a bank of four engines.
		if ((fxCount = effect.getSettings().getInt("fx", 0)) > 0)
			scene.setEffects(new MultiFxBank(scene,fxCount));
		// optional cue processor
		if (effect.getSettings().getBoolean("cues", false))
			scene.channelDsp = new CueModule(scene);

		AdapterFactory clock = scene.adapterFactory;
		EventRouter router = scene.getController();

		// optional mute groups
		if (effect.getSettings().getBoolean("v645", false))
		{
			MuteGroupBase[] groups = new MuteGroupBase[4];
			// all group params are in the same block
			int base = Preset.paramBase(4012);
			for (int i=0; i<groups.length; i++)
			{
				// Group i takes offset i in the 4012 block, so groups 0 to 3 use offsets 0 to 3.
				// Each defaults to false and is registered with the router before being wrapped.
				Model<Boolean> model = clock.forBoolean(Preset.format(base, i), false);
				router.addHandler(model);
				groups[i] = new MuteGroupItem(model, i, settings);
			}
			scene.setMuteGroups(groups);
		}
	}
}
