package blob.navpage;

import blob.annotation2.BoundField;
import blob.controller.ScreenController;
import blob.afs.ProjectScreen;
import blob.app2.App;
import blob.control4.Control;
import blob.mixservice.ServiceContext;
import blob.screen2.ScreenManager;

/**
 GUI component such as a button, used on main or sub pages.
**/

public abstract class NavPage extends Control
{
    /** Used to gain access to panel swapper for navigation forward/back **/
    @BoundField
    protected ScreenManager manager;
    @BoundField
    protected ScreenController session; 

    /**
     * Base for page navigation controls; the name passed here is the one the control source
     * resolves.
     */
    public NavPage(String name, ServiceContext context)
    {
        super(name, context);
    }

    @Override
    public void onStart()
    {
        // Root must be a ProjectScreen, or this cast throws; manager and session stay null until
        // onStart runs.
        App app = ((ProjectScreen) context.getRoot()).document;
        manager = app.screenStage.getWindowTree();
        session = (ScreenController) app.getContext();
    }

    @Override
    public void toggle(Object origin)
    {
        // Page controls only switch, so a toggle triggers the opposite of the current state.
        trigger(!isOn(), this);
    }
    
     /**
      * Stepping has no meaning for a page control and is ignored.
      */
     @Override
    public final void step(int amount) 
    {
    }

    /** Normalized value (0-1) is irrelevant for Page controls. **/
    @Override
    public final float getNormalizedValue() 
    {
        return 0;
    }

    /** Normalized value (0-1) is irrelevant for Page controls. **/
    @Override
    public void applyNormalized(float value, Object src) 
    {
    }
}
