/*
 * Popup that lets the user pick a set of source flags and a set of target channel indices and
 * confirm them with Paste. One toggle per ChannelItem edits a bit of the current source model, and
 * a GroupListPanel shows one check per mix channel. Paste collects the indices of the checked
 * channels and passes them, with the source model's value, to the listener. setSource must be
 * called before Paste is pressed, since the handler reads currentSource.
 */
package blob.mixtools;

import blob.screen2.ScreenManager;
import blob.base2.BitFlagBinding;
import blob.buttons.ActionButton;
import blob.buttons.ToggleButton;
import blob.ej.ChannelItem;
import blob.ej.ChannelProgress;
import blob.ui.tabs.Spacer;
import blob.abs.DockLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.abs.ColumnLayout;
import blob.channels2.GroupListPanel;
import blob.mixer37.MixerBase;
import blob.popup.AbstractPopup;
import blob.adapter2.DataAdapter;
import blob.widget2.Label;
import blob.ui.Metrics;
import blob.model3.Model;

import java.util.ArrayList;
import java.util.List;

public final class MixPaster
extends AbstractPopup {

    private final ChannelItem[] sources;
    private final DataAdapter<Boolean>[] flags;
    private final GroupListPanel matrix;

    private final ToggleButton[] channels;
    private final Label header;

    private Model<Integer> currentSource;

    private Spacer leftBar = new Spacer(this.screenMgr);
    private Spacer rightBar = new Spacer(this.screenMgr);
    private final ActionButton pasteButton = new ActionButton(this.screenMgr, "Paste", 0);

    public MixPaster(ScreenManager screens, String title, ChannelItem[] sources, MixerBase<?> mix, int sourceColor) {
        super(screens);
        this.sources = sources;

        // One flag per mix channel; only the one at sourceColor starts checked, and none does when
        // sourceColor is outside 0 to length-1.
        this.flags = new DataAdapter[mix.channels.length];
        for (int i = 0; i < flags.length; i++) {
            this.flags[i] = DataAdapter.of(i == sourceColor);
        }

        this.header = new Label(screens, title, 1);
        this.addChild(header);

        // Toggles are created here with names only; they get their bindings in setSource.
        this.channels = new ToggleButton[sources.length];
        for (int i = 0; i < this.channels.length; i++) {
            ChannelItem source = this.sources[i];
            ToggleButton child = new ToggleButton(screens, source.getName());
            this.addChild(child);
            this.channels[i] = child;
        }

        this.matrix = new GroupListPanel(screens, mix);
        this.matrix.bindChecks(this.flags);
        this.addChild(this.matrix);

        this.addChild(leftBar);
        this.addChild(rightBar);

        // Collects checked indices in ascending order, so flags false, true, false, true give [1,
        // 3]. With no listener the click only moves focus to the popup.
        this.pasteButton.clickListener = (sender) -> {
            this.requestFocus();
            if (this.listener != null) {
                List<Integer> busses = new ArrayList<>();
                for (int bubi = 0; bubi < this.flags.length; bubi++) {
                    if (this.flags[bubi].getValue()) {
                        busses.add(bubi);
                    }
                }
                this.listener.pasteConfirmed(busses, this.currentSource.getValue());
            }
        };
        addChild(pasteButton);
    }

    public final void setSource(ChannelProgress config) {
        this.currentSource = config;
        for (int i = 0; i < this.channels.length; i++) {
            // Each toggle controls the bit at its item's value, so value 3 gives mask 8, and
            // toggles with the same value share a bit.
            int mask = 1 << this.sources[i].getValue();
            this.channels[i].bindValue(new BitFlagBinding(config, mask));
        }
    }

    @Override
    public final void dispose() {
        // The toggles are disposed after the popup's own dispose.
        super.dispose();
        for (ToggleButton channel : this.channels) {
            channel.dispose();
        }
    }

    @Override
    public final void layoutContent(float x, float y, float width, float height) {
        DockLayout dock = new DockLayout(Metrics.gap);
        LinearLayout column = new ColumnLayout(0, Metrics.gap);
        column.crossSizeMode = 1;
        column.addChild(this.header);
        HorizontalLayout row = new HorizontalLayout(0, Metrics.gap);
        for (ToggleButton channel : this.channels) {
            row.addChild(channel);
        }
        column.addChild(row.build());
        column.addChild(this.leftBar);
        dock.setTop(column.build());
        dock.center = this.matrix;
        column = new ColumnLayout(0, Metrics.gap);
        column.crossSizeMode = 1;
        column.addChild(this.rightBar);
        column.addChild(this.pasteButton);
        dock.setBottom(column.build());
        dock.build().layout(x, y, width, height);
    }

    @Override
    public final float contentWidthFor(float screenWidth) {
        return screenWidth * 0.95f;
    }

    @Override
    public final float contentHeightFor(float screenWidth, float screenHeight) {
        return screenHeight * 0.95f;
    }

    /**
     * Set by the caller; while it is null, Paste only requests focus.
     */
    public PasteConfirmListener listener;
}
