/*
 * Builds a row of meters for a run of consecutive mixer channels and lays them out horizontally.
 * Each mono channel gets one meter and each stereo channel gets two. The constructor sizes and
 * fills the meter array through subclass hooks. update rebinds each meter to its channel and shows
 * or hides it, and createScene places the two meters of a stereo channel side by side. StripLabel
 * stacks a caption above a strip, and SingleStrip fills the strip with peak meters fed from a
 * track's pre-send and post-send signals.
 */
package blob.mixer2;

import blob.scene5.Actor;
import blob.anim.Button;
import blob.abs.ColumnLayout;
import blob.abs.HorizontalLayout;
import blob.abs.PaddedNode;
import blob.abs.PairLayout;
import blob.meter5.LabelMeter;
import blob.meter5.PeakMeter;
import blob.mixer37.MixerBase;
import blob.mixer14.Block;
import blob.element.LayoutItem;
import blob.screen2.ScreenManager;
import blob.ui.tabs.Spacer;
import blob.track.Track;
import blob.ui.Metrics;
import blob.widget2.Label;
import blob.widget3.ActorPanel;

import java.lang.reflect.Array;

/**
 * items holds the meters in channel order, with a stereo channel's right meter directly after its
 * left one, while stereoFlags has one entry per channel; update and createScene walk both together
 * and keep them aligned.
 */
public abstract class ChannelStrip<T extends Actor> extends ActorPanel {
    final T[] items;
    private final int firstIndex;
    private final boolean[] stereoFlags;
    private final boolean pairMode;

    public ChannelStrip(final ScreenManager ctx, final Block group, final int offset, final int initial,
                        final MixerBase<?> mixer) {
        super(ctx);
        pairMode = false;
        // firstIndex is the absolute index into mixer.channels of the strip's first channel; with
        // group.start 16 and offset 8 it is 24.
        firstIndex = group.start + offset;
        stereoFlags = new boolean[initial];
        // stereo channels get a second meter
        int extra = 0;
        for (int i = 0; i < initial; i++) {
            final Track branch = mixer.channels[group.start + offset + i];
            if (branch.route.stereo) {
                stereoFlags[i] = true;
                extra++;
            }
        }
        // Example: four channels of which the second and fourth are stereo give extra 2, and so
        // six meters.
        int size = initial + extra;
        float itemWidth = Metrics.itemHeight * 0.67f;
        // The array is created with the runtime class from itemClass, so its real element type is
        // T and subclasses can cast it to their own array type. itemClass and onSelected run
        // inside this constructor before subclass fields are assigned, so implementations may rely
        // only on inherited state.
        items = (T[]) Array.newInstance(itemClass(), size);
        for (int i = 0; i < items.length; i++) {
            final T item = onSelected(mixer);
            item.setPreferredWidth(itemWidth);
            addChild(item);
            items[i] = item;
        }
    }

    protected abstract T onSelected(final MixerBase<?> mixer);

    protected abstract Class<T> itemClass();

    protected abstract void bindLeft(final T item, final Track b);

    protected abstract void bindRight(final T item, final Track b);

    /**
     * Walks channels from firstIndex and meters from 0 together, moving the meter index by one or
     * two per channel until every meter is handled. The panel hides itself when no channel in the
     * range is enabled.
     */
    public final void update(final MixerBase<?> mixer) {
        int j = firstIndex;
        int i = 0;
        boolean hide = true;
        for (; i < items.length; j++) {
            final Track b = mixer.channels[j];
            if (!b.isEnabled()) {
                items[i++].setVisible(false);
                // A disabled stereo channel also hides its second meter, which keeps the meter
                // index aligned with the channel index.
                if (b.route.stereo) {
                    items[i++].setVisible(false);
                }
                continue;
            }
            hide = false;
            items[i].setVisible(true);
            bindLeft(items[i++], b);
            // pairMode is set false in the constructor, so a stereo channel's second meter is
            // shown and bound to the right-hand signal.
            if (!pairMode && b.route.stereo) {
                items[i].setVisible(true);
                bindRight(items[i++], b);
            }
        }

        setVisible(!hide);
    }

