/*
 * Module registry for this console: it hands page creation for the desktop to ComponentFactory and
 * returns this console's menu, input and output views, gain panel and effect layouts.
 * createEqualizer picks an editor from the setting's index and the mode, and otherwise defers to
 * the base registry.
 */
package blob.xair;

import blob.popup.ContentPanel;
import blob.screen.DesktopScreen;
import blob.choice.Holder;
import blob.effect7.LevelsEffect;
import blob.editors.ListEditor;
import blob.editors.ToggleEditor;
import blob.gain.GainPanel;
import blob.menu.MixerMenu;
import blob.effects11.Compressor;
import blob.pages2.ComponentFactory;
import blob.plot.view.BaseView;
import blob.processors.ProcessorEntry;
import blob.presets.Preset;
import blob.screen2.ScreenManager;
import blob.mixer.ui.MixerSetupPage;
import blob.registry.LayoutProvider;
import blob.registry.ModuleRegistry;
import blob.registry.ParamHandler;
import blob.menu2.ItemListPanel;
import blob.views.InputView;
import blob.views.OutputView;
import blob.xairviews.XairInputView;
import blob.xairviews.XairOutputView;

public final class ControllerFactory extends ModuleRegistry {
    public ControllerFactory(final DesktopScreen desktop, final Compressor meters) {
        super(new ComponentFactory(desktop), meters);
    }

    @Override
    public final blob.ui.tabs.TabItem[] noMessages() {
        return MixerSetupPage.presets();
    }

    @Override
    public final ProcessorEntry<BaseView<LevelsEffect>> createEqualizer(Holder<String> setting, int mode) {
        // Index 0 and Integer.MIN_VALUE keep the base behaviour; any other index gets a local
        // editor.
        if (setting.index != 0 && setting.index != Integer.MIN_VALUE) {
            // Example: index 3 with mode 0 gives the list editor, with enabled left at its
            // default; index 3 with mode 1 or 2 gives the toggle editor, with enabled set true.
            if (mode != 2 && mode != 1) {
                return new ProcessorEntry<BaseView<LevelsEffect>>(null) {
                    @Override
                    public final BaseView createView(ScreenManager screen) {
                        // Both editors show each item by its displayName.
                        return new ListEditor(screen, item -> item.displayName);
                    }
                };
            }
            // modes 1 and 2 use the toggle editor across the full width
            ProcessorEntry<BaseView<LevelsEffect>> factory = new ProcessorEntry<BaseView<LevelsEffect>>(null) {
                @Override
                public final BaseView createView(ScreenManager screen) {
                    return new ToggleEditor(screen, item -> item.displayName);
                }
            };
            // Only the toggle variant is marked enabled.
            factory.enabled = true;
            return factory;
        }
        return super.createEqualizer(setting, mode);
    }

    @Override
    public final MixerMenu createMenu(ScreenManager screen) {
        // OutputMenu turns its entries 20 and 35 into pages 105 and 75, which ComponentFactory
        // builds.
        return new OutputMenu(screen);
    }

    @Override
    public final InputView createInputView(ScreenManager screen) {
        return new XairInputView(screen);
    }

    @Override
    public final OutputView createOutputView(ScreenManager screen) {
        return new XairOutputView(screen);
    }

    @Override
    public final ItemListPanel createScene(ScreenManager screen) {
        return new GainPanel(screen);
    }

    @Override
    public final ParamHandler createListener() {
        return null;
    }

    @Override
    public final LayoutProvider createLayoutFactory() {
        // This package's LayoutFactory, not the base class of the same name.
        return new LayoutFactory();
    }
}
