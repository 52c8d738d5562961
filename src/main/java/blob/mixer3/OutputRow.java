/*
 * Builds one value button per layer choice of the host, each on while the host's sof selector
 * holds that choice's index. Buttons show the channel's name and range. With the flashing setting
 * they are wrapped in a BoolBinding.
 */
package blob.mixer3;

import blob.config5.UserSettings;
import blob.buttons.BoolBinding;
import blob.buttons.ValueButton;
import blob.scene5.Actor;
import blob.base2.IntMatchBinding;
import blob.choice.Holder;
import blob.mixer37.MixerBase;
import blob.log3.Log;
import blob.controls3.MixerControl;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.screen2.ScreenManager;
import blob.tree.TreeView;
import blob.widget3.AssetRefs;
import blob.layers.LayerHost;

import java.util.List;

/**
 * Buttons selecting one of the layer host's channels.
 */
public final class OutputRow extends TreeView {

    public OutputRow(ScreenManager screenMgr, UserSettings appSettings, LayerHost layerHost) {
        super(screenMgr);
        AssetRefs a = new AssetRefs(screenMgr);
        MixerBase mixer = a.sounds.console;
        List channels = layerHost.getLayerChoices();
        // With fixed routing and fewer than two choices, the row hides and builds no buttons.
        if (mixer.config.fixedRouting && channels.size() < 2) {
            setVisible(false);
            return;
        }
        Model<Integer> model = layerHost.getSofSelector();

        boolean noUndo = !mixer.config.fixedRouting;

        for (Holder o : (List<Holder>) channels) {
            // The button is on while the selector equals this choice's index.
            var binding = new IntMatchBinding(model, o.index, -1);
            // For non-pro users, switching on the entry with index -2 logs a message and sets its
            // binding back to false.
            if (o.index == -2 && !a.atlas.isPro()) {
                // only pro users may select this entry
                binding.addListener(new DataListener() {
                    @Override
                    public void dataChanged(Object next, Object user) {
                        onProChanged((Boolean)next);
                    }

                    private void onProChanged(Boolean next) {
                        if (next) {
                            Log.log(screenMgr, "Only available in pro version", 0);
                            binding.setValue(Boolean.FALSE, this);
                        }
                    }
                });
            }
            // hasAlternative is set only when routing is not fixed.
            binding.hasAlternative = noUndo;

            Actor row = new ValueButton(screenMgr, "");
            var holder = (MixerControl)o.get();
            ((ValueButton)row).bindValue(holder.getRange());
            ((ValueButton)row).setLabelText(holder.getName().getText());

            ((ValueButton)row).bindState(binding);
            // With flashing on, the button is wrapped in a BoolBinding on the same binding, and
            // the wrapper is added instead.
            if (appSettings.isFlashingSendsOnFader()) {
                BoolBinding<ValueButton> muteable = new BoolBinding<>(screenMgr, (ValueButton)row);
                muteable.bind(binding);
                row = muteable;
            }
            addTreeItem(row);
        }
    }
}
