/*
 * Adds follow-selection settings to the extended session. configureChannels registers the follow
 * object with the locator. applySettings copies three saved booleans into it, and
 * createKeyedSettings offers the same three keys as user settings, so the key strings in both
 * methods must match. Follow settings come from ControlState, and effects blocks use
 * FinalEffectsBlock.
 */
package blob.sessions;

import blob.wing2.ChannelMatrixSends;
import blob.fx.EffectBankList;
import blob.fx.FinalEffectsBlock;
import blob.mixer37.FollowSettings;
import blob.setup5.ControlState;
import blob.settings3.KeyedSetting;
import blob.rack2.Rack;
import blob.settings.AppSettings;

import java.util.List;

public class FollowMixerSession
        extends ExtendedMixerSession {

    public FollowMixerSession(
            ChannelMatrixSends a) {
        super(a);
    }

    @Override
    public void configureChannels(
            AppSettings a) {
        super.configureChannels(a);
        locator.register(follow);
    }

    @Override
    public final FollowSettings createFollowSettings() {
        return new ControlState(this);
    }

    @Override
    public final void applySettings(
            AppSettings a) {
        super.applySettings(a);
        // Headless sessions keep the base settings but push nothing into the follow object.
        if (a.projectState.headless) {
            return;
        }

        // Key names differ from the getter names. "followChSelect" sets getSoloFollowChannel,
        // "mixerFollowChSelect" sets getChFollowSolo, and "followMixSelect" sets getSoloFollowSof.
        // Each defaults to false when absent.
        boolean b =
                a.extraSettings.getBoolean("followChSelect", false);
        follow.getSoloFollowChannel().setValue(b, this);

        boolean c = a.extraSettings.getBoolean(
                "mixerFollowChSelect", false);
        follow.getChFollowSolo().setValue(c, this);

        boolean d = a.extraSettings.getBoolean(
                "followMixSelect", false);
        follow.getSoloFollowSof().setValue(d, this);
    }

    @Override
    public final List<KeyedSetting> createKeyedSettings() {
        // The three entries are added after the base class's list, so base settings come first.
        List<KeyedSetting> list =
                super.createKeyedSettings();
        list.add(new KeyedSetting(
                "followChSelect",
                "Follow Mixer CH select")
                .withTag("followMixerChSel.help"));
        list.add(new KeyedSetting(
                "mixerFollowChSelect",
                "Mixer follow App CH").withTag(
                "mixerFollowAppChSel.help"));
        list.add(new KeyedSetting(
                "followMixSelect",
                "Follow SoF select").withTag(
                "followMixerMixSel.help"));
        return list;
    }

    @Override
    public final Rack<?> createEffects() {
        return new EffectBankList(this,
                FinalEffectsBlock::new);
    }

}
