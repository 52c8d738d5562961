/*
 * Shows the meters of one layer's enabled tracks inside a framed button with a caption, and
 * reports taps and long presses on the whole group. onSelected builds a FaderMeter for each mono
 * track or a StereoMeter pair for each stereo track, then swaps them in on the main thread.
 * onBoundsChanged places the label above a row of equal cells split into groups of eight.
 * selectChannel switches the frame between highlighted and plain text and reapplies theme colors
 * to every meter. Touch input goes through a TouchButton that calls back onClick and onLongClick,
 * while a Flash overlay marks a press that can become a long click.
 */
package blob.mixer2;

import blob.scene5.Actor;
import blob.anim.Button;
import blob.anim.Empty;
import blob.anim.Flash;
import blob.anim.Timed;
import blob.atlas.ControlPanel;
import blob.items.Item;
import blob.gesture.TouchButton;
import blob.layers.LayerItem;
import blob.mixer37.MixerBase;
import blob.model3.Model;
import blob.renderer.BatchRenderer;
import blob.screen2.ScreenManager;
import blob.scope.MuteScope;
import blob.dnscache.RecordCache.Values;
import blob.timing2.SyncRunnable;
import blob.track.Track;
import blob.ui.ClickListener;
import blob.ui.ItemClickListener;
import blob.ui.ItemLongClickListener;
import blob.ui.LongClickListener;
import blob.ui.Metrics;
import blob.util.StringUtils;
import blob.widget2.Label;
import blob.widget3.ActorPanel;

import java.util.ArrayList;
import java.util.List;

/**
 * Meter group for one layer, with a name label.
 */
public final class MeterBridge extends ActorPanel implements ClickListener, LongClickListener {
    private final List<FaderMeter> faders = new ArrayList<FaderMeter>();
    private final Button bridgeMeter;
    private final Label label;
    private final LayerItem channel;
    private final int index;
    private final int columns;
    /**
     * Only replaceStrips assigns a new list here, so the main-thread swap removes exactly the
     * children that the previous call added.
     */
    private List<Actor> strips = new ArrayList<Actor>();
    /**
     * Cells per group; onBoundsChanged adds the wider group gap after each full group.
     */
    final int stripsPerGroup = 8;
    private final TouchButton gesture = new TouchButton(this, this, this);
    private Timed overlay = Empty.INSTANCE;
    /**
     * Holds the constructor's layers flag, which picks how selectChannel matches the selected
     * layer.
     */
    private final boolean stereo;
    private final boolean showLabels;
    ItemClickListener<LayerItem> clickListener;
    ItemLongClickListener<LayerItem> longClickListener;

    public MeterBridge(final ScreenManager ctx, final int index, final LayerItem channel,
                       final boolean overlayInfo, final int columns, final boolean layers) {
        super(ctx);

        this.index = index;
        this.channel = channel;
        showLabels = overlayInfo;
        this.columns = columns;
        bridgeMeter = new Button(ctx, "meterbridge");
        stereo = layers;
        label = new Label(ctx, StringUtils.flattenNewlines(channel.getName()), 0, 1);
        label.setFontSize(ControlPanel.SIZE_MINI);

        addChild(bridgeMeter);
        addChild(label);
    }

    private void applyColors() {
        final Values skin = bridgeMeter.state;
        for (FaderMeter f : faders) {
            f.applyTheme(skin);
        }
    }

    /**
     * Without the flag, a bridge is highlighted only when the selected layer is the same object it
     * shows. With it, a fixed layer matches when its kind equals this bridge's index, and any
     * other layer gives -1, which matches no index MeterList assigns because those start at 0.
     */
    public void selectChannel(final LayerItem layer) {
        if (!stereo) {
            updateLabel(channel == layer);
            return;
        }

        int kind = -1;
        if (layer.isFixed()) kind = layer.getKind();
        updateLabel(index == kind);
    }

    /**
     * Both branches reapply theme colors after changing the text, so the meters take their colors
     * from the button's state as it stands after the change.
     */
    private void updateLabel(final boolean highlighted) {
        if (highlighted) {
            bridgeMeter.setText("meterbridge enabled");
            applyColors();
        } else {
            bridgeMeter.setText("meterbridge");
            applyColors();
        }
    }

    public void onSelected(final MixerBase<?> mixer) {
        // The meters of an earlier selection are disposed with their strips in replaceStrips.
        faders.clear();
        final List<Actor> strips = new ArrayList<Actor>();
        final List<Item> channelList = channel.getItems();
        for (Item slot : channelList) {
            final Track track = slot.track;
            // Missing or disabled tracks get no meter, so the cell count can be lower than the
            // layer's item count.
            if (track == null || !track.isEnabled()) continue;

            final FaderMeter left;
            final FaderMeter right;

            (left = new FaderMeter(screenMgr, mixer)).setSource(track.getPreSends());
            // One mute model is fetched per track and handed to both meters of a stereo pair, so
            // the two tint together.
            final Model<Boolean> mute = track.getMuteState(new MuteScope(mixer.muteGroups));
            left.setMuteProperty(mute);
            // The fader-level marker is attached only when the bridge was built with overlay info
            // on.
            if (showLabels) {
                left.setLevelProperty(track.mainMix.fader);
            }
            faders.add(left);

            if (track.route.stereo) {
                (right = new FaderMeter(screenMgr, mixer)).setSource(track.getPostSends());
                right.setMuteProperty(mute);
                if (showLabels) {
                    right.setLevelProperty(track.mainMix.fader);
                }
                faders.add(right);
                strips.add(new StereoMeter(screenMgr, left, right));
            } else {
                strips.add(left);
            }
        }

        // With no enabled track, the bridge hides itself and keeps its previous strips; MeterList
        // leaves hidden bridges out of its layout.
        if (strips.isEmpty()) {
            setVisible(false);
            return;
        }

        replaceStrips(strips);

        // Colors are applied through the faders list, which is already filled, even though the
        // strips are attached to the panel later on the main thread.
        applyColors();
        setVisible(true);
    }

