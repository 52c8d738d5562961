/*
 * Picks a style sheet preset for a host and keeps the host's binding in step. bind builds the
 * choices from stored themes whose type matches the host's group, then the given presets, and
 * selects the entry whose selector equals the bound value. Each later selection change writes that
 * entry's selector back through dataChanged. New makes a copy with a random selector, registers it
 * and opens the theme editor; Edit opens a stored theme, but copies a given preset. bind must run
 * before any click, since onClick reads presets and selectionBinding.
 */
package blob.align;

import blob.element.LayoutItem;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.buttons.ActionButton;
import blob.adapter2.DataAdapter;
import blob.afs.ProjectScreen;
import blob.selectors.SignalBase;
import blob.theme3.ThemeEditPage;
import blob.page.StyleSheetEntry;
import blob.choice.Holder;
import blob.dnscache.RecordCache;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.screen2.ScreenManager;
import blob.ui.ClickListener;
import blob.ui.Metrics;
import blob.util.StringUtils;
import blob.widget3.ActorPanel;
import blob.widget3.AssetRefs;

import java.util.ArrayList;
import java.util.List;

public final class PresetPickerPage extends ActorPanel implements ClickListener,DataListener {
    private static final int
        ADD = 0,
        EDIT = 1;
    /**
     * Holds the stored themes first, then the given presets. Picker choices and selection indexes
     * follow this order.
     */
    private final List<StyleSheetEntry> items = new ArrayList<>();
    private final SignalBase picker;
    private final ActionButton newButton = new ActionButton(screenMgr,"New", ADD);
    private final ActionButton editButton = new ActionButton(screenMgr,"Edit", EDIT);
    private final Model<Integer> selection = DataAdapter.of(0);
    private final PresetHost host;
    private final ProjectScreen presetStore;
    private Model<String> selectionBinding;
    private List<StyleSheetEntry> presets;
    public PresetPickerPage(
        ScreenManager screens, final String label, PresetHost host
    ) {
        super(screens);
        this.host=host;
        presetStore=new AssetRefs(screens).sounds;
        picker=new SignalBase(screens,label);
        addChild(picker);
        addChild(newButton);
        addChild(editButton);
        newButton.clickListener=this;
        editButton.clickListener=this;
        selection.addListener(this);
    }


    public void bind(Model<String> selectionBinding, List<StyleSheetEntry> presets) {
        this.selectionBinding=selectionBinding;
        this.presets=presets;
        items.clear();
        for(final StyleSheetEntry entry:presetStore.sidebar.themes){
            if(host.matchesGroup(entry)){items.add(entry);}
        }
        items.addAll(presets);
        rebuildList();
        final String selection=selectionBinding.getValue();
        // The loop does not stop at a match, so if two items share a selector the later one is
        // selected. With no match the previous index stays. Each setValue also fires dataChanged,
        // which writes the same selector back to the binding.
        for(int i=0;i<items.size();++i){
            if(selection.equals(items.get(i).cssSelector)){
                this.selection.setValue(i,this);}
        }
    }

    @Override public LayoutItem createScene() {
        final LinearLayout layout=new HorizontalLayout(0, Metrics.gap);
        picker.setPreferredWidth(Metrics.padding*2);
        layout.addChild(picker);
        layout.addChild(newButton);
        layout.addChild(editButton);
        return layout.build();
    }

    @Override public void onClick(int id) {
        if(id==ADD) {
            final List<StyleSheetEntry> styles = presetStore.sidebar.themes;
            final StyleSheetEntry copy =new StyleSheetEntry();
            // Numbered from the theme count before adding. With 5 themes the copy is "Custom-5",
            // or "Custom-Dark-5" when copied from a given preset named Dark.
            copy.name="Custom-"+(styles.size());
            copy.type=host.getGroup();
            copy.cssSelector= StringUtils.randomUuid();
            final StyleSheetEntry parentSheet = selectedPreset();
            // Only a given preset is passed to the host as parent, by its selector. A selected
            // stored theme, or no selection, gives an empty parent id.
            if(parentSheet!=null && presets.contains(parentSheet)){
                copy.name="Custom-"+parentSheet.name+"-"+(styles.size());
                host.addPreset(copy,parentSheet.cssSelector,tmpVector.styles);
            }else{
                host.addPreset(copy,"",tmpVector.styles);
            }
            // The copy is stored and made the bound value before bind runs, so the rebuilt list
            // includes it and bind selects it. It passes the group check because its type is the
            // host's group, unless the host overrides matchesGroup.
            styles.add(copy);
            selectionBinding.setValue(copy.cssSelector,this);
            bind(selectionBinding,presets);
            // The copy's rules are added to the extra records of the same cache handed to
            // host.addPreset, before the editor opens.
            tmpVector.styles.extraRecords.addAll(copy.rules);
            final ThemeEditPage themePage=screenMgr.getScreen(76);
            themePage.cssName=copy.cssSelector;
            themePage.backgroundColor=host.getContext();
            screenMgr.setScreen(themePage);
        } else if (id==EDIT) {
            final StyleSheetEntry entry = selectedPreset();
            if(entry==null){return;}
            if(presets.contains(entry)){
                // A given preset isn't edited itself; a new copy of it is created instead
                onClick(ADD);
                return;
            }
            final ThemeEditPage themePage=screenMgr.getScreen(76);
            themePage.cssName=entry.cssSelector;
            themePage.backgroundColor=host.getContext();
            screenMgr.setScreen(themePage);
        }
    }
    private void pushSelection(){
        final StyleSheetEntry entry = selectedPreset();
        if(entry!=null && selectionBinding!=null){selectionBinding.setValue(entry.cssSelector,this);}
    }
    private void rebuildList(){
        // One holder per item, in items order, so a picker index equals an items index.
        var holders=new Holder[items.size()];
        for(int i=0;i<items.size();++i){
            final StyleSheetEntry item = items.get(i);
            holders[i]=Holder.of(item.name);
        }
        picker.dispose();
        picker.bindItems(selection,holders);

    }
    private StyleSheetEntry selectedPreset(){
        int idx=selection.getValue();
        // Returns null for an index outside the list, e.g. a value left from a longer list.
        return idx>=0 && idx<items.size()?items.get(idx):null;
    }

    @Override public void dataChanged(Object source, Object modState) {
        pushSelection();
    }

    /**
     * Host side of the picker. It supplies the group key compared with StyleSheetEntry.type and
     * the context given to the theme editor as its background colour. It also receives each new
     * copy with its parent selector (or an empty string) and the record cache.
     */
    public interface PresetHost{
        String getGroup();
        default boolean matchesGroup(StyleSheetEntry entry){
            return getGroup().equals(entry.type);
        }
        String getContext();
        void addPreset(StyleSheetEntry entry, String uuid, RecordCache recordCache);
    }
}
