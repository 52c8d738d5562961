/*
 * Base popup for setting the tap point of a track's sends, one row per send group with a label, a
 * selector and an Apply button. Subclasses supply the group size, the label's data source and the
 * SendVisitor that writes a choice to the mixer. Apply reads that row's selection, shows a
 * progress popup and runs the visitor on the shared worker executor, reporting timeouts and
 * interrupts in an error dialog.
 */
package blob.mixtools;

import blob.screen2.ScreenManager;
import blob.base2.CachedValueBinding;
import blob.buttons.ActionButton;
import blob.choice.Holder;
import blob.abs.LinearLayout;
import blob.abs.ColumnLayout;
import blob.abs.LinearLayout2;
import blob.mixer37.MixerBase;
import blob.track.Track;
import blob.popup.MessageDialog;
import blob.popup.AbstractPopup;
import blob.popup.TextPopup;
import blob.scroll.ScrollPaneY;
import blob.sends.SendVisitor;
import blob.sends.SendSlot;
import blob.selectors.SignalBase;
import blob.adapter2.DataAdapter;
import blob.tasks.Workers;
import blob.widget2.Label;
import blob.ui.ClickListener;
import blob.ui.Metrics;
import blob.model3.Model;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

public abstract class SendTapConfig
extends AbstractPopup {

    protected final MixerBase<?> mix;
    protected final Track bus;

    private final List<Holder<SendSlot>> sendTaps = new ArrayList<>();
    private final List<Model<Integer>> busIndexes = new ArrayList<>();
    private final Label[] sendLabels;
    private final SignalBase[] sendFaders;
    private final ActionButton[] applyButtons;
    private final ScrollPaneY layout = new ScrollPaneY(this.screenMgr);
    private TextPopup dialog;

    public SendTapConfig(ScreenManager screens, Track track, MixerBase<?> slot) {
        super(screens);
        this.mix = slot;
        this.bus = track;
        this.setTitle("Global send tap config");
        // Called from the constructor, before any subclass fields are initialised, so
        // implementations must not depend on them; it must return a positive count, since zero
        // makes the division below throw ArithmeticException.
        int count = this.computeBounds();
        Holder<SendSlot>[] sends = track.mainMix.getActiveSends(slot);
        // Only the first send of each group of count sends is examined and a trailing partial
        // group is dropped: 10 sends with count 4 give two groups, read at sends[0] and sends[4].
        int bubi = sends.length / count;
        for (int ubi = 0; ubi < bubi; ubi++) {
            Holder<SendSlot> first = sends[ubi * count];
            SendSlot binder = first.get();
            // Groups whose first send has no tap get no row, so row i maps to sendTaps.get(i) and
            // busIndexes.get(i), not to group i.
            if (binder.tap == null) continue;
            this.sendTaps.add(first);
            CachedValueBinding<Integer> bindi = new CachedValueBinding<>(first.get().tap);
            bindi.setValue(0, this);
            this.busIndexes.add(bindi);
        }
        this.sendLabels = new Label[this.sendTaps.size()];
        this.sendFaders = new SignalBase[this.sendLabels.length];
        this.applyButtons = new ActionButton[this.sendLabels.length];
        for (int i = 0; i < this.sendLabels.length; ++i) {
            Label l = new Label(screens, "");
            l.setDataSource(this.createSendValue(this.sendTaps.get(i).get()));
            this.layout.addChild(l);
            this.sendLabels[i] = l;
        }
        for (int i = 0; i < this.sendFaders.length; ++i) {
            SignalBase f = new SignalBase(screens);
            f.bindSource(this.busIndexes.get(i));
            this.layout.addChild(f);
            this.sendFaders[i] = f;
        }
        ApplyHandler gl = new ApplyHandler();
        for (int i = 0; i < this.applyButtons.length; ++i) {
            // The button id is the row index; ApplyHandler uses it to pick the send and its
            // selection.
            ActionButton apply = new ActionButton(screens, "Apply", i);
            apply.clickListener = gl;
            this.layout.addChild(apply);
            this.applyButtons[i] = apply;
        }
        this.addChild(this.layout);
    }

    @Override
    public final void layoutContent(float x, float y, float w, float h) {
        LinearLayout grid = new ColumnLayout(0, Metrics.gap);
        for (int i = 0; i < this.sendLabels.length; ++i) {
            LinearLayout2 row = new LinearLayout2(1);
            row.addWeightedChild(this.sendLabels[i], 1.0f);
            row.addWeightedChild(this.sendFaders[i], 2.0f);
            row.addWeightedChild(this.applyButtons[i], 1.0f);
            grid.addChild(row.build());
        }
        // The grid is laid out with a fixed tall height so every row gets space inside the scroll
        // pane, which is then fitted to the visible area.
        grid.build().layout(x, y, w, 9000.0f);
        this.layout.layout(x, y, w, h);
    }

    @Override
    public final float contentWidthFor(float screenWidth) {
        return Metrics.unitWidth * 4.0f + Metrics.gap * 2.0f;
    }

    @Override
    public final float contentHeightFor(float screenWidth, float screenHeight) {
        return screenHeight * 0.85f;
    }

    protected abstract DataAdapter createSendValue(SendSlot send);

    protected abstract int computeBounds();

    protected abstract SendVisitor createMixerBus();

    final class ApplyHandler
    implements ClickListener {
        private ApplyHandler() {
        }

        @Override
        public final void onClick(int sender) {
            // The selection is read when Apply is pressed, before the worker runs.
            int index = SendTapConfig.this.busIndexes.get(sender).getValue();
            SendTapConfig.this.dialog = new TextPopup(SendTapConfig.this.screenMgr);
            SendTapConfig.this.dialog.setTitle("Setting up bus...");
            SendTapConfig.this.dialog.setText("Syncing data to mixer");
            SendTapConfig.this.dialog.computeBounds();
            SendTapConfig.this.dialog.show();
            Workers.shared.getExecutor().submit(() -> {
                // A new visitor is created for each Apply, on the worker thread.
                SendVisitor visitor = SendTapConfig.this.createMixerBus();
                try {
                    visitor.visit(SendTapConfig.this.sendTaps.get(sender).get(), index);
                    SendTapConfig.this.dialog.requestFocus();
                }
                catch (TimeoutException | InterruptedException e) {
                    // The progress popup gets focus back on failure as on success, and the error
                    // dialog is shown after it.
                    SendTapConfig.this.dialog.requestFocus();
                    MessageDialog.createError(SendTapConfig.this.screenMgr, "Could not setup bus", e.getMessage()).show();
                }
            });
        }
    }
}
