package blob.extras;

import blob.factory6.BaseComponent;
import blob.choice.Holder;
import blob.mixer33.ChannelSettings;
import blob.mixer37.MixerBase;
import blob.screen.DesktopScreen;
import blob.widget3.TextLinesPanel;

import java.util.ArrayList;
import java.util.List;

/**
 * The console's extras page: one line per extension unit of the mixer (its signal generators and
 * the like, as getExtensions gives them), named as the console names it; "None" when the console
 * has none.
 */
public final class ExtrasScreen extends BaseComponent {
    private TextLinesPanel view;

    public ExtrasScreen(DesktopScreen desktop) {
        super(desktop, 84);
    }

    @Override
    public void load() {
        layout.showMessage("Extras");
        // Read on every load, so the page lists the units the console has now.
        view = new TextLinesPanel(layout, lines(mixer));
        layout.handleSelectionOf(view);
    }

    @Override
    public void unload() {
        if (view != null) {
            view.dispose();
            view = null;
        }
    }

    /** One line per extension unit, or "None". */
    private static String[] lines(MixerBase<?> mixer) {
        List<String> lines = new ArrayList<>();
        ChannelSettings[] extensions = mixer == null ? new ChannelSettings[0] : mixer.getExtensions();
        for (ChannelSettings unit : extensions) {
            // A unit is null while the console has not set it up yet (offline).
            if (unit == null) {
                continue;
            }
            Holder<String>[] names = unit.getNames(mixer);
            String name = names != null && names.length > 0 ? names[0].get() : null;
            lines.add(name == null || name.isEmpty() ? "Unit " + (lines.size() + 1) : name);
        }
        if (lines.isEmpty()) {
            lines.add("None");
        }
        return lines.toArray(new String[0]);
    }
}
