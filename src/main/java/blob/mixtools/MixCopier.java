/*
 * Popup that copies one mix onto another, or resets a mix to a fixed level. Two SelectableLists
 * show source and destination strips, with this class as the Binder that creates and rebinds their
 * MixEntryItem views, and their selections are held in sourceIndex and destIndex. Pressing Copy
 * checks the pro licence, shows a disabled progress popup and hands the two selections to a
 * MixRouter on the shared worker executor; a RouteException ends in an error dialog.
 */
package blob.mixtools;

import blob.screen2.ScreenManager;
import blob.controls3.MixerControl;
import blob.buttons.ActionButton;
import blob.controls.MixEntryItem;
import blob.buttons.ToggleButton;
import blob.routing4.RouteException;
import blob.routing4.MixRouter;
import blob.widget3.AssetRefs;
import blob.choice.Holder;
import blob.ui.tabs.LabelWidget;
import blob.abs.AspectRatioLayout;
import blob.abs.DockLayout;
import blob.abs.LinearLayout2;
import blob.tree.Binder;
import blob.tree.SelectableList;
import blob.mixer37.MixerBase;
import blob.log3.Log;
import blob.popup.MessageDialog;
import blob.popup.AbstractPopup;
import blob.popup.TextPopup;
import blob.adapter2.DataAdapter;
import blob.tasks.Workers;
import blob.widget2.Label;
import blob.ui.ClickListener;
import blob.ui.Metrics;
import blob.model3.Model;

import java.util.ArrayList;
import java.util.List;

public final class MixCopier
extends AbstractPopup
implements ClickListener, Binder<MixerControl, MixEntryItem> {

    private final MixerBase<?> mix;
    /**
     * Both selections start at 0; the same number picks different entries in the two lists because
     * the source list has extra leading rows.
     */
    private final Model<Integer> sourceIndex = DataAdapter.of(0);
    private final Model<Integer> destIndex = DataAdapter.of(0);

    private final SelectableList<MixerControl, MixEntryItem> sourceBus = new SelectableList<>(this.screenMgr);
    private final SelectableList<MixerControl, MixEntryItem> destBus = new SelectableList<>(this.screenMgr);
    private final Label sourceLabel = new Label(this.screenMgr, "Source");
    private final Label destLabel = new Label(this.screenMgr, "Destination");
    private final LabelWidget fader = new LabelWidget(this.screenMgr);
    private final ActionButton copyButton = new ActionButton(this.screenMgr, "Copy", 1);
    private TextPopup progress;

    public MixCopier(ScreenManager screens, MixerBase<?> source) {
        super(screens);
        this.setTitle("Copy / Reset Mix");
        this.mix = source;

        // There is only one button, so onClick ignores its button id.
        this.copyButton.clickListener = this;

        List<Holder<MixerControl>> destinations = new ArrayList<>();
        List<Holder<MixerControl>> srcs = new ArrayList<>();
        // Sources start with two named level entries that have no destination counterpart, then
        // the master if present, then the routed slots. With a master and two routed slots,
        // sources has five rows and destinations three, so source 0 is "-∞ dB" while destination 0
        // is the master.
        srcs.add(Holder.of(new MixerControl.NamedControl("-∞ dB"), -2147483647));
        srcs.add(Holder.of(new MixerControl.NamedControl("0 dB"), -2147483646));
        MixerControl master = source.getMaster();
        if (master != null) {
            srcs.add(Holder.of(master, -1));
            destinations.add(Holder.of(master, -1));
        }
        // Only slots whose control reports isRouted are offered, in the order of source.slots.
        for (Holder container : source.slots) {
            Holder slot = container;
            if (((MixerControl) slot.get()).isRouted()) {
                srcs.add(slot);
                destinations.add(slot);
            }
        }

        // Both lists use this class as their view factory and binder.
        this.sourceBus.adapter = this;
        this.destBus.adapter = this;

        this.sourceBus.setItems(srcs.toArray(new Holder[0]));
        this.destBus.setItems(destinations.toArray(new Holder[0]));
        this.sourceBus.bindSelection(this.sourceIndex);
        this.destBus.bindSelection(this.destIndex);

        this.fader.setStyle(2);
        this.addChild(this.fader);

        this.addChild(this.destLabel);
        this.addChild(this.sourceLabel);
        this.addChild(this.sourceBus);
        this.addChild(this.destBus);
        this.addChild(this.copyButton);
    }

    @Override
    public final float contentHeightFor(float screenWidth, float screenHeight) {
        return screenHeight * 0.9f;
    }

    @Override
    public final void layoutContent(float x, float y, float w, float h) {
        DockLayout dock = new DockLayout(Metrics.gap);

        DockLayout col = new DockLayout(0f);
        col.setTop(this.sourceLabel);
        col.center = this.sourceBus;
        col.build();
        LinearLayout2 row = new LinearLayout2(1);
        row.gap = Metrics.gap * 2f;
        row.addWeightedChild(col, 1f);

        // The middle column holds the fader label at a 1.3 aspect ratio with a fifth of the weight
        // of each list column.
        row.addWeightedChild(new AspectRatioLayout(1.3f).addChild(this.fader).build(), 0.2f);

        col = new DockLayout(0f);
        col.setTop(this.destLabel);
        col.center = this.destBus;
        col.build();
        row.addWeightedChild(col, 1f);

        row.build();
        dock.center = row;
        dock.setBottom(this.copyButton);

        dock.build();
        dock.layout(x, y, w, h);
    }

    @Override
    public final void onClick(int btn) {
        AssetRefs prefs = new AssetRefs(this.screenMgr);
        if (!prefs.atlas.isPro()) {
            Log.log(this.screenMgr, "Only available in pro version", 0);
            return;
        }
        MixRouter router = new MixRouter(this.mix);
        this.progress = new TextPopup(this.screenMgr);
        this.progress.setTitle("Copying...");
        this.progress.setText("Copying mix... please wait");
        // The progress popup is shown disabled; the worker's finally block calls requestFocus on
        // it whether or not routing succeeded.
        this.progress.setEnabled(false);
        this.progress.computeBounds();
        this.progress.show();
        // Indices are read when Copy is pressed, not on the worker thread when it runs.
        Integer src = this.sourceIndex.getValue();
        Integer dst = this.destIndex.getValue();
        Workers.shared.getExecutor().submit(() -> {
            try {
                // route receives the two selection values; on RouteException the error dialog is
                // created and shown from the worker thread.
                router.route(src, dst);
            } catch (RouteException e) {
                MessageDialog.createError(MixCopier.this.screenMgr, "Can't copy", e.getMessage())
                        .show();
            } finally {
                this.progress.requestFocus();
            }
        });
    }

    private MixEntryItem createStrip(ScreenManager screens, MixerControl strip) {
        MixEntryItem view = new MixEntryItem(screens, this.mix);
        view.bindEntry(strip);
        return view;
    }

    /**
     * A recycled view is disposed first and only then bound to the new control.
     */
    private static void bindStrip(MixEntryItem strip, MixerControl config) {
        strip.dispose();
        strip.bindEntry(config);
    }

    @Override
    public final void bind(MixEntryItem view, MixerControl selected, int idx) {
        MixCopier.bindStrip(view, selected);
    }

    @Override
    public final MixEntryItem create(ScreenManager screens, MixerControl item, int idx) {
        return this.createStrip(screens, item);
    }
}
