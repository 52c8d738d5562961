/*
 * Module panel with id 151 that edits the "fba" child of the selected track as a LevelsEffect. Its
 * editor is a FilterPanel whose single processor slot shows a FeedbackPanel, built from a
 * BandGroup over that same effect. Action 17 asks the panel's content to refresh its filters.
 */
package blob.mixer5;

import blob.registry.ModuleRegistry;
import blob.screen.DesktopScreen;
import blob.effect7.LevelsEffect;
import blob.equalizer4.BandGroup;
import blob.feedback2.FeedbackPanel;
import blob.plot.filter.FilterPanel;
import blob.menu3.MenuItem;
import blob.menu3.MenuItems;
import blob.screens.ModulePanel;
import blob.menu2.BasePanel;
import blob.processors.ProcessorEntry;
import blob.scene5.Actor;
import blob.screen2.ScreenManager;
import blob.choice.Holder;
import blob.plot.view.BaseView;

public final class FbaChannel extends ModulePanel {
    public FbaChannel(DesktopScreen screen, int code) {
        super(screen, 151, code);
    }

    @Override
    public void buildHeader(MenuItem menu) {
        // Mute groups come before this panel's own menu items and before the base header entries.
        MenuItems.addMuteGroups(menu);
        addMenuItems(menu);
        super.buildHeader(menu);
    }

    @Override
    public boolean onAction(int mode, Actor source) {
        if (mode == 17) {
            ((FilterPanel)content).refreshFilters();
            return true;
        }
        return super.onAction(mode, source);
    }

    @Override
    public String getTitle() {
        return "FBA";
    }

    private FbaChannelEditor createEditor() {
        return new FbaChannelEditor(layout);
    }

    @Override
    public int getFlags() {
        return 16;
    }

    @Override
    public BasePanel isVisible() {
        // Builds a new editor on each call.
        return createEditor();
    }

    static final class FbaChannelEditor extends FilterPanel {

        public FbaChannelEditor(ScreenManager screen) {
            super(screen);
        }

        @Override
        public LevelsEffect getItem() {
            // Returns null when the track has no "fba" entry, and the cast fails when the entry is
            // not a LevelsEffect.
            return (LevelsEffect) sourceContext.host.getChild("fba");
        }

        @Override
        public ProcessorEntry<BaseView<LevelsEffect>> createSlot(ModuleRegistry slot, Holder processor, int code) {
            // The slot is keyed "eq"; the slot, processor and code arguments are not used.
            return new ProcessorEntry<BaseView<LevelsEffect>>("eq") {
                private static FeedbackPanel createPanel(ScreenManager screen) {
                    return new FeedbackPanel(screen, track -> {
                        // Looks up the "fba" child again from whatever track the panel receives,
                        // instead of reusing getItem.
                        LevelsEffect effect = (LevelsEffect) track.host.getChild("fba");
                        return new BandGroup(effect);
                    });
                }

                @Override
                public BaseView createProcessor(ScreenManager screen) {
                    return createPanel(screen);
                }
            };
        }

        @Override
        public Object getProcessing() {
            // Returns the same LevelsEffect that getItem returns.
            return getItem();
        }
    }
}
