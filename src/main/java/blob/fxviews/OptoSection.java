package blob.fxviews;

import blob.base2.FloatBoolConverter;
import blob.channel.ChannelPanelBase;
import blob.compressor4.TransientSection;
import blob.effect7.BaseEffect;
import blob.element.LayoutItem;
import blob.mixer37.MixerBase;
import blob.model3.Model;
import blob.screen2.ScreenManager;
import blob.track.Track;
import blob.wing.OptoPanel;

/**
 * Card of the "Opto" dynamics type (mode code 6, built as a TransientSection): the opto panel's
 * three knobs, its attack and recovery LEDs, its transient and burn LEDs and its meter.
 */
public final class OptoSection extends ChannelPanelBase {
    private final OptoPanel panel = new OptoPanel(context8);

    public OptoSection(ScreenManager screenManager) {
        super(screenManager);
        addChild(panel);
    }

    @Override
    public final LayoutItem createContent() {
        return panel;
    }

    private void bindEffect(BaseEffect effect, Track track) {
        super.loadEffect(effect, track);
        // TransientSection sets the ratio through a RatioCurve, the peak reduction as the
        // threshold and the "Output" gain; BaseEffect hands them out as getTone, getPan and getGain.
        panel.knobGain.attachSource(effect.getTone());
        panel.knobPeak.attachSource(effect.getPan());
        panel.knobOutput.attachSource(effect.getGain());
        // Attack and recovery are Fast/Med/Slow choices (0, 1, 2, scales "oA" and "oR"): one LED per
        // choice, lit while the choice is selected, as Limiter76 does for its ratio buttons.
        Model<Float> attack = effect.getBinding(TransientSection.ATTACK_MODE);
        panel.ledStrip1.bindValue(new FloatBoolConverter(attack, 0.0F));
        panel.ledStrip2.bindValue(new FloatBoolConverter(attack, 1.0F));
        panel.ledStrip3.bindValue(new FloatBoolConverter(attack, 2.0F));
        Model<Float> recovery = effect.getBinding(TransientSection.RECOVERY_MODE);
        panel.ledStrip4.bindValue(new FloatBoolConverter(recovery, 0.0F));
        panel.ledStrip5.bindValue(new FloatBoolConverter(recovery, 1.0F));
        panel.ledStrip6.bindValue(new FloatBoolConverter(recovery, 2.0F));
        // Burn and transient in the order the section and the console's point offsets (2, 3) give.
        panel.ledStrip7.bindValue(effect.getBinding(TransientSection.BURN));
        panel.ledStrip8.bindValue(effect.getBinding(TransientSection.TRANSIENT));
        // The left needle follows the effect's meter, like the other dynamics cards. The right one
        // stays unbound: the effect offers no second meter.
        panel.transferCurveLeft.source = effect.inputs;
    }

    @Override
    public final void bindItem(BaseEffect node, Track track, MixerBase mixer) {
        bindEffect((BaseEffect) node, track);
    }
}
