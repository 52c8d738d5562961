/*
 * Source-editing panel made of a row of slots, one per signal group of the channel's first source,
 * framed by a title and a picker button. loadPatch takes the slots from a pool, loads each one,
 * then mirrors the first slot's visibility. Each slot either follows the channel's source-select
 * model or uses a fixed source, and shows content for its group. It also binds its gain slider,
 * phantom toggle and pad toggle to the current mic input of a voice source it listens to.
 * EditorSlot fills the content with a SignalPicker.
 */
package blob.channels2;

import blob.scene5.Actor;
import blob.scene5.ActorPool;
import blob.anim.Button;
import blob.buttons.PhantomPowerButton;
import blob.buttons.ToggleButton;
import blob.editor.ReGainPanelFactory;
import blob.abs.ColumnLayout;
import blob.abs.HeaderFooterLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.merge.LinkedSource;
import blob.mixer13.ChannelSettings;
import blob.mixer13.SignalGroupSink;
import blob.mixer37.MixerBase;
import blob.mixer37.MicInput;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.selectors.ChoiceBase;
import blob.selectors.SignalPicker;
import blob.routing17.Item;
import blob.routing17.Routable;
import blob.routing17.TrackList;
import blob.element.LayoutItem;
import blob.screen2.ScreenManager;
import blob.aec.BarSlider;
import blob.inputs.ItemSource;
import blob.timing2.SyncRunnable;
import blob.track.Track;
import blob.ui.Metrics;
import blob.util.Supplier;
import blob.widget2.Label;
import blob.widget3.ActorPanel;
import java.util.ArrayList;
import java.util.List;

public class SourcePanel extends ActorPanel implements Supplier {
    protected List<Slot<?>> slots;
    protected final Label sourceTitle = new Label(screenMgr, "Source");
    protected final Button sourcePicker = new Button(screenMgr);

    protected Track patch;
    protected MixerBase<?> voiceSet;

    /**
     * slotFactory builds each slot. get() calls it and adds the slot as a child, and this panel is
     * the Supplier handed to the pool.
     */
    private final Supplier.Function2<Slot<?>, ScreenManager> slotFactory;
    private final ActorPool<Slot<?>> slotList;

    public SourcePanel(ScreenManager screen, Supplier.Function2<Slot<?>, ScreenManager> slotFactory) {
        super(screen);
        slots = new ArrayList<>();
        slotList = new ActorPool<>(this);
        this.slotFactory = slotFactory;
        addChild(sourcePicker);
        addChild(sourceTitle);
    }

    private Slot<?> createSlot() {
        Slot slot = slotFactory.get(screenMgr);
        addChild(slot);
        return slot;
    }

    public void loadPatch(Track channel, MixerBase<?> set, int sourceIndex) {
        this.voiceSet = set;
        this.patch = channel;
        SignalGroupSink[] sources = channel.config.sources;

        new SyncRunnable(() -> {
            // The slot count is the group count of sources[0], or 1 when the channel has no
            // sources; for example, a first source with 3 groups yields 3 slots.
            int n = 1;
            if (sources.length != 0) {
                int n2 = 0;
                n = sources[n2].getGroups().length;
            }
            slots = slotList.acquire(n);
            for (int i = 0; i < n; ++i) {
                Slot<?> slot = slots.get(i);
                // Slot i is loaded with position i and the same channel, mixer and source index.
                slot.load(i, channel, set, sourceIndex);
            }

            updateState();
        }).runAndWait();
    }

    private void updateState() {
        if (slots.isEmpty()) {
            setVisible(false);
            return;
        }
        setVisible(slots.get(0).isVisible());
    }

    @Override
    public final void dispose() {
        super.dispose();
    }

    @Override
    public LayoutItem createScene() {
        LinearLayout mid = new HorizontalLayout(0, Metrics.gap);
        for (Slot slot : slots) {
            mid.addChild(slot);
        }

        return new HeaderFooterLayout(sourceTitle, sourcePicker, mid.build()).build();
    }

    @Override
    public Object get() {
        return createSlot();
    }

    public static SourcePanel create(ScreenManager screenMgr) {
        return new SourcePanel(screenMgr, EditorSlot::new);
    }

    public static abstract class Slot<T extends Actor> extends ActorPanel implements DataListener {
        protected final T content;

        protected final ToggleButton header = new PhantomPowerButton(screenMgr);
        protected final ToggleButton pad = new ToggleButton(screenMgr, "Pad");
        protected final BarSlider selector = new BarSlider(screenMgr);
        private final ReGainPanelFactory animation = new ReGainPanelFactory();

        /**
         * A single listener instance, so the same object can later be removed from the
         * source-select model.
         */
        final DataListener<Integer> indexListener = (value, id) -> refresh();
		private Model<Integer> indexSource;

		protected ItemSource voice;

        protected Track patch;
        protected MixerBase<?> voiceSet;

        /**
         * index is the source index from loadPatch: 0 follows the source-select model, and k above
         * 0 picks source k-1. position2 is the slot's group position within that source.
         */
        private int index;
        private int position2;

        public Slot(ScreenManager screen) {
            super(screen);

            content = createContent(screen);
            selector.controller = animation;
            addChild(content);
            addChild(header);
            addChild(pad);
            addChild(selector);
        }

