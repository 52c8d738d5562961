/*
 * Editor for a GraphicEqEffect: an expandable gain view fills the center, with a TruEQ toggle and
 * an RTA window in a left column. layoutItems sends a note-on with 3 to the listener, binds the
 * controls and, when the RTA is enabled, selects the channel whose insert targets this module.
 * dispose sends the matching note-off, and setExpanded forwards only to the gain view.
 */
package blob.dynamicsui;

import blob.base2.IntMatchBinding;
import blob.mixer13.InsertSlot;
import blob.mixer13.InsertSlot.SendInfo;
import blob.mixer10.ContentLayout;
import blob.abs.ColumnLayout;
import blob.abs.DockLayout;
import blob.abs.LinearLayout;
import blob.ui.Metrics;
import blob.mixer37.MixerBase;
import blob.rack2.Module;
import blob.fx4.ParamSlot;
import blob.effects5.GraphicEqEffect;
import blob.screen2.ScreenManager;
import blob.rta.RtaWindow;
import blob.buttons.ToggleButton;
import blob.track.Track;
import blob.element.LayoutItem;
import blob.chart.Expandable;

public final class TruEqModule extends ContentLayout {

    private final Expandable gain = new Expandable(screenMgr);
    private final ToggleButton truEq = new ToggleButton(screenMgr, "TruEQ");
    private final RtaWindow filter = new RtaWindow(screenMgr);

    public TruEqModule(ScreenManager screenManager) {
        super(screenManager);
        addChild(gain);
        addChild(filter);
        addChild(truEq);
    }

    @Override
    public void setExpanded(boolean expanded) {
        gain.setExpanded(expanded);
    }

    @Override
    public void layoutItems(Module<?> module, ParamSlot slot, int index, MixerBase<?> mixer) {
        // Paired with the onNoteOff in dispose, which uses the same 3 and an empty array.
        this.listener.onNoteOn(3, new int[0]);
        final GraphicEqEffect effect = (GraphicEqEffect) module;
        this.gain.setData(effect, mixer);
        // The TruEQ toggle reads effect.type through IntMatchBinding (1, 0).
        this.truEq.setStateValue(new IntMatchBinding(effect.type, 1, 0));
        this.filter.setMixer(mixer);
        this.applyRouting(module, mixer);
    }

    @Override
    public void dispose() {
        super.dispose();
        // The listener may be null here, and the note-off is then skipped.
        if (this.listener != null) {
            this.listener.onNoteOff(3, new int[0]);
        }
    }

    // Points the RTA at the channel whose insert hosts this module.
    private void applyRouting(Module<?> module, MixerBase<?> mixer) {
        // Returns at once when the RTA is off, leaving its selected channel as it was. The RTA
        // comes from the mixer field, while the channels are taken from the mixer parameter.
        if (!this.mixer.rta.enabled.getValue()) {
            return;
        }
        // Scans every insert of every channel for send info whose target is this same module
        // object. The first match selects that channel's route index and ends the search, and
        // inserts without send info are skipped.
        for (Track track : mixer.channels) {
            for (InsertSlot insert : track.getInserts()) {
                final SendInfo info = insert.getSendInfo();
                if (info != null) {
                    if (info.target == module) {
                        this.mixer.rta.selectChannel(track.route.index);
                        return;
                    }
                }
            }
        }
    }

    @Override
    public LayoutItem createContent() {
        DockLayout dock = new DockLayout(Metrics.unit);

        LinearLayout column = new ColumnLayout(0, Metrics.unit);
        column.addChild(this.truEq);
        column.addChild(this.filter);
        dock.setLeft(column.build());

        // The gain view takes the center of the dock, beside the left column.
        dock.center = this.gain;
        return dock.build();
    }
}