    private void replaceStrips(final List<Actor> list) {
        // Removing the old strips, adding the new ones and switching the field run in one task on
        // the main thread, so there they happen as one step.
        new SyncRunnable(() -> {
            removeChildren(strips);
            for (Actor chain : list) {
                addChild(chain);
            }
            strips = list;
        }).runOnMainThread();
    }

    static final class StereoMeter extends ActorPanel {
        final FaderMeter upper;
        final FaderMeter lower;

        public StereoMeter(ScreenManager game, FaderMeter upper, FaderMeter lower) {
            super(game);
            this.upper = upper;
            this.lower = lower;
            addChild(upper);
            addChild(lower);
        }

        /**
         * Each meter gets the floored half width, so a width of 7 gives two cells of 3. Below 2
         * the half is 0, and only the upper meter is laid out, at full width.
         */
        @Override public final void onBoundsChanged() {
            float min = (float) Math.floor(0.5f * boundsWidth);
            if (min == 0) {
                upper.layout(originX, originY, boundsWidth, boundsHeight);
                return;
            }
            upper.layout(originX, originY, min, boundsHeight);
            lower.layout(originX + min, originY, min, boundsHeight);
        }
    }

    /**
     * Cells are counted as the larger of the configured column count and the actual strip count,
     * so a half-filled layer keeps the same cell width as a full one.
     */
    @Override public final void onBoundsChanged() {
        bridgeMeter.layout(originX, originY, boundsWidth, boundsHeight);

        final float gap = (float) Math.ceil(Metrics.gap);
        final float groupGap = Math.round(Metrics.spacing);
        final float padding = Math.round(Metrics.gap + 2 * bridgeMeter.box.borderWidth);
        final float contentWidth = boundsWidth - 2 * padding;
        final float labelHeight = Math.min(0.7f * Metrics.labelHeight, 0.42857143f * boundsHeight);
        final float stripsHeight = boundsHeight - labelHeight - 2 * padding;
        final List<Actor> cells = this.strips;
        final int count = cells.size();
        // Example: 8 columns and 5 strips give size 8 and groups 1. With contentWidth 200, gap 2
        // and groupGap 4, cellWidth is floor((200 - 2*6 - 4) / 8) = 23, and the centering shift is
        // 0.5 * (200 - (184 + 14)) = 1.
        final int groups = (int) Math.ceil(Math.max(columns, count) / (float) stripsPerGroup);
        final int size = Math.max(columns, count);

        float cellWidth = (float) Math.floor((contentWidth - gap * (size - 1 - groups) - groupGap * groups) / size);
        float outerGap = gap, innerGap = groupGap;
        // When the space cannot hold a one-pixel cell, cells become 1 wide and touch each other,
        // and the plain gap is used between groups.
        if (cellWidth == 0) {
            cellWidth = 1;
            outerGap = 0;
            innerGap = gap;
        }
        float startX = originX + padding;
        float startY = originY + padding;

        label.layout(startX, startY, contentWidth, labelHeight);
        startY += labelHeight;

        float old = 0.5f * (contentWidth - (size * cellWidth + (size - 1) * outerGap + (groups - 1) * innerGap));
        startX += old;
        int offset = 0;

        for (final Actor strip : cells) {
            strip.layout(startX, startY, cellWidth, stripsHeight);
            startX += outerGap + cellWidth;
            offset++;
            if (offset == stripsPerGroup) {
                startX += innerGap;
                offset = 0;
            }
        }
    }

    @Override public void draw(BatchRenderer canvas, float parentAlpha) {
        super.draw(canvas, parentAlpha);
        overlay.draw(canvas, pixelRegion);
    }

    @Override public boolean onDown(int screenX, int screenY, int pointer, int button) {
        return handleDown(screenX, screenY, pointer, button);
    }

    @Override public boolean onUp(int screenX, int screenY, int pointer, int button) {
        return handleUp(screenX, screenY, pointer, button);
    }

    @Override public boolean onDragged(int screenX, int screenY, int pointer) {
        return handleDrag(screenX, screenY, pointer);
    }

    /**
     * Giving up priority cancels the pending click and clears the press overlay, and this bridge
     * always agrees to give it up.
     */
    @Override public boolean getPriority() {
        gesture.cancel();
        overlay = Empty.INSTANCE;
        return true;
    }

    /**
     * The flash strip along the top edge appears only when a long-click listener is set, because
     * only then does holding the press do anything.
     */
    @Override public boolean touchDown(float x, float y, int pointer) {
        gesture.press();
        if (longClickListener != null) {
            final Flash inner;
            (inner = new Flash()).layout(originX, originY, boundsWidth, 2f * Metrics.gap);
            overlay = inner;
        }
        return true;
    }

    @Override public void touchDragged(float x, float y) {
        // Dragging off the bridge clears the overlay, while the gesture itself is left to
        // TouchButton's own hit tracking.
        if (!gesture.hitTest(x, y)) {
            overlay = Empty.INSTANCE;
        }
    }

    @Override public void touchUp(float x, float y, int pointer) {
        gesture.release();
        overlay = Empty.INSTANCE;
    }

    /**
     * Both listeners receive this bridge's index and layer; when no listener is set, the gesture
     * has no effect.
     */
    @Override public void onClick(int nth) {
        if (clickListener != null) {
            clickListener.onClick(index, channel);
        }
    }

    @Override public void onLongClick(int nth) {
        if (longClickListener != null) {
            longClickListener.onLongClick(index, channel);
        }
    }
}
