/*
 * Edits the styles of one stylesheet theme picked from the sidebar's themes by cssName.
 * backgroundColor decides which widget factories preview the matching style records. load finds
 * the theme, collects records whose names match cssName into a SkinCatalog, binds factories, trims
 * titles and hands the catalog to ThemeEditorPage.ThemeStylesPage. The values are saved under
 * "css" and "bc". The single Delete menu item removes the theme after confirmation and closes the
 * page.
 */
package blob.theme3;

import blob.afs.ProjectScreen;
import blob.popup.MessageDialog;
import blob.skin.SkinCatalog;
import blob.skin.SkinEntry;
import blob.skin.WidgetFactories;
import blob.scene5.Actor;
import blob.devson.JsonObject;
import blob.dnscache.RecordCache;
import blob.factory6.BaseComponent;
import blob.menu3.MenuItem;
import blob.page.StyleSheetEntry;
import blob.screen.DesktopScreen;

public final class ThemeEditPage extends BaseComponent {

    /**
     * Must equal some theme's cssSelector, or load closes the page; it is also removed from each
     * skin title.
     */
    public String cssName;
    /**
     * Picks the preview widgets: exactly "knob", or any value containing "slider" or "button";
     * null falls back to buttons.
     */
    public String backgroundColor;
    private ThemeEditorPage.ThemeStylesPage themeEditor;
    private StyleSheetEntry selectedTheme;

    public ThemeEditPage(DesktopScreen screen) {
        super(screen, 76);
    }

    /**
     * Restores the CSS selector and background color.
     */
    @Override
    public void attach(JsonObject in) {
        // Missing keys keep the current values.
        cssName = in.getString("css", cssName);
        backgroundColor = in.getString("bc", backgroundColor);
    }

    /**
     * Creates an editor for the selected stylesheet and matching widget factory.
     */
    @Override
    public void load() {
        layout.showMessage("Edit UI Theme");
        RecordCache records = Actor.tmpVector.styles;
        // The first theme with a matching selector is used; a null cssName never matches, since
        // equals(null) is false.
        for (StyleSheetEntry c : service.sidebar.themes) {
            if (c.cssSelector.equals(cssName)) {
                selectedTheme = c;
                break;
            }
        }
        if (selectedTheme == null) {
            layout.close();
            return;
        }
        layout.showWarning(selectedTheme.name);
        SkinCatalog skinCatalog = new SkinCatalog();
        skinCatalog.addMatching(records.extraRecords, cssName);
        // The checks are independent, so "slider-button" binds sliders and then buttons to every
        // entry (pattern .+), while a value matching none binds no factory.
        if (backgroundColor != null) {
            if (backgroundColor.equals("knob"))
                skinCatalog.bindByPattern(".+", WidgetFactories::createKnob);
            if (backgroundColor.contains("slider"))
                skinCatalog.bindByPattern(".+", WidgetFactories::createSlider);
            if (backgroundColor.contains("button"))
                skinCatalog.bindByPattern(".+", (screenManager, attributes) -> WidgetFactories.createButton(screenManager, attributes, 0));
        } else {
            skinCatalog.bindByPattern(".+", (screenManager, attributes) -> WidgetFactories.createButton(screenManager, attributes, 0));
        }
        for (SkinEntry skin : skinCatalog.entries) {
            // Removes every occurrence of cssName, so with selector "dark", "dark-knob" becomes
            // "-knob"; a title equal to the selector becomes empty and is renamed "default".
            skin.title = skin.title.replace(cssName, "");
            if (skin.title.isEmpty()) {
                skin.title = "default";
            }
        }

        themeEditor = new ThemeEditorPage.ThemeStylesPage(layout, skinCatalog, records);
        layout.handleSelectionOf(themeEditor);
    }

    @Override
    public void unload() {
        if (themeEditor != null) {
            themeEditor.dispose();
            themeEditor = null;
        }
    }

    /**
     * Adds destructive actions allowed for the selected stylesheet.
     */
    @Override
    public void handleMenu(MenuItem menu) {
        // Id 100 is the only item and is handled in onMenuItem.
        menu.addItem(100, "Delete", "trash", 0);
    }

    /**
     * Stores the CSS selector and background color.
     */
    @Override
    public void fillState(JsonObject out) {
        out.putString("css", cssName);
        out.putString("bc", backgroundColor);
    }

    /**
     * Handles theme editor actions.
     */
    @Override
    public boolean onMenuItem(int id, Actor t) {
        if (id == 100) {
            // On Yes the theme is removed from the sidebar and the page closes; No leaves
            // everything as it is.
            new MessageDialog(layout, "Delete layout theme " + selectedTheme.name + "?")
                    .setDefaultButton("Yes", p -> {
                        service.sidebar.removeTheme(selectedTheme);
                        layout.close();
                    })
                    .setPositiveButton("No", null)
                    .setTitle("Delete preset?")
                    .show();
            return true;
        }
        return false;
    }

}
