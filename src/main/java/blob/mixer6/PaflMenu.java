/*
 * Builds this panel's settings tree from two lists. The "PAFL" list holds four toggles and two
 * sliders, all bound to fields of the NoiseSettings object taken from the mixer's locator. The
 * "Mixer" list holds one confirm button whose clicks are routed back to this object's onClick. A
 * click with id 0 opens a shutdown dialog, and only its "Yes" button has a handler that sends the
 * action to the controller.
 */
package blob.mixer6;

import blob.popup.MessageDialog;
import blob.log3.Log;
import blob.noise.NoiseSettings;
import blob.wingsettings.Config;
import blob.screen.DesktopScreen;
import blob.settings5.SettingBuilder;
import blob.settings5.SettingsGroup;
import blob.settings5.SettingsList;
import blob.screens.MixerSetupPanel;
import blob.ui.ClickListener;

import java.io.IOException;

/**
 * Setup panel with the PAFL options and the mixer shutdown button.
 */
public final class PaflMenu extends MixerSetupPanel implements ClickListener {
    public PaflMenu(DesktopScreen screen) {
        super(screen);
    }

    @Override
    public final SettingsGroup loadSetup() {
        // Each of the six PAFL controls below binds to a field of this single NoiseSettings
        // instance, so they read and write shared state.
        final NoiseSettings noise = mixer.locator.get(NoiseSettings.class);

        final SettingsGroup group = new SettingsGroup();

        final SettingsList pafl = new SettingsList("PAFL");
        group.add(pafl);
        pafl.add(SettingBuilder.toggleBinding("Additive", noise.bypass).withHelp("additivePafl.help"));
        pafl.add(SettingBuilder.toggleBinding("LR to PAFL", noise.phaseFlip).withHelp("ah.lrToPafl.help"));
        pafl.add(SettingBuilder.toggleBinding("AFL Input", noise.invert).withHelp("ah.aflInput.help"));
        pafl.add(SettingBuilder.toggleBinding("AFL Output", noise.mute).withHelp("ah.aflOutput.help"));
        pafl.add(SettingBuilder.sliderBinding(noise.gainLevel));
        pafl.add(SettingBuilder.sliderBinding(noise.offsetLevel));

        // Power OFF
        final SettingsList mixerList = new SettingsList("Mixer");
        group.add(mixerList);
        // Passing this as the listener is what routes the button's clicks to onClick below.
        mixerList.add(SettingBuilder.confirmButton("Power", "Shutdown", this));

        return group;
    }

    @Override
    public final void onClick(int buttonId) {
        // Only id 0 is handled; any other id does nothing.
        if (buttonId == 0) {
            // Shutdown
            final MessageDialog dlg1 = new MessageDialog(layout, "This will shutdown the mixer!\nContinue?");
            dlg1.setTitle("Shutdown mixer");
            // The controller is called from the "Yes" callback, so an IOException is logged with
            // its message instead of escaping the dialog.
            dlg1.setDefaultButton("Yes", button1 -> {
                try {
                    shutdownMixer();
                } catch (IOException e) {
                    Log.log(layout, e.getMessage(), 0);
                }
            });
            dlg1.setPositiveButton("No", null);
            dlg1.show();
        }
    }

    /**
     * Each call builds a fresh Config, sets only its key and sends it under the "dsp" action; an
     * IOException is left to the caller.
     */
    private void shutdownMixer() throws IOException {
        final Config md = new Config();
        md.key = "84/8/0/0/0";
        mixer.getController().invokeAction("dsp", md);
    }
}