    @Override public final LayoutItem createScene() {
        HorizontalLayout root = new HorizontalLayout(4, Metrics.spacing);
        root.crossSizeMode = 1;
        root.addChild(new Spacer(screenMgr, 0f));

        Actor item;
        int stage = 0;

        // stage counts channels and i counts meters; a stereo channel consumes two meters in one
        // pass.
        for (int i = 0; i < items.length; ) {
            final boolean grouped = stereoFlags[stage++];
            // A stereo pair is wrapped in its own tight layout and added whatever its visibility,
            // while a mono meter is left out when update has hidden it.
            if (grouped) {
                final HorizontalLayout sub = new HorizontalLayout(0, Metrics.gap);
                if (pairMode) {
                    item = items[i++];
                    sub.addChild(item);
                    sub.addChild(new Spacer(screenMgr, item));
                } else {
                    sub.addChild(items[i++]);
                    sub.addChild(items[i++]);
                }
                root.addChild(sub.build());
            } else {
                item = items[i++];
                if (item.isVisible()) {
                    root.addChild(item);
                }
            }
        }

        root.addChild(new Spacer(screenMgr, 0f));
        root.build();
        return root;
    }

    public static final class StripLabel extends ActorPanel {
        private final Label fader;
        private final Button nameTag;
        final Actor strip;

        public StripLabel(final ScreenManager ctx, final Block group, final int offset, final int count,
                          SingleStrip strip) {
            super(ctx);
            nameTag = new Button(screenMgr);
            this.strip = strip;
            String text = group.label;
            // A caption for more than one channel gets a one-based range: offset 8 with count 8
            // appends " 9-16".
            if (count > 1) {
                text += " " + (offset + 1) + "-" + (offset + count);
            }
            fader = new Label(ctx, text, 0, 0);
            fader.setPreferredWidth(0.3f * Metrics.labelGap);
            addChild(nameTag);
            addChild(fader);
            addChild(strip);
        }

        @Override public final LayoutItem createScene() {
            final ColumnLayout tags = new ColumnLayout(0, Metrics.spacing);
            tags.crossSizeMode = 1;
            tags.addChild(fader);
            PairLayout p = new PairLayout(new PaddedNode(strip).build(), nameTag);
            tags.addChild(p.build());
            tags.build();
            return tags;
        }
    }

    /**
     * Extends the raw ChannelStrip type, so the overrides take Actor and cast to PeakMeter.
     */
    public static final class SingleStrip extends ChannelStrip {
        public SingleStrip(ScreenManager ctx, final Block group, final int offset, final int initial,
                           final MixerBase mixer) {
            super(ctx, group, offset, initial, mixer);
        }

        public final LabelMeter toGroup(ScreenManager ctx) {
            // The cast holds because itemClass makes items a PeakMeter array at runtime. The
            // wrapped meter is the first one, so the strip needs at least one channel.
            return new LabelMeter(ctx, ((PeakMeter[]) items)[0]);
        }

        private PeakMeter createItem(final MixerBase<?> mixer) {
            return new PeakMeter(screenMgr, mixer);
        }

        @Override protected final Class<PeakMeter> itemClass() {
            return PeakMeter.class;
        }

        private static void bindLeft(final PeakMeter item, final Track b) {
            item.setSource(b.getPreSends());
        }

        private static void bindRight(final PeakMeter item, final Track b) {
            item.setSource(b.getPostSends());
        }

        @Override protected final void bindRight(final Actor item, final Track b) {
            ChannelStrip.SingleStrip.bindRight((PeakMeter) item, b);
        }

        @Override protected final void bindLeft(final Actor item, final Track b) {
            ChannelStrip.SingleStrip.bindLeft((PeakMeter) item, b);
        }

        @Override protected final PeakMeter onSelected(final MixerBase mixer) {
            return createItem(mixer);
        }
    }
}
