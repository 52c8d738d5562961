/*
 * Holds one snapshot slot's name and scope, read from the sub-path numbered index + 1 under the
 * given snapshot path. The constructor dispatches both models and registers a ParamHelper on the
 * slot path. itemParsed writes items 1 and 2 to name and scope and ignores other positions.
 */
package blob.snapshot;

import blob.xair.mixers.MixerCore;
import blob.format.Formats;
import blob.model3.Model;
import blob.itemparse.ItemListener;
import blob.handlers.ParamHelper;
import blob.paths.EventRouter;
import blob.scene2.Slot;

public final class SnapshotSlot
        implements ItemListener, Slot
{
    public final Model<String> name, scope;
    private final int index;

    SnapshotSlot(final EventRouter r, final MixerCore core, final String path, final int index)
    {
        this.index = index;
        final String slotPath = path + "/" + Formats.twoDigits(index + 1);
        this.name = core.adapterFactory.forString(slotPath + "/name", "");
        r.dispatch(name, 1);
        this.scope = core.adapterFactory.forString(slotPath + "/scope", "+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
        r.dispatch(scope, 1);
        r.addHandler(new ParamHelper(slotPath, this));
    }

    @Override
    public final boolean isEnabled()
    {
        // A slot counts as enabled only while its name is non-empty, so clearing the name disables
        // it.
        return !name.getValue().equals("");
    }

    @Override
    public final void itemParsed(final int i, final String value)
    {
        switch (i)
        {
            case 1:
                name.setValue(value, null);
                break;
            case 2:
                scope.setValue(value, null);
                break;
        }
    }

    @Override
    public final int getIndex()
    {
        return index;
    }

    @Override
    public final Model<String> getTitleProperty()
    {
        return name;
    }

    @Override
    public final String getDescription()
    {
        // Combines the one-based slot number with the current name.
        return Formats.twoDigits(index + 1) + " " + name.getValue();
    }
}
