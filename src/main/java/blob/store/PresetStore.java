package blob.store;

import blob.adapter2.DataAdapter;
import blob.menu4.ControlBinding;
import blob.menu4.LabeledToggle;
import blob.menu4.MenuItem;
import blob.menu4.MenuProvider;
import blob.mixer14.Channel;
import blob.mixer37.MixerBase;
import blob.model3.Model;
import blob.track.Track;

import java.util.ArrayList;
import java.util.List;

/**
 * The recall scope of a console's preset bank, as its menu shows it: one switch per channel that
 * says whether a preset recall reaches the channel, and an "All" switch that sets them all. The
 * switches are kept in the app (the console has no parameter for them); all start on.
 */
public final class PresetStore implements MenuProvider {
    private final MixerBase<?> host;
    private final List<ControlBinding> bindings = new ArrayList<>();
    private final Model<Boolean> all = DataAdapter.of(Boolean.TRUE);

    public PresetStore(MixerBase<?> host) {
        this.host = host;
        // Setting "All" sets every channel's switch to the same state.
        all.addListener((value, source) -> {
            for (ControlBinding b : bindings) {
                b.state.setValue(value, source);
            }
        });
    }

    @Override
    public ControlBinding[] getBindings() {
        // Built on first use, when the console's channels exist.
        if (bindings.isEmpty() && host.channels != null) {
            for (Channel block : host.model.allChannels()) {
                for (Track track : host.channelsInBlock(block)) {
                    bindings.add(new ControlBinding(track, DataAdapter.of(all.getValue())));
                }
            }
        }
        return bindings.toArray(new ControlBinding[0]);
    }

    @Override
    public MenuItem[] getMenuItems() {
        return new MenuItem[] {
            new MenuItem("Recall").addEntry(new LabeledToggle("All", all))
        };
    }
}
