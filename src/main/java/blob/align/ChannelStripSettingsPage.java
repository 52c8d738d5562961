/*
 * Lets the user pick which channel strip preset a settings object uses. It stores the preset's
 * uuid under "chStripSetting", or null for the "Global" choice. loadSettings reads that key,
 * rebuilds the sorted preset list and selects the match. dispose writes the current choice back,
 * so loadSettings must run before dispose. Add creates a preset copied from the app's default
 * strip and opens the preset screen; Edit opens the selected preset.
 */
package blob.align;

import blob.strip3.DefaultStripLayout;
import blob.strip3.SettingsHolder;
import blob.element.LayoutItem;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.buttons.ActionButton;
import blob.customlayout.PresetScreen;
import blob.adapter2.DataAdapter;
import blob.selectors.SignalBase;
import blob.afs.ProjectScreen;
import blob.popup.MessageDialog;
import blob.devson.JsonObject;
import blob.model3.Model;
import blob.screen2.ScreenManager;
import blob.ui.ClickListener;
import blob.ui.Metrics;
import blob.util.ObjectArrayWriter;
import blob.widget3.ActorPanel;
import blob.widget3.AssetRefs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class ChannelStripSettingsPage extends ActorPanel implements ClickListener {
    private static final int
            NONE = 0,
            ADD = 0,
            EDIT = 1;
    private final SignalBase header = new SignalBase(screenMgr,"Channel strip settings");
    private final ActionButton addButton = new ActionButton(screenMgr,"Add", ADD);
    private final ActionButton editButton = new ActionButton(screenMgr,"Edit", EDIT);
    /**
     * Index into the header's choices: 0 is Global, and each value from 1 up maps to presets
     * shifted by one.
     */
    private final Model<Integer> presetSelection = DataAdapter.of(Integer.valueOf(0));

    private List<SettingsHolder> presets;

    private JsonObject settings;
    private final ProjectScreen presetStore;

    public ChannelStripSettingsPage(ScreenManager manager) {
        super(manager);
        presetStore = new AssetRefs(manager).sounds;
        addChild(header);
        addChild(addButton);
        addChild(editButton);
        addButton.clickListener=this;
        editButton.clickListener=this;
        // Hides Edit while Global (index 0) is selected, because there is then no preset to open.
        presetSelection.addListener((val,src)->editButton.setVisible((int)val>NONE));
    }
    public void loadSettings (JsonObject settings){
        this.settings=settings;
        String layoutId=settings.getString("chStripSetting", (String) null);
        refreshPresets();
        selectPreset(layoutId);
    }
    private void refreshPresets(){
        final Map<String,SettingsHolder> presetMap=presetStore.sidebar.stripSettings;
        presets=new ArrayList<>(presetMap.values());
        // Sorted by name ignoring case, so "drums", "Bass", "keys" becomes Bass, drums, keys.
        // selectPreset and selectedPreset depend on this same order.
        Collections.sort(presets,(b1,b2)->b1.name.compareToIgnoreCase(b2.name));
        // Capacity is one more than the preset count, to hold the leading "Global" entry.
        var values=new ObjectArrayWriter<>(String.class,1+presets.size());
        values.add("Global");
        for (SettingsHolder entry:presets) {values.add(entry.name);}

        header.dispose();
        header.bindSource(presetSelection,values.values);
    }
    @Override public void dispose() {
        final SettingsHolder entry=selectedPreset();
        if(entry==null){settings.putString("chStripSetting",(String) null);}
        else {settings.putString("chStripSetting",entry.uuid);}
        super.dispose();
    }

    @Override public LayoutItem createScene() {
        final LinearLayout layout=new HorizontalLayout(0,Metrics.gap);
        header.setPreferredWidth(Metrics.padding*2);
        layout.addChild(header);
        layout.addChild(addButton);
        layout.addChild(editButton);
        return layout.build();
    }
    private void selectPreset(String presetId) {
        if (presetId==null){
            presetSelection.setValue(0,this);
            return;
        }
        // Matches by uuid. A stored uuid that matches no current preset falls through to Global
        // below.
        for (int i=0,n=presets.size();i<n;++i) {
            if (presetId.equals(presets.get(i).uuid)){
                presetSelection.setValue(1+i,this);
                return;}
        }
        presetSelection.setValue(0,this);
    }

    @Override public void onClick(int id) {
        if(id==ADD) {
            // Once 30 or more presets are stored, no preset is created and an error dialog is
            // shown instead.
            if(presetStore.sidebar.stripSettings.size()>=30){
                MessageDialog.createError(
                        screenMgr, "Too many presets", "You're reached the preset limit, please remove old presets"
                ).show(); return;}
            final DefaultStripLayout template = presetStore.platform.userAppSettings.channelStrip;
            // The new preset starts as a copy of the default strip layout from the user's app
            // settings.
            final SettingsHolder copy = new SettingsHolder(template);
            copy.replaceItems(template);
            // Named from the count before adding, so with 4 presets stored the new one is
            // "Custom-4".
            copy.name = "Custom-"+presetStore.sidebar.stripSettings.size();
            presetStore.sidebar.addStrip(copy);
            openPreset(copy);
        } else if (id==EDIT) {
            final SettingsHolder entry = selectedPreset();
            if(entry==null){return;}
            openPreset(entry);
        }
    }
    private void openPreset(SettingsHolder entry){
        final PresetScreen screen = screenMgr.getScreen(74);
        screen.presetUuid = entry.uuid;
        screenMgr.setScreen(screen);
    }
    private SettingsHolder selectedPreset(){
        // Shifts past the Global entry: value 0 gives -1 and so null, and value 2 gives
        // presets[1].
        int idx=presetSelection.getValue()-1;
        return idx>=0 && idx<presets.size()?presets.get(idx):null;
    }
}
