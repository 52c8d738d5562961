/*
 * Edits one controller of one MIDI device by showing a settings layout chosen from the
 * controller's runtime type. The device id and controller index come from the constructor and can
 * be replaced by attach from saved JSON; fillState writes them back under the same keys. load
 * resolves the device by name through the project's MidiManager, takes that device's
 * ControllerManager, and fetches the controller by index. It then binds and activates the layout,
 * and it navigates back whenever one of these lookups fails. unload disposes the layout, and
 * isModal holds back navigation while the controller's name clashes.
 */
package blob.midisetup;

import blob.device.MidiDevice2;
import blob.controllers.ControllerManager;
import blob.controllers.MidiManager;
import blob.afs.ProjectScreen;
import blob.screen.DesktopScreen;
import blob.screen2.ScreenManager;
import blob.factory6.BaseComponent;
import blob.popup.MessageDialog;
import blob.log3.Log;
import blob.devson.JsonObject;
import blob.ui.mapping.BaseMappingLayout;
import blob.ui.mapping.FaderMappingLayout;
import blob.ui.mapping.ModeMappingLayout;
import blob.ui.mapping.OutputMappingLayout;
import blob.and.LabelLayout;
import blob.control3.Button;
import blob.control3.Control;
import blob.control3.Fader;
import blob.control3.RotaryControl;
import blob.lcdpanel.Named;

/**
 * Screen for editing the settings of a single MIDI controller.
 * Picks a settings layout by controller type and warns before
 * leaving when the control name is already in use.
 */
public final class ControllerSettingsScreen extends BaseComponent {
    /**
     * Persisted with the key "controllerIndex" and used by load to fetch the controller from the
     * device's ControllerManager.
     */
    private int controllerIndex;
    /**
     * Persisted with the key "devId" and passed to findDeviceByName, so it must match a device
     * name rather than a port.
     */
    private String deviceId;
    /**
     * Set in load before controller, so it is non-null whenever controller is non-null, which
     * isModal relies on when it calls hasDuplicateName.
     */
    private ControllerManager device;
    private Control controller;
    private BaseMappingLayout settingsPage;
    /**
     * Once the user answers "Yes" it stays true for the rest of this screen instance's life,
     * because load never resets it.
     */
    private boolean ignoreNameWarning = false;

    public ControllerSettingsScreen(DesktopScreen desktop,String deviceId, int controllerIndex) {
        super(desktop,37);
        this.controllerIndex = controllerIndex;
        this.deviceId = deviceId;
    }

    /**
     * Returns true to hold the user on this screen while the name clash dialog is open. After
     * "Yes", ignoreNameWarning lets the next back navigation through. When load() has not set
     * the controller, the user is never held.
     */
    @Override
    public final boolean isModal() {
        if (!ignoreNameWarning && controller != null && device.hasDuplicateName(controller)) {
            MessageDialog message = new MessageDialog(layout);
            message.setTitle("Warning");
            message.setBodyText("Control name is already in use!\nContinue?");
            message.setDefaultButton("Yes",v -> {
                ignoreNameWarning = true;
                layout.navigateBack();
            });
            message.setPositiveButton("No",null);
            message.show();
            return true;
        }
        return false;
    }

    @Override
    public final void attach(JsonObject json) {
        // The current field value is passed with each key, so a missing key keeps the constructor
        // value.
        controllerIndex = json.getInt("controllerIndex",controllerIndex);
        deviceId = json.getString("devId", deviceId);
    }

    @Override
    public final void load() {
        layout.showMessage("Midi Control");
        MidiManager deviceGroup = service.midiDriver;
        // Without a device id there is nothing to look up, so the screen leaves before touching
        // the driver.
        if (deviceId == null) {
            layout.navigateBack();
            return;
        }

        MidiDevice2 outStream = deviceGroup.findDeviceByName(deviceId);
        if (outStream == null) {
            layout.navigateBack();
            return;
        }
        this.device = outStream.host;

        controller = device.getController(controllerIndex);
        if (controller == null) {
            Log.log(layout,"Unknown controller: " + controllerIndex,0);
            layout.handleBack();
            return;
        }

        // A null result means the controller matched none of the supported types; the screen logs
        // this and leaves without activating anything.
        settingsPage = createSettingsPage(controller, layout);
        if (settingsPage == null) {
            Log.log(layout,"No settings for this controller",0);
            layout.navigateBack();
            return;
        }
        layout.showWarning("Edit " + controller.name);
        // The target is set before activation so the layout already shows this controller's values
        // when it first appears.
        settingsPage.setTarget(controller);
        layout.activate(settingsPage);
    }

    @Override
    public final void unload() {
        // Nulling the field after disposal makes a second unload call do nothing.
        if (settingsPage != null) {
            settingsPage.dispose();
            settingsPage = null;
        }
    }

    /**
     * Checks run in order, so a controller that matches several of these types gets the layout of
     * the first match. Any other type yields null, which load treats as having no settings.
     */
    private static BaseMappingLayout createSettingsPage(Control controller, ScreenManager screenManager) {
        if (controller instanceof Fader) {
            return new FaderMappingLayout(screenManager);
        } else if (controller instanceof RotaryControl) {
            return new ModeMappingLayout(screenManager);
        } else if (controller instanceof Button) {
            return new OutputMappingLayout(screenManager);
        } else if (controller instanceof Named) {
            return new LabelLayout(screenManager);
        } else {
            return null;
        }
    }

    @Override
    public final void fillState(JsonObject json) {
        // Writes the same two keys that attach reads, so a saved state restores the same
        // controller of the same device.
        json.putInt("controllerIndex",controllerIndex);
        json.putString("devId",deviceId);
    }
}
