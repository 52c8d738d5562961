/*
 * Control that shows a chosen custom layout screen, either in the main window tree or in a
 * numbered extra window, and reports itself on while a MatchGate finds that layout showing.
 * readConfig supplies layoutId and windowId; onStart creates the gate only when a layout id is
 * set; createResults builds the settings menu whose keys match the config keys; applyTrigger opens
 * the layout screen or navigates back from it. Gate changes arrive through dataChanged and are
 * forwarded to this control's listeners.
 */
package blob.navpage;

import blob.settings3.ItemList;
import blob.screen.DesktopScreen;
import blob.customlayout.CustomLayoutScreen;
import blob.activation.MatchGate;
import blob.afs.ProjectScreen;
import blob.binding4.ValueFormatter;
import blob.menu.MenuNode;
import blob.devson.JsonObject;
import blob.mixservice.ServiceContext;
import blob.model3.DataListener;
import blob.nav3.Screen;
import blob.page.Page;
import blob.screen2.ScreenManager;
import blob.screen3.WindowManager;

/**
 Switches between custom layout screens
**/

public final class LayoutPage extends NavPage implements MatchGate.Matcher2, DataListener
{
    /**
     * Created in onStart with screen id 30 and this object as matcher; stays null when no layout
     * id is set, which keeps isOn false.
     */
    private MatchGate layoutTask;
    public String layoutId;
    /**
     * Zero selects the main window tree; values 1 to 9 select the window named by windowName.
     */
    public int windowId;
    
    public LayoutPage(ServiceContext context)
    {
        super("openLayout", context);
    }

    @Override
    public final String getDefaultLabel()
    {
        return "Open layout";
    }

    @Override
    public final void onStart()
    {
        // With no layout id, manager is never bound and no gate exists, so the control stays
        // inactive.
        if(this.layoutId == null)
            return;
        
        super.onStart();
        
        this.layoutTask = new MatchGate(this.manager.screenContext.gameLoop, 30, this, null);
        this.layoutTask.forward = true;
        this.layoutTask.addListener(this);
        
        setActive(true);
    }

    @Override
    public final void onStop()
    {
        // The gate is null when onStart returned early.
        if(this.layoutTask != null)
            this.layoutTask.removeListener(this);
        
        super.onStop();
    }  
    
    @Override
    public final ItemList<MenuNode> createResults()
    {
        ItemList<MenuNode> list = super.createResults();
        
        MenuNode layout = MenuNode.create("Layout");
        layout.key = "id";
        
        // Add all layouts except the mixer:
        ProjectScreen proj = (ProjectScreen) this.context.getRoot();
                
        for(Page page : proj.sidebar.layouts)
        {
            if( "mixer".equals(page.pageId))
                continue;
            
            MenuNode child = MenuNode.create(page.settings.name);
            // The layout's pageId becomes the value stored under key "id", which readConfig reads
            // back into layoutId.
            child.value = page.pageId;
            layout.add(child);
        }
        
        list.add(layout);    
        
        DesktopScreen app = proj.document;
        
        // The window selector is offered only when the document exists and its loop is ready.
        if(app != null && app.gameLoop.isReady())
        {
            MenuNode windowSel = MenuNode.create("Window");
            windowSel.key = "windowId";
            
            MenuNode selector = windowSel.setHelp("opLayActwindowSel.help");
            
            MenuNode mainNode = MenuNode.create("Main");
            mainNode.value = 0;
            selector.add(mainNode);
            
            // Choosing "Window 3" stores windowId 3, which windowName turns into "layout-3".
            for(int i = 1; i < 10; i++)
            {
                MenuNode winNode = MenuNode.create("Window " + i);
                winNode.value = i;
                selector.add(winNode);
            }

            list.add(selector);
        }
            
        return list;
    }
    
    @Override
    public final String getValueText()
    {
        return ValueFormatter.formatOnOff(this.isOn());
    }

    @Override
    public final void writeConfig(JsonObject json)
    {
        json.putString("id", this.layoutId);
        json.putInt("windowId", this.windowId);
    }

    @Override
    public final void readConfig(JsonObject json, boolean viewOnly)
    {
        this.layoutId = json.getString("id", null);
        // A missing entry falls back to 0, the main window.
        this.windowId = json.getInt("windowId", 0);
    }

    @Override
    public final boolean matches(Screen<?, ?, ?> screen)
    {
        // A custom layout screen matches only when it shows this layout; any other screen type
        // returns true.
        if( screen instanceof CustomLayoutScreen)
        {
            CustomLayoutScreen lay = (CustomLayoutScreen) screen;
            return this.layoutId.equals(lay.layoutId);
        }
        
        return true;
    }

    @Override
    public final boolean isOn()
    {
        // On only when the gate exists and its activate call returns true.
        if(this.layoutTask != null && this.layoutTask.activate())
        {
            return true;
        }
        
        return false;
    }
    
     @Override
    public final void toggle(Object origin)
    {
        trigger(!isOn(), this);
    }

    @Override
    public final boolean applyTrigger(boolean newOn, Object origin)
    {
        if(this.manager == null)
            return false;
        
        WindowManager win = this.manager.game.getManager();
        
        if(newOn) 
        {
            // Screen id 30 is the custom layout screen
            CustomLayoutScreen custScreen = (CustomLayoutScreen) this.manager.getScreen(30);

            // Opening fails and returns false when the manager has no screen 30.
            if(custScreen == null)
                return false;

            // The layout id is set before the screen is shown so it displays this control's
            // layout.
            custScreen.layoutId = this.layoutId;
            
            // A nonzero windowId with a ready window manager shows the screen in its own named
            // window; otherwise it replaces the main tree's current screen.
            if(win.isReady() && this.windowId != 0)
            {
                win.showNamedComponent( this.windowName(), custScreen, s->
                {
                });
            }
            else
            {   
                this.manager.setScreen(custScreen);
            }
        }
        else
        {
            ScreenManager man = this.manager;
            
            if(win.isReady() && this.windowId != 0)
            {
                blob.screen3.Screen winScreen = win.getScreen(this.windowName());
                
                // If the named window is gone, there is nothing to close, so the call ends as
                // handled.
                if(winScreen == null)
                    return true;
                
                man = winScreen.getWindowTree();
            }
            
            // If on layout panel, then navigate back:
            Screen currentScreen = man.currentScreen;
                
            // Navigating back only from screen 30 keeps any other screen from being popped.
            if(currentScreen != null && currentScreen.screenId == 30)
                man.navigateBack();
            
            this.notifyListeners(true, false, false, origin, 0);
            return true;
        }
        
        return true;
    }
    
    private String windowName()
    {
        // The same name is used to show the window and to look it up when turning off, so both
        // paths find the same window.
        return "layout-" + this.windowId;
    }
    
    @Override
    public final void applyNormalized(float normal, Object origin)
    {
    }

    private void refresh(Object origin)
    {
        this.notifyListeners(true, true, false, origin, 0);
    }
    
    @Override
    public final void dataChanged(Object value, Object origin)
    {
        // Called through the listener added in onStart; the change is passed on with its origin to
        // this control's listeners.
        Boolean on = (Boolean) value;
        refresh(origin);
    }
}
