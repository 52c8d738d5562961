/*
 * Shows a track's sends as an ItemGrid four strip heights tall, with a click mode and a read-only
 * flag stored in the element's extra settings under the keys "c" and "ro". onAttach reads both
 * values, createSettings exposes them as a dropdown and a toggle bound to the same keys, and
 * createView copies them into the grid and its ClickRouter. The widget also acts as the grid's
 * item factory, giving it a BaseSlider for each item.
 */
package blob.fx3;

import blob.controls3.ChannelBase;
import blob.strip3.StripItem;
import blob.widget.ClickRouter;
import blob.widget.ItemGrid;
import blob.mixer37.MixerBase;
import blob.config5.SettingsAccess;
import blob.screen2.ScreenManager;
import blob.settings5.SettingBuilder;
import blob.settings5.SettingsGroup;
import blob.settings5.SettingsList;
import blob.slider.BaseSlider;
import blob.strip.StripView;
import blob.strip.StripWidget;
import blob.track.Track;
import blob.ui.Metrics;
import blob.choice.Holder;
import blob.buttons.ActionDispatcher;

/**
 * Sends widget - an {@link ItemGrid} of sends with a click behavior
 * and a read-only option.
 */
public final class SendsWidget extends StripWidget<ItemGrid> implements ItemGrid.ItemFactory {
    
    private int mode; // 0: none, 1: open overview, 2: sends on fader
    private boolean readonly;

    public SendsWidget(StripItem element) {
        super(element);
        // Loads mode and readonly at construction so the first createView sees the stored values;
        // an element without the keys gets mode 1 and is not read-only.
        onAttach();
    }

    @Override
    public final float getPreferredHeight() {
        return Metrics.stripHeight * 4;
    }
    
    @Override
    public final void onAttach() {
        this.mode = element.extra.getInt("c", 1);
        this.readonly = element.extra.getBoolean("ro", false);
    }

    @Override
    public final SettingsGroup createSettings() {
        // Holder values match the mode numbers stored under "c": 0 none, 1 open overview, 2 sends
        // on fader.
        Holder[] holders =new Holder[] {
                Holder.of("None", 0),
                Holder.of("Open Overview", 1),
                Holder.of("Sends on fader", 2) };
        SettingsGroup list = new SettingsGroup();
        SettingsList behavior = new SettingsList("Behavior");
        SettingBuilder.DropdownBuilder click = SettingBuilder.dropdown("Click");
        click.options = holders;
        behavior.add(
                click.bind("c", element.extra).withHelp("chsSends.help"));
        behavior.add(SettingBuilder.toggle("Readonly").bind("ro",element.extra).withHelp("chsSendsRo.help"));
        list.add(behavior);
        return list;
    }

    @Override
    public final StripView<ItemGrid> createView(ScreenManager screens, SettingsAccess settings, MixerBase<?> state, ActionDispatcher actions) {
        ItemGrid grid = new ItemGrid(screens, this);
        grid.expanded = true;
        grid.locked = readonly;
        // The router receives the mode as it stood when the view was built.
        grid.listener = new ClickRouter(screens, mode);
        return new SendsView(grid, this);
    }
    
    @Override
    public final BaseSlider create(ScreenManager screens) {
        return new BaseSlider(screens);
    }

    static final class SendsView extends StripView<ItemGrid> {
        public SendsView(ItemGrid grid, SendsWidget widget) {
            super(grid, widget);
        }

        @Override
        public final void drawContent(Track track, ChannelBase cache, int channel, MixerBase<?> state) {
            // Refills the grid from the track and mixer state on every draw.
            model.populate(track, state);
        }
    }

}
