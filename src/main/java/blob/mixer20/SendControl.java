/*
 * Creates the parameters of one send slot for a channel. Each add method builds a model under a
 * "4/<n>/" key ending in the view count and send index, binds it to the slot and registers it with
 * the view's lookup.
 */
package blob.mixer20;

import blob.fxrouting.FxRoutingModule;
import blob.scale.BaseScale;
import blob.view2.TableView;

public final class SendControl
{
    final SendSlot slot;

    private final TableView owner;
    private final int index;

    public SendControl(TableView owner, int channel, int index)
    {
        this.owner = owner;
        this.index = index;
        slot = new SendSlot(channel);
    }

    public final void addLevelParam()
    {
        // The level key "4/10/" pairs with phase and send index; the level starts at the scale's floor.
        var lvlTap = owner.channelSet.adapterFactory.forFloat(
            "4/10/" + owner.count + "/" + index, owner.clock.levelScale.fractionToValue(0F), owner.clock.levelScale);
        slot.setLevel(lvlTap);
        owner.lookup.addHandler(lvlTap);
    }

    public final void addMuteParam()
    {
        var muteTap = owner.channelSet.adapterFactory.forBoolean(
            "4/9/" + owner.count + "/" + index, true);
        slot.setOn(muteTap);
        owner.lookup.addHandler(muteTap);
    }

    public final void addModeParam(BaseScale modeScale)
    {
        var mode = owner.channelSet.adapterFactory.forIntFormatter("4/11/" + owner.count + "/" + index, 0, modeScale);
        slot.setTap(mode);
        owner.lookup.addHandler(mode);
    }

    public final void addPanParam()
    {
        // Pan starts at 37f on the clock's pan scale; TrackBuilder adds it only for stereo
        // channels.
        var pan = owner.channelSet.adapterFactory.forFloat("4/12/" + owner.count + "/" + index, 37f, owner.clock.pan);
        slot.setPan(pan);
        owner.lookup.addHandler(pan);
    }
}
