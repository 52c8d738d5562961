package blob.trackpanels;

import blob.balance.BalanceLaw;
import blob.balance.ToggleGroup;
import blob.mixer13.ParamKeys;
import blob.model3.Model;
import blob.sends.SendSlot;
import blob.stereo.LinkedPair;

/**
 * One send of a track's sends panel: level, on and tap as any send, plus its meter and, for a
 * stereo track sending to a mono bus, the linked level pair and its balance.
 */
public final class SendStrip extends SendSlot {

    public Model<Float> meter;
    /** The two levels of a stereo send to a mono bus, or null. */
    public LinkedPair<Float> pair;
    /** The level this send follows. */
    public Model<Float> linkedLevel;
    /** How the pair's levels make a balance, or null without a pair. */
    public BalanceLaw balanceLaw;
    /** The pair's balance, or the level itself for a mono send. */
    public Model<Float> balanceModel;

    public SendStrip(int sendIndex) {
        super(sendIndex);
    }

    public void setMeter(Model<Float> meter) {
        this.meter= meter;
        setParam(ParamKeys.meter.toString(), meter);
    }

    /**
     * Whether the send's pan slot shows the pair's balance. While balanced the pair's levels move
     * apart through the balance, so the level no longer drives the second level directly.
     */
    public void setBalanced(boolean balanced) {
        if (pair != null) pair.setLinks(!balanced, false);
        setPan(balanced ? balanceModel : null);
    }

    /** The group becomes the send's on switch, so it switches every member with it. */
    public void setEnabledGroup(ToggleGroup group) {
        setOn(group);
    }
}
