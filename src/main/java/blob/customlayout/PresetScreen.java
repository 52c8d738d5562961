/*
 * Edits one channel strip preset, looked up by uuid ("pUuid") in service.sidebar.stripSettings.
 * load converts preset.settings into a JsonObject document with DevsonMapper, and PresetEditor
 * binds its settings controls to that document. The editor's ChannelStripPanel works on the strip
 * view stored under the same uuid. unload disposes the editor and binds the document back into
 * preset.settings, keeping the items list as it was before the bind. The menu offers Delete, which
 * removes the preset from the sidebar after confirmation and leaves the screen.
 */
package blob.customlayout;

import blob.bind.BoundValue;
import blob.channelstrip.ChannelStripPanel;
import blob.factory6.BaseComponent;
import blob.devson.Binder;
import blob.devson.DevsonException;
import blob.devson.DevsonMapper;
import blob.devson.JsonObject;
import blob.abs.DockLayout;
import blob.log3.Log;
import blob.menu3.MenuItem;
import blob.mixer37.MixerBase;
import blob.screen2.ScreenManager;
import blob.widget3.ActorPanel;
import blob.popup.MessageDialog;
import blob.strip3.SettingsHolder;
import blob.afs.ProjectScreen;
import blob.settingviews.LabelledRow;
import blob.scene5.Actor;
import blob.screen.DesktopScreen;
import blob.settings5.SettingBuilder;
import blob.settings5.SettingsGroup;
import blob.settings5.SettingsList;
import blob.pages4.SettingsGroupPanel;
import blob.strip.StripManager;
import blob.ui.Metrics;

import java.util.ArrayList;

public final class PresetScreen extends BaseComponent {

    /**
     * Stays null unless attach or a caller sets it; load navigates back when no preset matches.
     */
    public String presetUuid = null;

    private PresetEditor presetEditor;

    private SettingsHolder preset;
    private JsonObject presetDocument;

    public PresetScreen(DesktopScreen screenManager) {
        super(screenManager, 74);
    }

    @Override
    public void attach(JsonObject state) {
        presetUuid = state.getString("pUuid", presetUuid);
    }

    @Override
    public void load() {
        layout.showMessage("Channel Strip Preset");
        layout.showWarning(null);

        preset = service
                .sidebar
                .stripSettings
                .get(presetUuid);

        if (preset == null) {
            Log.log(layout, "Preset not found", 0);
            layout.navigateBack();
            return;
        }

        try {
            // A conversion failure is rethrown unchecked, so load aborts instead of opening an
            // editor without a document.
            presetDocument = DevsonMapper.toDevsonObject(preset.settings, false);
        } catch (DevsonException e) {
            throw new RuntimeException(e);
        }
        presetEditor = new PresetEditor(layout, service, preset, presetDocument);
        layout.handleSelectionOf(presetEditor);
    }

    @Override
    public void unload() {
        // Nothing is written back unless load built an editor.
        if (presetEditor == null) return;

        presetEditor.dispose();

        if (presetDocument != null) {
            try {
                // The items are copied before the bind and restored after it, so after unload the
                // list holds the same items as before, whatever the document contains.
                ArrayList items = new ArrayList<>(preset.settings.items);

                // Sync Object and Devson
                Binder.bind(
                        preset.settings,
                        presetDocument,
                        false
                );
                preset.settings.items.clear();
                preset.settings.items.addAll(items);
            } catch (DevsonException e) {
                throw new RuntimeException(e);
            }
        }
    }

    @Override
    public void handleMenu(MenuItem menu) {
        menu.addItem(100, "Delete", "trash", 0);
    }

    @Override
    public boolean onAction(int actionId, Actor src) {
        if (actionId == 100) { // Delete
            new MessageDialog(
                    layout,
                    "Delete preset " + preset.name + "?"
            )
                    .setPositiveButton("Yes", i -> {
                        // The preset is removed before leaving, and only from the Yes button.
                        removePreset();
                        layout.navigateBack();
                    })
                    .setNegativeButton("No", null)
                    .setTitle("Delete preset?")
                    .show();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void fillState(JsonObject state) {
        state.putString("pUuid", presetUuid);
    }

    private void removePreset() {
        service
                .sidebar
                .removeStrip(preset);
    }

    /* Classes */

    static final class PresetEditor extends ActorPanel {

        /**
         * The panel is built from the inherited screenMgr when the instance is created, before the
         * constructor body runs.
         */
        private final ChannelStripPanel presetSettings = new ChannelStripPanel(screenMgr);
        private final SettingsGroupPanel content;

        public PresetEditor(
                ScreenManager screenManager,
                ProjectScreen project,
                SettingsHolder preset,
                JsonObject presetDocument
        ) {
            super(screenManager);

            // Preset settings
            final MixerBase<?> midiEvents =
                    project.console;

            final StripManager channelStrip = project
                    .sidebar
                    .stripViews
                    .get(preset.uuid);

            // The strip panel works on the strip view stored under the preset's uuid, together
            // with the project console and the user app settings.
            presetSettings.bind(channelStrip, midiEvents, project.platform.userAppSettings);
            addChild(presetSettings);

            SettingsGroup groupedList = new SettingsGroup();

            SettingsList metadataList = new SettingsList("Settings");
            SettingBuilder.TextInputBuilder nameSetting =
                    SettingBuilder.textInput("Name");
            // The name is read and written directly on preset.name, not through presetDocument, so
            // it changes at once and not through the bind in unload.
            nameSetting.converter = new BoundValue<String>(() -> preset.name, v -> preset.name = v);
            metadataList.add(nameSetting);
            metadataList.addControls(
                    preset.settings.buildMenuItems(presetDocument, i -> presetSettings.rebuild())
            );

            groupedList.add(metadataList);

            ChannelStripPanel.AddItemButton addItemButton =
                    new ChannelStripPanel.AddItemButton(screenManager, presetSettings);

            content = new SettingsGroupPanel(
                    screenManager,
                    groupedList
            );
            // The label and the Add button are appended inside the settings panel, after the
            // settings group.
            content.addChild(new LabelledRow(screenManager, "Channel strip items"));
            content.addChild(addItemButton);

            addChild(content);
        }

        @Override
        public void onBoundsChanged() {
            // The strip panel is docked to the top and the settings fill the rest; the dock is
            // rebuilt on every bounds change.
            DockLayout dockLayout = new DockLayout(Metrics.gap);
            dockLayout.setTop(presetSettings);
            dockLayout.center = content;

            dockLayout.build().layout(
                    originX,
                    originY,
                    boundsWidth,
                    boundsHeight
            );
        }
    }
}
