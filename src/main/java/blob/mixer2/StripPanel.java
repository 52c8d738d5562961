/*
 * Splits a block of channels into strips of at most eight, keeps the strips that have an enabled
 * channel, and lays their labelled strips out in a row. buildFirst and buildLast add a level meter
 * for the first and last kept strip, docked on the left and right edges; both need at least one
 * kept strip.
 */
package blob.mixer2;

import blob.scene5.Actor;
import blob.abs.DockLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.meter5.LabelMeter;
import blob.mixer37.MixerBase;
import blob.mixer14.Block;
import blob.mixer2.ChannelStrip.SingleStrip;
import blob.mixer2.ChannelStrip.StripLabel;
import blob.element.LayoutItem;
import blob.screen2.ScreenManager;
import blob.ui.Metrics;
import blob.widget3.ActorPanel;

import java.util.ArrayList;
import java.util.List;

/**
 * Central strip meters, with section labels on both edges.
 */
public final class StripPanel extends ActorPanel {
    private final List<Actor> strips;
    private final LabelMeter[] sections;
    private SingleStrip firstStrip, lastStrip;

    public StripPanel(ScreenManager ctx, Block block, MixerBase<?> mixer) {
        super(ctx);
        sections = new LabelMeter[2];
        strips = new ArrayList<Actor>();

        // Example: a block of 20 channels gives 3 groups at offsets 0, 8 and 16 holding 8, 8 and 4
        // channels.
        int groups = (block.length + 7) / 8;
        int remaining = block.length;
        for (int i = 0, off = 0; i < groups; i++, off += 8) {
            int count = Math.min(8, remaining);
            remaining -= count;
            SingleStrip merger = new SingleStrip(ctx, block, off, count, mixer);
            // update runs here so that isVisible reports whether any channel of the group is
            // enabled; groups with none get no label and no place in the row.
            merger.update(mixer);
            if (merger.isVisible()) {
                Actor strip = new StripLabel(ctx, block, off, count, merger);
                strips.add(strip);
                if (firstStrip == null) firstStrip = merger;
                lastStrip = merger;
                addChild(strip);
            }
        }
        SingleStrip sample = firstStrip;
    }

    public final void buildFirst() {
        // The section meter wraps the first meter of the first kept strip. createScene must run
        // after this call for the section to be docked.
        final LabelMeter merged = firstStrip.toGroup(screenMgr);
        sections[0] = merged;
        addChild(merged);
    }

    public final void buildLast() {
        final LabelMeter merged = lastStrip.toGroup(screenMgr);
        sections[1] = merged;
        addChild(merged);
    }

    @Override public final LayoutItem createScene() {
        DockLayout layout = new DockLayout(5 * Metrics.gap);

        LabelMeter item;
        // Sections that were never built are left out, so the dock can have one side, both or
        // neither.
        if ((item = sections[0]) != null) layout.setLeft(item);
        if ((item = sections[1]) != null) layout.setRight(item);

        LinearLayout inner = new HorizontalLayout(2, Metrics.spacing);
        inner.crossSizeMode = 1;
        for (Actor strip : strips) {
            inner.addChild(strip);
        }

        layout.center = inner.build();
        return layout.build();
    }
}
