/*
 * Base for controls whose value, text, unit, scale and input handling all go to a swappable
 * ValueFormatter held in valueState. Subclasses install a binding for their current model. The
 * field starts as the shared NullControl and returns to it on stop, so forwarding never meets
 * null.
 */
package blob.channel3;

import blob.control4.Control;
import blob.binding4.BooleanControl;
import blob.binding4.ControlBinding;
import blob.binding4.FloatControl;
import blob.binding4.IntControl;
import blob.binding4.NullControl;
import blob.binding4.ObjectControl;
import blob.binding4.ValueFormatter;
import blob.mixservice.ServiceContext;
import blob.model3.Model;
import blob.scale.BaseScale;

public abstract class DelegatingControl extends Control
{
    /**
     * Subclasses replace this when they bind; it must not be set to null, because every forwarding
     * method dereferences it.
     */
    protected ValueFormatter valueState = NullControl.INSTANCE;

    public DelegatingControl(final String text, final ServiceContext context )
    {
        super( text, context );
    }

    @Override
    public final BaseScale getMapping()
    {
        return this.valueState.getMapping();
    }

    @Override
    public String getValueText()
    {
        return this.valueState.getText();
    }

    @Override
    public final String getVarName()
    {
        return this.valueState.getUnit();
    }

    @Override
    public String expandTemplate( final String src )
    {
        // The base class expands the template first, then the binding applies its own formatting.
        return this.valueState.formatText( super.expandTemplate( src ) );
    }

    /**
     * Picks the binding type from the runtime class of the model's current value and does not bind
     * it. For example, a model holding Integer 3 yields an IntControl, while a null value or any
     * other type yields null.
     */
    protected ControlBinding<?> createState( final Model<?> model )
    {
        Object v = model.getValue();
        if( v instanceof Boolean )
        {
            return new BooleanControl( this );
        }
        else if( v instanceof Float )
        {
            return new FloatControl( this );
        }
        else if( v instanceof Integer )
        {
            return new IntControl( this );
        }
        else if( v instanceof String )
        {
            return new ObjectControl( this );
        }
        return null;
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // Unbinds after the base stop and resets to the null binding, so later calls go to the
        // shared null binding instead of the old model.
        this.valueState.unbind();
        this.valueState = NullControl.INSTANCE;
    }

    @Override
    public final float getNormalizedValue()
    {
        return this.valueState.getNormalizedValue();
    }

    @Override
    public final float getValue()
    {
        return this.valueState.getValue();
    }

    @Override
    public final boolean isOn()
    {
        return this.valueState.isOn();
    }

    @Override
    public void toggle( Object sender )
    {
        this.valueState.toggle( sender );
    }

    @Override
    public final void step( int direction )
    {
        this.valueState.step( direction );
    }

    @Override
    public boolean applyTrigger( boolean down, Object sender )
    {
        this.valueState.trigger( down, sender );
        return false;
    }

    @Override
    public final void applyNormalized( float value, Object sender )
    {
        this.valueState.applyNormalized( value, sender );
    }

    @Override
    public final void applyValue( float value, Object sender )
    {
        this.valueState.applyValue( value, sender );
    }
}
