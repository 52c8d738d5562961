/*
 * Control that asks the screen manager to navigate back each time it is triggered; it keeps no
 * state, so its value text is empty, isOn is always false and config reading and writing do
 * nothing.
 */
package blob.navpage;

import blob.devson.JsonObject;
import blob.mixservice.ServiceContext;

/**
 GUI component such as a button, used on main or sub pages.
**/

public final class BackPage extends NavPage
{
    public BackPage(ServiceContext context)
    {
        super("back", context);
    }

    @Override
    public final String getDefaultLabel()
    {
        return "Back";
    }

    /**
     Current value of the control as text. 
    **/
    @Override
    public final String getValueText()
    {
        return "";
    }

    @Override
    public final void onStart()
    {
        super.onStart();
        
        // The base onStart binds manager first, so the control is marked active only once it can
        // navigate.
        setActive(true);
    }

    @Override
    public final boolean isOn()
    {
        return false;
    }
    
    @Override
    public final boolean applyTrigger(boolean newOn, Object origin)
    {
        // Before onStart has run, manager is null and a trigger does nothing.
        if(this.manager != null)
            this.manager.handleBack(); 
        
        // Always reports false, as the back action has no on state to keep.
        return false;
    }

    @Override
    public final void writeConfig(JsonObject json)
    {
    }

    @Override
    public final void readConfig(JsonObject json, boolean viewOnly)
    {
    } 
}
