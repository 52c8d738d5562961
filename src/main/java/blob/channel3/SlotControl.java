/*
 * Base for controls that own a list of action slots, exposed as sub-nodes, and pass uuid resets,
 * updates and stop on to each slot's layers.
 */
package blob.channel3;

import blob.control4.Control;
import blob.slots4.ActionSlot;
import blob.devson.JsonObject;
import blob.mixservice.ServiceContext;
import java.util.ArrayList;
import java.util.List;

public abstract class SlotControl extends Control
{
    protected final List<ActionSlot> slots = new ArrayList<>();

    public SlotControl( String text, ServiceContext context )
    {
        super( text, context );
    }

    @Override
    public final List<ActionSlot> getSubNodes()
    {
        return this.slots;
    }

    @Override
    public final void resetUuid()
    {
        super.resetUuid();
        for( ActionSlot s : this.slots )
        {
            s.layers.refreshAll();
        }
    }

    @Override
    public final void onUpdate()
    {
        for( ActionSlot s : this.slots )
        {
            s.layers.onUpdate();
        }
    }

    @Override
    public void writeConfig( final JsonObject parent )
    {
        // Only the first slot is saved, so at least one slot must exist or get(0) throws.
        parent.putObject( "slot", this.slots.get( 0 ).toConfig() );
    }

    @Override
    public void readConfig( final JsonObject control, boolean relative )
    {
        // Loading happens only when relative is true; otherwise the call does nothing.
        if( !relative )
            return;

        final JsonObject item = control.getObject( "slot" );
        if( item == null )
        {
            return;
        }

        final ActionSlot s = this.slots.get( 0 );
        // Layers are cleared before loading so stored entries replace existing ones rather than
        // add to them.
        s.layers.clear();
        s.loadInto( item, this.context.resolveSelf() );
    }

    @Override
    public void onStop()
    {
        for( ActionSlot s : this.slots )
        {
            // Layers reset before the base stop runs.
            s.layers.resetAll();
        }
        super.onStop();
    }
}
