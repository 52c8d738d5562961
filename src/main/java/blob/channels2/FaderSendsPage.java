/*
 * Shows a picker over send targets and, when one is chosen, writes its channel index into the
 * picker's selection source. loadSends or loadSendsWithTargets must run first, as they store the
 * mixer and call setup with a selection source and the target holders. Opening the picker builds a
 * SendTargetList popup that groups the holders by channel into labelled rows of strips inside one
 * scroll pane. A click on a strip goes back through the popup, which maps the strip's channel
 * index to a holder position, to the picker's item click listener.
 */
package blob.channels2;

import blob.adapter2.DataAdapter;
import blob.mixer14.Channel;
import blob.controls3.ControlGrouper;
import blob.controls3.MixerControl;
import blob.choice.Holder;
import blob.layers.LayerHost;
import blob.mixer37.MixerBase;
import blob.containers.Panel;
import blob.popup.AbstractPopup;
import blob.screen2.ScreenManager;
import blob.scroll.ScrollPane;
import blob.scroll.ScrollPaneY;
import blob.buttons.ValueStrip;
import blob.common.Pair;
import blob.ui.ClickListener;
import blob.ui.Metrics;

import java.util.ArrayList;
import java.util.List;

/**
 * Picker that shows the sends of the selected track to the fader targets
 */
public final class FaderSendsPage extends SingleSelectPicker {

    private MixerBase<?> source;

    public FaderSendsPage(ScreenManager context) {
        this(context, "Sends on Fader - Target Mix");
    }

    public FaderSendsPage(ScreenManager context, String title) {
        super(context, title);
    }

    public final void loadSends(MixerBase<?> source, LayerHost targets) {
        this.source = source;
        List<Holder<MixerControl>> channels = targets.getLayerChoices();
        // With fewer than two targets there is nothing to choose, so the wrapped control is
        // disabled and setup is skipped.
        if (channels.size() < 2) {
            // does not make sense
            wrapped.setEnabled(false);
        }
        else setup(targets.getSofSelector(), channels.toArray(new Holder[0]));
    }

    public final void loadSendsWithTargets(DataAdapter source, Holder[] busses, MixerBase mixer) {
        this.source = mixer;
        setup(source, busses);
    }

    // item selector -------------------------------------------------------------------------------

    @Override
    public final void onItemPicked(int position) {
        // The picker is deactivated before the selection is written.
        onActivate(false);
        if (selectionSource != null) {
            // The position is translated to a channel index; when a formatter is set, the index
            // passes through valueToPosition and back through fractionToValue, and the result is
            // truncated to int.
            int index = indexMapper.toChannelIndex(position);
            if (formatter != null)
                index = (int) formatter.fractionToValue(formatter.valueToPosition(index));

            // The picker is passed as the origin of the change.
            selectionSource.setValue(index, this);
        }
    }

    @Override
    public final void showDialog(int index) {
        SendTargetList popup = new SendTargetList(screenMgr, title, new ItemClickListener(), items, source);
        // index is a position in items; the popup marks the matching strip before it is shown.
        popup.selectChannel(index);
        popup.show();
    }

    /**
     * Popup list of send targets grouped by channel
     */
    public static final class SendTargetList extends AbstractPopup implements ClickListener {

        private final List<SendTargetRow> rows = new ArrayList();
        private final Holder<MixerControl>[] holders;
        private final ScrollPane scroll;
        private final ClickListener listener;
        private int selected;

