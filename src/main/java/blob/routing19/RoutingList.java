/*
 * Builds a "routing" node whose "srcCfg" list holds one source selector for each signal sink of a
 * track whose first group has a primary index. Each selector, built on SourceEntryBase, converts
 * between a flat menu index and the group id and item index that a Routable stores. SourceMenu
 * produces the labelled choices. The value in each choice is the running item count that
 * sendSignal passes to itemAt.
 */
package blob.routing19;

import blob.adapter.DelegatingModel;
import blob.mixer37.MixerBase;
import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.mixer13.SignalGroupSink;
import blob.mixer34.DataModelNode;
import blob.mixer34.ListModel;
import blob.model3.Model;
import blob.routing17.Item;
import blob.routing17.Routable;
import blob.routing17.RouteSelector;
import blob.routing17.TrackList;
import blob.scale.BaseScale;
import blob.track.Track;
import blob.common.Pair;

import java.util.ArrayList;
import java.util.List;

public final class RoutingList extends DataModelNode
{
    /**
     * Base adapter shared by track and output routing; subclasses only supply the signal list and,
     * where needed, the menu.
     */
    static abstract class SourceEntryBase extends DelegatingModel
    {
        final Routable source10;
        final Model<Integer> indexField;

        SourceEntryBase(Routable source)
        {
            super(source.getPrimaryIndex());  // primaryKey Model
            this.source10 = source;
            this.indexField = source.getSecondaryIndex();  // secondaryKey Model (might be null)
        }

        protected abstract TrackList<Item> getSignals();

        private void sendToSource(Integer index, Object src)
        {
            sendSignal(index, src);
        }

        // translate between the flat Model list and the hierarchical list of Channels:
        private void sendSignal(int index, Object src)
        {
            // Flat index to (group, item); an index with no entry writes nothing.
            Pair<blob.routing17.Track<Item>, Item> selected = getSignals().itemAt(index);
            if (selected == null)
                return;
            // Without a secondary model only the item index is written, so no group id is stored.
            if (indexField != null) {
                indexField.setValue(selected.first.id, src);  // secondary index is send first!
                source.setValue(selected.second.index, src);  // .. then send the primary index
            } else {
                source.setValue(selected.second.index, src);
            }
        }

        // translate between the hierarchical list of Channels and the flat list of SignalGroups:
        private Integer selectedIndex()
        {
            // find the group corresponding to the current index:
            TrackList<Item> sources = getSignals();
            // Integer.MIN_VALUE is passed as the group id when there is no secondary model.
            if (indexField != null)
                return sources.indexOfItem(indexField.getValue(), source.getValue());
            else
                return sources.indexOfItem(Integer.MIN_VALUE, source.getValue());
        }

        // the DelegatingModel effectively serves as an adapter between our source model and
        // the external int-index Model:
        @Override public final Object fromSource(Object src) { return selectedIndex(); }
        @Override public void setValue(Object index, Object src)
        {
            sendToSource((Integer)index, src);
        }

        @Override public final void attachSource()
        {
            // The secondary model is listened to as well, so a change to either half of the key
            // reaches this adapter; detachSource removes the same listener.
            super.attachSource();
            if(indexField != null)
                indexField.addListener(this);
        }

        @Override public final void detachSource()
        {
            super.detachSource();
            if(indexField != null)
                indexField.removeListener(this);
        }
    }

    public static class SourceMenu extends ChoiceScale
    {
        public SourceMenu(String name)
        {
            super(name, new TextChoice[0]);
        }

        /**
         * Replaces the current choices with one per item, labelled "group - [label ]item". Both
         * numeric arguments receive the current count, which then rises, so groups of 3 and 2
         * items give values 0 to 2 and 3 to 4.
         */
        public final void populate(TrackList<Item> channels)
        {
            List<TextChoice> choices = new ArrayList<>();
            int i = 0;
            for (blob.routing17.Track<Item> group : channels) {
                String groupName = group.name + " - ";
                if (group.label != null) {
                    groupName += group.label + " ";
                }
                for (Item item : group.children) {
                    choices.add(new TextChoice(groupName + item.getDisplayedName(), i, i++));
                }
        }
            setChoices(choices.toArray(new TextChoice[0]));
        }
    }

    static final class SignalSourceMenu extends SourceMenu
    {
        public SignalSourceMenu(MixerBase<?> app, Track context, int index)
        {
            super("Signal sources");
            // No selector is made when the track has no config or the app returns none, and the
            // menu then stays empty.
            RouteSelector rs = context.config == null ? null : app.createRouteFor(context, index);
            if (rs == null)
                return;
            TrackList<Item> links = rs.routesAt(index);
            // With the track's route enabled, only visible groups are listed.
            if(context.route.enabled)
                links = links.visibleGroups();
            populate(links);
        }
    }

    static final class SourceEntry extends SourceEntryBase
    {
        final int index;
        final Track context;
        final MixerBase<?> app;

        SourceEntry(Routable source, int index, Track context, MixerBase<?> app)
        {
            super(source);
            this.index = index;
            this.context = context;
            this.app = app;
        }

        @Override protected final TrackList<Item> getSignals()
        {
            // Signals for the channel number this entry was built with.
            return app.getSignalSources().forChannel(index);
        }

        @Override public final BaseScale getInfo()
        {
            return new SignalSourceMenu(app, context, index);
        }
    }

    public RoutingList(Track context, MixerBase<?> site)
    {
        getProperties().key = "routing";
        ListModel sources = new ListModel();
        int channel = 0;
        // channel is incremented for skipped sinks too, so each entry's number equals its sink's
        // position in the sources list.
        for (SignalGroupSink sink : context.config.sources) {
            Routable entry = sink.getFirstGroup();
            if (entry.getPrimaryIndex() == null) {
                channel++;
                continue;
            }
            sources.setParam("", new SourceEntry(entry, channel++, context, site));
        }
        sources.getProperties().key = "srcCfg";
        addChild(sources, false);
    }
}
