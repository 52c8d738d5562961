/*
 * Builds the console menu's controls by name. Two extra names are resolved here, and a "Snapshot"
 * entry is added under "Console". That entry's id, "show", resolves through resolveName to a
 * ShowAction.
 */
package blob.menu6;

import blob.control4.Control;
import blob.registry2.ControlEntry;
import blob.registry2.ControlFactory;
import blob.registry2.EntryList;
import blob.mixer24.LegacyChannelControl;
import blob.mixservice.ServiceContext;
import blob.showaction.ShowAction;

public final class ConsoleMenu extends ControlFactory
{
    public ConsoleMenu(final ServiceContext context)
    {
        super(context);
    }

    @Override
    public final Control resolveName(final String name)
    {
        // Any other name, including names used by the parent's entries, is handled by the parent
        // factory.
        switch (name) {
            case "show":
                return new ShowAction(bus);
            case "monitor":
                return new LegacyChannelControl(bus);
            default:
                return super.resolveName(name);
        }
    }

    @Override
    public final EntryList getEntries()
    {
        final EntryList entries;

        (entries = super.getEntries()).add(new ControlEntry("Snapshot", "Console", "show"));
        return entries;
    }
}
