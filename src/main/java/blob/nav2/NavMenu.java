/*
 * Adds three navigation controls to a control source: resolveName maps the names "openLayout",
 * "openView" and "back" to new page controls and hands any other name to the delegate, while
 * getEntries appends a menu entry for each of those names to the delegate's list and sorts the
 * result.
 */
package blob.nav2;

import blob.control4.Control;
import blob.registry2.ControlEntry;
import blob.registry2.DefaultControlSource;
import blob.registry2.EntryList;
import blob.mixservice.ServiceContext;
import blob.navpage.BackPage;
import blob.navpage.LayoutPage;
import blob.navpage.OpenView;

import java.util.Collections;

public class NavMenu extends DefaultControlSource
{

    public NavMenu(ServiceContext context)
    {
        super(context);
    }

    @Override
    public Control resolveName(String name)
    {
        switch(name)
        {
            case "openLayout":
                return new LayoutPage(context);
                
            case "openView":
                return new OpenView(context);
                
            case "back":
                return new BackPage(context);
        }
        
        // Names not matched by the switch fall through to the delegate, so this class only adds
        // names and never hides the delegate's others.
        return delegate.resolveName(name);
    }

    @Override
    public final EntryList getEntries()
    {
        EntryList list = delegate.getEntries();
        // The third argument must equal a case label in resolveName, or the entry would resolve
        // through the delegate instead of to this page.
        ControlEntry entry = new ControlEntry("Go Back", "App", "back");
        entry.mode = 3;
        list.add(entry);
        
        entry = new ControlEntry("Open layout", "App", "openLayout");
        entry.mode = 3;
        list.add(entry);
        
        entry = new ControlEntry("Open view", "App", "openView");
        entry.mode = 3;
        list.add(entry);
        
        // Sorting after the additions places the new entries by ControlEntry's ordering rather
        // than at the end of the list.
        Collections.sort(list);
        return list;
    }
}