        public SendTargetList(ScreenManager context, String title, SingleSelectPicker.ItemClickListener users, Holder[] holders, MixerBase mixer) {
            super(context);
            this.scroll = new ScrollPaneY(context);
            setTitle(title);
            addChild(scroll);
            this.holders = holders;
            listener = users;

            // grouping
            ControlGrouper grouper = new ControlGrouper(mixer);
            // Groups the holders by channel; each pair holds a channel and its holders and becomes
            // one row.
            List<Pair<Channel,List<Holder<MixerControl>>>> splits = grouper.groupByType(holders);

            // short rows with names
            for (Pair<Channel, List<Holder<MixerControl>>> es : splits) {
                SendTargetRow row = new SendTargetRow(context, es.first, es.second, mixer, this);
                row.bindChannels(es.second);
                // The title label and then the row's strips are added straight to the scroll pane,
                // so its children run label, strips, label, strips; layoutContent relies on this
                // order to compute the scroll index.
                scroll.addChild(row.titleLabel);
                for (ValueStrip r : row.strips)
                    scroll.addChild(r);
                rows.add(row);
            }
        }

        /**
         * Linear search for the holder whose index equals the channel; returns its position in
         * holders, or -1 if none matches.
         */
        private int indexOfChannel(int channel) {
            for (int i = 0; i < holders.length; i++) {
                if (holders[i].index == channel) return i;
            }
            return -1;
        }

        public final void selectChannel(int index) {
            // index is a position in holders; selected stores that holder's channel index, which
            // is what the strips are compared with.
            selected = holders[index].index;
            for (SendTargetRow row : rows)
                row.updateSelection(selected);
        }

        // main drawing --------------------------------------------------------------------------------

        @Override
        public final void layoutContent(float xPos, float yPos, float w, float h) {
            // pre-arrange fixed rows
            float rowY = yPos;
            for (SendTargetRow row : rows) {
                // Each row is given a height of 1000 and stacked below the one before it with a
                // gap; the row's reported size gives the step.
                row.layout(xPos, rowY, w, 1000);
                rowY += row.getBytes().y + Metrics.gap;
            }
            scroll.layout(xPos, yPos, w, h);

            // scroll to the selected strip, counting rows and strips before it
            int pos = 0;
            for (int i = 0, c = rows.size(); i < c; i++) {
                SendTargetRow row = rows.get(i);
                for (ValueStrip strip : row.strips) {
                    if (strip.channelIndex == selected) {
                        // pos counts the strips before this one and i counts the labels of earlier
                        // rows, plus 1 for this row's label; with rows of 3 and 2 strips, the
                        // second strip of row 1 scrolls to 4 + 1 + 1 = 6.
                        scroll.scrollToIndex(pos + 1 + i);
                        break;
                    }
                    pos += 1;
                }
            }
        }

        @Override
        public final void onClick(int channel) {
            // Converts the strip's channel index back to a holder position before it reaches the
            // picker; an unknown channel passes -1.
            listener.onClick(indexOfChannel(channel));
            requestFocus();
        }
    }

    // row of strips for one channel
    static final class SendTargetRow extends Panel {

        final ValueStrip[] strips;

        SendTargetRow(ScreenManager context, Channel title, List<Holder<MixerControl>> channels, MixerBase mixer, SendTargetList listener) {
            super(context, title.name, false);
            // One strip per holder of the channel; bindChannels must then be given the same list,
            // since it reads one holder for each strip.
            strips = new ValueStrip[channels.size()];
            for (int i = 0; i < strips.length; i++) {
                ValueStrip strip = new ValueStrip(context, mixer);
                // Strips report clicks to the list popup, not to the row.
                strip.onClickListener = listener;
                addChild(strip);
                strips[i] = strip;
            }
        }

        final int updateSelection(int channel) {
            // Marks each strip matching the channel as selected and clears the rest; returns the
            // position of the last match, or -1.
            int n = -1;
            for (int j = 0; j < strips.length; j++) {
                ValueStrip strip = strips[j];
                boolean selected = channel == strip.channelIndex;
                strip.setSelected(selected);
                if (selected) n = j;
            }
            return n;
        }

        final void bindChannels(List<Holder<MixerControl>> holders) {
            for (int i = 0; i < strips.length; i++) {
                MixerControl control = holders.get(i).get();
                ValueStrip strip = strips[i];
                strip.channelIndex = holders.get(i).index;
                strip.bindEntry(control);
            }
        }
    }
}