        public void load(int position2, Track channelSettings, MixerBase<?> mixer, int index) {
            this.position2 = position2;
            patch = channelSettings;
            voiceSet = mixer;
            this.index = index;
            animation.setSupplier(() -> channelSettings, mixer);

            ChannelSettings settings;
            if ((settings = channelSettings.config).sources.length > 0) {
                // Only a slot that follows the source-select model subscribes to it. The old
                // subscription is dropped first, so reloading with index 0 does not add a second
                // listener.
                if (index == 0) {
                    if (indexSource != null) {
                        indexSource.removeListener(indexListener);
                    }
                    indexSource = settings.getSourceSelect();
                    if (indexSource != null) {
                        indexSource.addListener(indexListener);
                    }
                }
                refresh();
            } else {
                // A channel without sources hides the content, and refresh is not run.
                content.setVisible(false);
            }
            // Each load creates and listens to a new source; the listener added by an earlier
            // load is removed first.
            if (voice != null) {
                voice.removeListener(this);
            }
            voice = mixer.createSource(channelSettings, index);

            voice.addListener(this);
            setDescriptor(voice.getCurrent());
            updateEnabled();
        }

        protected void updateEnabled() {
            // The slot stays visible while any of content, selector or header is visible; the pad
            // is not considered.
            setVisible(content.isVisible() || selector.isVisible() || header.isVisible());
        }

        @Override
        public final void dispose() {
            super.dispose();
            // voice is cleared so that a later load or bindSlot does not remove the listener a
            // second time.
            if (voice != null) {
                voice.removeListener(this);
                voice = null;
            }
            if (indexSource != null) {
                indexSource.removeListener(indexListener);
            }
        }

        protected abstract T createContent(ScreenManager context);

        protected abstract void applyDescriptor(Routable target, TrackList<Item> linker);

        private void refresh() {
            // Source choice is the select model's value when subscribed, else 0, and is overridden
            // by index - 1 when index is above 0. For example, index 3 reads sources[2] whatever
            // the model holds.
            int sourceIndex = 0;
            if (indexSource != null) {
                sourceIndex = indexSource.getValue();
            }
            if (index > 0) {
                sourceIndex = index - 1;
            }
            SignalGroupSink[] sources = patch.config.sources;
            // The content is disposed before rebinding, so it is emptied even when the chosen
            // source is out of range or lacks this position.
            content.dispose();
            if (sourceIndex >= 0 && sourceIndex < sources.length) {
                TrackList<Item> linker = voiceSet.createLinker().getRouteGroup(sourceIndex);
                Routable[] groups = sources[sourceIndex].getGroups();
                // A source with fewer groups than this slot's position hides the content; for
                // example, position 2 against 2 groups.
                if (position2 >= groups.length) {
                    content.setVisible(false);
                    return;
                }
                // Visibility is sampled before applyDescriptor so that a change it causes triggers
                // a scene rebuild. The rebuild happens only once the slot has a width.
                boolean isOpen = content.isVisible();
                applyDescriptor(groups[position2], linker);
                if (isOpen != content.isVisible() && boundsWidth > 0) {
                    resetScene();
                }
            } else {
                content.setVisible(false);
            }
        }

        public final void setDescriptor(MicInput channel) {
            // Each control is disposed before it is attached to the new input's gain, phantom and
            // label models.
            selector.dispose();
            header.dispose();
            pad.dispose();
            selector.attachSource(channel.gain);
            header.bind(channel.phantom);
            pad.bind(channel.getLabel());
        }

        @Override
        public final LayoutItem createScene() {
            float gap = Metrics.gap;
            ColumnLayout before;
            (before = new ColumnLayout(0, gap)).crossSizeMode = 2;

            layoutContent(before);

            LinearLayout inline = new HorizontalLayout(0, gap);
            LinearLayout tail = new ColumnLayout(0, gap);


            header.setPreferredHeight(Metrics.blockPad * 0.6f);
            // The pad copies the header's resulting height, so the header's preferred height must
            // be set first.
            pad.setPreferredHeight(header.getBytes().y);

            tail.addChild(header);
            tail.addChild(pad);

            inline.addChild(tail.build());
            inline.addChild(selector);
            before.addChild(inline.build());

            return before.build();
        }

        protected void layoutContent(ColumnLayout root) {
            if (content.isVisible()) {
                root.addChild(content);
            }
        }

        @Override
        public void dataChanged(Object data, Object source) {
            // The voice reports its current input as the first argument.
            setDescriptor((MicInput) data);
        }
    }

    public static class EditorSlot extends Slot {
        public EditorSlot(ScreenManager screen) {
            super(screen);
        }


        /**
         * Binds a given target, linker and stream directly, as an alternative to load. A null
         * target hides the picker, and a null stream falls back to MicInput.DEFAULT. patch and
         * voiceSet are not set here.
         */
        public final void bindSlot(Routable target, TrackList linker, MixerBase mixer, LinkedSource stream) {
            if (target != null) {
                ((SignalPicker)content).setQuery(target, linker, mixer);
            } else {
                ((SignalPicker)content).setVisible(false);
            }

            // Replaces the voice after removing this listener from the previous one.
            if (voice != null) {
                voice.removeListener(this);
            }
            voice = stream;

            if (stream != null) {
                stream.addListener(this);
                setDescriptor(stream.getCurrent());
            } else {
                setDescriptor(MicInput.DEFAULT);
            }
            updateEnabled();
        }

        private static SignalPicker createEditor(ScreenManager manager) {
            return new SignalPicker(manager);
        }

        @Override
        protected final ChoiceBase createContent(ScreenManager manager) {
            return createEditor(manager);
        }

        /**
         * Uses the patch and voiceSet stored by load.
         */
        @Override
        protected final void applyDescriptor(Routable target, TrackList linker) {
            ((SignalPicker) content).bindQueryWithOptions(target, linker, patch, voiceSet);
        }
    }
}
