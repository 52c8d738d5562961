package blob.extras;

import blob.abs.ColumnLayout;
import blob.element.LayoutItem;
import blob.factory6.BaseComponent;
import blob.choice.Holder;
import blob.mixer33.ChannelSettings;
import blob.mixer37.MixerBase;
import blob.screen.DesktopScreen;
import blob.screen2.ScreenManager;
import blob.ui.Metrics;
import blob.widget2.Label;
import blob.widget3.ActorPanel;

/**
 * The console's extras page: one line per extension unit of the mixer (its signal generators and
 * the like, as getExtensions gives them), named as the console names it; "None" when the console
 * has none.
 */
public final class ExtrasScreen extends BaseComponent {
    private ExtrasView view;

    public ExtrasScreen(DesktopScreen desktop) {
        super(desktop, 77);
    }

    @Override
    public void load() {
        layout.showMessage("Extras");
        // Read on every load, so the page lists the units the console has now.
        view = new ExtrasView(layout, mixer);
        layout.handleSelectionOf(view);
    }

    @Override
    public void unload() {
        if (view != null) {
            view.dispose();
            view = null;
        }
    }

    /** The list of the extension units, one label each. */
    static final class ExtrasView extends ActorPanel {
        private final ColumnLayout rows = new ColumnLayout(0, Metrics.gap);

        ExtrasView(ScreenManager screenManager, MixerBase<?> mixer) {
            super(screenManager);
            int shown = 0;
            ChannelSettings[] extensions = mixer == null ? new ChannelSettings[0] : mixer.getExtensions();
            for (ChannelSettings unit : extensions) {
                // A unit is null while the console has not set it up yet (offline).
                if (unit == null) {
                    continue;
                }
                Holder<String>[] names = unit.getNames(mixer);
                String name = names != null && names.length > 0 ? names[0].get() : null;
                addLine(name == null || name.isEmpty() ? "Unit " + (shown + 1) : name);
                shown++;
            }
            if (shown == 0) {
                addLine("None");
            }
        }

        private void addLine(String text) {
            Label label = new Label(context8, text);
            addChild(label);
            rows.addChild(label);
        }

        @Override
        protected LayoutItem createScene() {
            return rows.build();
        }
    }
}
