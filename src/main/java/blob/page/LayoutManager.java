/*
 * Keeps a project's pages, channel-strip settings with their StripManager views, and style themes,
 * and moves them to and from one JSON config file. importFrom clears the current state and binds
 * strips, themes and pages from the file. It then migrates older data and writes the file back
 * when anything changed; exportTo writes the same three arrays with modelVersion 2. Pages are
 * built through a LayoutFactory that calls back into this manager's store. Copied cells pass
 * through the store's clipboard under the key "layout", and lookup searches page items before
 * strip views.
 */
package blob.page;

import blob.bundles.Bundle;
import blob.cell.Cell;
import blob.cell.ControlList;
import blob.devson.Binder;
import blob.devson.DevsonArray;
import blob.devson.DevsonException;
import blob.devson.DevsonMapper;
import blob.devson.JsonObject;
import blob.devson.JsonParser;
import blob.errors.StreamException;
import blob.panel.GroupNode;
import blob.node2.ControlLookup;
import blob.node2.ControlNode;
import blob.mixservice.ServiceContext;
import blob.scene5.Actor;
import blob.afs.ProjectScreen;
import blob.settings3.Revision;
import blob.storage.StorageDir;
import blob.strip.StripManager;
import blob.strip3.DefaultStripLayout;
import blob.strip3.SettingsHolder;
import blob.modes.Mode;
import blob.modes.ModeFactory;
import blob.util.CollectionUtils;
import blob.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class LayoutManager implements Bundle, ControlLookup {
    private final LayoutFactory factory;
    public final List<Page> layouts;
    /**
     * Strip settings keyed by their uuid. stripViews uses the same keys, and addStrip,
     * removeStrip, importFrom and clearLayouts change both maps together.
     */
    public final Map<String, SettingsHolder> stripSettings;
    public final Map<String, StripManager> stripViews;
    public final List<StyleSheetEntry> themes;
    private final DefaultStripLayout context;
    /**
     * The ProjectScreen passed in, held package-private so LayoutFactory can hand it to the
     * template builders.
     */
    final ServiceContext store;

    public LayoutManager(ProjectScreen screen, DefaultStripLayout context) {
        this.layouts = new ArrayList<Page>();
        this.stripSettings = new HashMap<String, SettingsHolder>();
        this.stripViews = new HashMap<String, StripManager>();
        this.themes = new ArrayList<StyleSheetEntry>();
        this.store = screen;
        this.context = context;
        this.factory = new LayoutFactory(this);
    }

    /**
     * Stores the copied cells in the shared clipboard; LayoutMenus offers Paste only while
     * getLayouts returns non-null.
     */
    public final void setLayouts(final List<Cell> selected) {
        this.store.getClipboard().put("layout", selected);
    }

    public final List<Cell> getLayouts() {
        return (List<Cell>)this.store.getClipboard().get("layout");
    }

    /**
     * Besides dropping the entry, takes its rules out of the global style record list that
     * importFrom filled from all themes.
     */
    public final void removeTheme(final StyleSheetEntry target) {
        this.themes.remove(target);
        Actor.tmpVector.styles.extraRecords.removeAll(target.rules);
    }

    public final void addStrip(final SettingsHolder holder) {
        // A new uuid always replaces any the holder had, so re-adding a holder files it under a
        // new key.
        holder.uuid = StringUtils.randomUuid();
        this.stripSettings.put(holder.uuid, holder);
        this.stripViews.put(holder.uuid, new StripManager(holder.settings, this.store));
    }

    public final void removeStrip(final SettingsHolder holder) {
        this.stripSettings.remove(holder.uuid);
        this.stripViews.remove(holder.uuid);
    }

    /**
     * The copy is rebuilt from the reference's serialized data under a new id and the name plus
     * "-copy", so "Main" becomes "Main-copy". Behavior goes back to 0, so the copy never shares
     * the mixer or startup role of its source.
     */
    public final Page duplicateLayout(final Page reference) {
        final Page replica;
        (replica = new Page(this, StringUtils.randomUuid(), reference.settings.name + "-copy")).load(reference.toData(), this.store);
        replica.settings.behavior = 0;
        replica.disposeItems();
        this.addLayout(replica);
        return replica;
    }

    /**
     * Appends and returns the new page's index, which is size minus one, e.g. 2 after adding to a
     * list of two.
     */
    public final int addLayout(final Page item) {
        this.layouts.add(item);
        return this.layouts.size() - 1;
    }

    public final void removeLayout(final Page layout) {
        this.layouts.remove(layout);
    }

    @Override
    public final void importFrom(final File path) throws IOException {
        Actor.tmpVector.styles.reset();
        this.clearLayouts();
        if (path.length() == 0L) {
            this.createEditor(0);
            return;
        }
        final JsonObject config;
        // Values under "label" and "name" are turned into strings while loading; a file without
        // modelVersion counts as version 0.
        final int modelVersion = (config = StorageDir.loadConfig(path, ".layouts", layout -> StorageDir.stringifyValues(layout, "label", "name"))).getInt("modelVersion", 0);
        try {
            final JsonObject[] stripArray = config.getObjectArray("chStripSettings", new JsonObject[0]);
            for (int length = stripArray.length, i = 0; i < length; ++i) {
                final JsonObject stripData = stripArray[i];
                final SettingsHolder settingsHolder;
                // Strip entries without a uuid are bound but then dropped; files of model version
                // 1 also get autoLayout switched off on every kept strip.
                Binder.bind(settingsHolder = new SettingsHolder(this.context), stripData, false);
                if (settingsHolder.uuid != null) {
                    if (modelVersion == 1) {
                        settingsHolder.settings.autoLayout = false;
                    }
                    this.stripSettings.put(settingsHolder.uuid, settingsHolder);
                    this.stripViews.put(settingsHolder.uuid, new StripManager(settingsHolder.settings, this.store));
                }
            }
            final List rules;
            (rules = Actor.tmpVector.styles.extraRecords).clear();
            this.themes.clear();
            final JsonObject[] themeArray = config.getObjectArray("themes", new JsonObject[0]);
            for (int length2 = themeArray.length, j = 0; j < length2; ++j) {
                final JsonObject themeData = themeArray[j];
                final StyleSheetEntry styleSheetEntry;
                (styleSheetEntry = new StyleSheetEntry()).load(themeData);
                rules.addAll(styleSheetEntry.rules);
                this.themes.add(styleSheetEntry);
            }
            boolean behaviorChanged = false;
            final Set<String> set = new HashSet<String>();
            final JsonObject[] layoutArray;
            // Layout entries with no id are skipped. One with a tid is rebuilt from its template
            // and then gets the stored id and settings; one without a tid is created empty and
            // loaded from its data.
            for (int length3 = (layoutArray = config.getObjectArray("layouts", new JsonObject[0])).length, k = 0; k < length3; ++k) {
                final JsonObject layoutData;
                final String layoutId = (layoutData = layoutArray[k]).getString("id", (String)null);
                final String layoutName = layoutData.getString("name", "");
                final int templateId = layoutData.getInt("tid", -1);
                if (layoutId != null) {
                    if (templateId != -1) {
                        final Page templatePage;
                        (templatePage = this.factory.createByType(templateId)).pageId = layoutId;
                        Binder.bind(templatePage.settings, layoutData, false);
                        this.addLayout(templatePage);
                    }
                    else {
                        final Page page = this.factory.createNamed(layoutName);
                        page.pageId = layoutId;
                        // legacy layouts marked their role through a fixed id
                        if ("mixer".equals(layoutId)) {
                            page.settings.behavior = 1;
                            // Setting the flag makes the file be rewritten, so the role is then
                            // stored in behavior rather than implied by the id.
                            behaviorChanged = true;
                        }
                        else if ("startup".equals(layoutId)) {
                            page.settings.behavior = 2;
                            behaviorChanged = true;
                        }
                        page.load(layoutData, this.store);
                        // Only non-template pages are checked here; a second page with an id
                        // already seen gets a random one instead.
                        if (!set.add(page.pageId)) {
                            page.pageId = StringUtils.randomUuid();
                        }
                        this.addLayout(page);
                    }
                }
            }
            try {
                // The non-short-circuit | makes fixPairedLayouts run even when behaviorChanged is
                // already true. Pruning runs only when the file held more than 30 strip entries,
                // counting entries without a uuid.
                boolean changed = behaviorChanged | this.fixPairedLayouts();
                if (stripArray.length > 30) {
                    changed |= this.pruneStrips();
                }
                if (changed) {
                    // Saves the migrated state back to the same file in the current format.
                    this.exportTo(path);
                }
            }
            catch (DevsonException ex) {}
        }
        catch (IOException | NullPointerException ex) {
            this.clearLayouts();
            ex.printStackTrace();
            throw new StreamException("Could not load config");
        }
        catch (DevsonException ex) {
            throw new StreamException("Could not load config: " + ex.getMessage());
        }
    }

    /**
     * Template-based pages (tid not -1) are removed first, then the ModeFactory builds mode i for
     * this manager.
     */
    public final Mode createEditor(final int i) {
        CollectionUtils.removeIf(this.layouts, page -> page.settings.hasTid());
        return new ModeFactory(this).create(i);
    }

    // Drops strip settings that no layout item references.
    private boolean pruneStrips() {
        // Referenced keys come from the chStripSetting property of every item in each page's
        // primary and secondary lists, with groups opened recursively.
        final Set<String> set = new HashSet<String>();
        for (final Page page : this.layouts) {
            final List<Cell> list;
            (list = new ArrayList<Cell>(page.primaryItems.getMembers())).addAll(page.secondaryItems.getMembers());
            final Iterator<Cell> cellIterator = list.iterator();
            while (cellIterator.hasNext()) {
                this.collectStripKeys(cellIterator.next(), set);
            }
        }
        // Removing through the key-set iterator deletes the entry from stripSettings; the return
        // value tells importFrom whether the file needs saving.
        final Iterator<String> iterator = this.stripSettings.keySet().iterator();
        boolean removed = false;
        while (iterator.hasNext()) {
            if (!set.contains(iterator.next())) {
                removed = true;
                iterator.remove();
            }
        }
        return removed;
    }

    /**
     * Groups contribute only their members' keys, at any depth; a leaf without the property adds
     * nothing.
     */
    private void collectStripKeys(final Cell cell, final Set<String> set) {
        if (cell instanceof GroupNode) {
            for (final Cell member : ((GroupNode)cell).members) {
                this.collectStripKeys(member, set);
            }
        }
        else {
            final String key;
            if ((key = cell.getProperties().getString("chStripSetting", (String)null)) != null) {
                set.add(key);
            }
        }
    }

    // Moves per-orientation geometry of older layouts into the current combined or separate form.
    private boolean fixPairedLayouts() throws DevsonException {
        // Returns true when any page had old per-orientation geometry to move. For example, take
        // an item with zero size, primaryPosition (10,0) and primarySize (100,50), on a page with
        // no secondary geometry: it marks the page as primary-only, so the page becomes Combined
        // with that geometry.
        boolean changed = false;
        pageLoop:
        for (final Page page : new ArrayList<Page>(this.layouts)) {
            boolean hasPrimary = false;
            boolean hasSecondary = false;
            // Pages whose two item lists differ in length are left alone.
            if (page.secondaryItems.getMembers().size() != page.primaryItems.getMembers().size()) {
                continue;
            }
            for (final Cell cell : page.primaryItems.getMembers()) {
                // An item that already has a nonzero size marks the page as current, so the whole
                // page is skipped.
                if (cell.size.x != 0.0f && cell.size.y != 0.0f) {
                    continue pageLoop;
                }
                // An item with no nonzero size in either orientation stops the whole pass. The
                // page is set to Separate, and the exception ends fixing for all later pages.
                if (!(cell.primarySize.x != 0.0f && cell.primarySize.y != 0.0f || cell.secondarySize.x != 0.0f && cell.secondarySize.y != 0.0f)) {
                    page.settings.orientation = 1;
                    throw new DevsonException();
                }
                // A side counts as present when some item has a non-origin position and a nonzero
                // size on that side.
                if (!hasPrimary && (cell.primaryPosition.x != 0.0f || cell.primaryPosition.y != 0.0f) && cell.primarySize.x != 0.0f && cell.primarySize.y != 0.0f) {
                    hasPrimary = true;
                }
                if (!hasSecondary && (cell.secondaryPosition.x != 0.0f || cell.secondaryPosition.y != 0.0f) && cell.secondarySize.x != 0.0f && cell.secondarySize.y != 0.0f) {
                    hasSecondary = true;
                }
            }
            changed |= (hasPrimary | hasSecondary);
            // With both sides present the page becomes Separate. Items marked orientation 1 leave
            // the primary list and items marked 2 leave the secondary list, and each remaining
            // item takes the geometry of its list's side.
            if (hasPrimary && hasSecondary) {
                page.settings.orientation = 1;
                final Iterator<Cell> primaryIterator = page.primaryItems.getMembers().iterator();
                while (primaryIterator.hasNext()) {
                    final Cell cell2;
                    if ((cell2 = primaryIterator.next()).orientation == 1) {
                        primaryIterator.remove();
                    }
                    else {
                        cell2.position.set(cell2.primaryPosition);
                        cell2.size.set(cell2.primarySize);
                    }
                }
                final Iterator<Cell> secondaryIterator = page.secondaryItems.getMembers().iterator();
                while (secondaryIterator.hasNext()) {
                    final Cell cell3;
                    if ((cell3 = secondaryIterator.next()).orientation == 2) {
                        secondaryIterator.remove();
                    }
                    else {
                        cell3.position.set(cell3.secondaryPosition);
                        cell3.size.set(cell3.secondarySize);
                    }
                }
            }
            else {
                // With only one side present the page becomes Combined. Only the list pickItems(0)
                // returns is kept, every other item list is cleared, and the kept items take the
                // geometry of the side found.
                if (!hasSecondary && !hasPrimary) {
                    continue;
                }
                final ControlList picked = page.pickItems(0);
                for (final ControlList list2 : page.getPageItems()) {
                    if (picked != list2) {
                        list2.clear();
                    }
                }
                page.settings.orientation = 0;
                if (hasPrimary) {
                    final Iterator<Cell> pickedIterator = picked.getMembers().iterator();
                    while (pickedIterator.hasNext()) {
                        final Cell cell4;
                        (cell4 = pickedIterator.next()).position.set(cell4.primaryPosition);
                        cell4.size.set(cell4.primarySize);
                    }
                }
                else {
                    final Iterator<Cell> pickedIterator = picked.getMembers().iterator();
                    while (pickedIterator.hasNext()) {
                        final Cell cell5 = pickedIterator.next();
                        cell5.position.set(cell5.secondaryPosition);
                        cell5.size.set(cell5.secondarySize);
                    }
                }
            }
        }
        return changed;
    }

    /**
     * Resets each page before dropping it and empties both strip maps; the themes list is left as
     * it is.
     */
    public final void clearLayouts() {
        for (final Page page : this.layouts) {
            page.reset();
        }
        this.layouts.clear();
        this.stripViews.clear();
        this.stripSettings.clear();
    }

    @Override
    public final int count() {
        return 1;
    }

    @Override
    public final boolean isEnabled() {
        // The bundle counts as enabled only while at least one page exists.
        return !this.layouts.isEmpty();
    }

    @Override
    public final List<String> getExtraFiles() {
        final ArrayList<String> list = new ArrayList<String>();
        final Iterator<Page> iterator = this.layouts.iterator();
        while (iterator.hasNext()) {
            list.addAll(iterator.next().listItemIds());
        }
        return list;
    }

    @Override
    public final void exportTo(final File path) throws IOException {
        if (!path.exists() && !path.createNewFile()) {
            throw new IOException("Could not create file: " + path.getName());
        }
        final JsonObject jsonObject = new JsonObject();
        final DevsonArray layoutArray = new DevsonArray();
        for (final Page page : this.layouts) {
            layoutArray.add(page.toData());
        }
        jsonObject.putValue("layouts", layoutArray);
        final DevsonArray stripArray = new DevsonArray();
        for (final SettingsHolder stripSetting : this.stripSettings.values()) {
            try {
                stripArray.add(DevsonMapper.toDevsonObject(stripSetting, false));
            }
            catch (DevsonException ex) {}
        }
        jsonObject.putValue("chStripSettings", stripArray);
        final DevsonArray themeArray = new DevsonArray();
        for (final StyleSheetEntry entry : this.themes) {
            try {
                themeArray.add(entry.save());
            }
            catch (DevsonException ex) {}
        }
        jsonObject.putValue("themes", themeArray);
        jsonObject.putInt("modelVersion", 2);
        new JsonParser().save(jsonObject, path);
    }

    public final Page findLayoutById(final String s) {
        for (final Page page : this.layouts) {
            // Returns the first page with that id, or null when none matches.
            if (page.pageId.equals(s)) {
                return page;
            }
        }
        return null;
    }

    @Override
    public final ControlNode lookup(final String s) {
        for (final Page page : this.layouts) {
            final ControlNode item;
            if ((item = page.findItem(s)) != null) {
                return item;
            }
        }
        final Iterator<StripManager> viewIterator = this.stripViews.values().iterator();
        while (viewIterator.hasNext()) {
            final ControlNode node;
            if ((node = viewIterator.next().lookup(s)) != null) {
                return node;
            }
        }
        return null;
    }

    @Override
    public final String[] getFileNames() {
        return new String[] { "layouts.json", "layouts.layouts" };
    }

    @Override
    public final void reset() {
        final Iterator<Page> iterator = new ArrayList<Page>(this.layouts).iterator();
        while (iterator.hasNext()) {
            this.removeLayout(iterator.next());
        }
    }

    @Override
    public final Revision getInfo() {
        return new Revision(1, "Layouts");
    }

    /**
     * Returns the first page holding behavior n, or null.
     */
    public final Page findLayoutByBehavior(final int n) {
        for (final Page page : this.layouts) {
            if (page.settings.behavior == n) {
                return page;
            }
        }
        return null;
    }

    /**
     * Behaviors 1 and 2 are made exclusive: this page keeps its role, and any other page holding
     * the same value drops to 0. Other behavior values are not touched.
     */
    public final void clearOtherBehaviors(final Page page) {
        if (page.settings.behavior == 2) {
            this.resetBehavior(2, page);
        }
        if (page.settings.behavior == 1) {
            this.resetBehavior(1, page);
        }
    }

    private void resetBehavior(final int n, final Page obj) {
        for (final Page page : this.layouts) {
            if (page != obj && page.settings.behavior == n) {
                page.settings.behavior = 0;
            }
        }
    }
}
