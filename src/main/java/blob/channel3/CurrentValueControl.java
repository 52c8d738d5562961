/*
 * Follows the sync service's selected value, a model whose value is itself a float model, and
 * delegates this control to whichever float model is selected. onStart subscribes and binds the
 * current one. Each change rebinds through bindValue, and onStop unsubscribes before the base
 * class drops the binding.
 */
package blob.channel3;

import blob.mixservice.ServiceContext;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.binding4.FloatControl;
import blob.binding4.NullControl;
import blob.devson.JsonObject;
import blob.scale.BaseScale;

public final class CurrentValueControl extends DelegatingControl implements DataListener<Model<Float>>
{

    public CurrentValueControl( ServiceContext context )
    {
        super( "currentValue", context );
    }

    @Override
    public final void onStart()
    {
        this.valueSource = this.context.getSync().selectedValue;
        this.valueSource.addListener( this );
        bindValue( this.valueSource.getValue() );
    }

    @Override
    public final void onStop()
    {
        if( this.valueSource != null )
        {
            this.valueSource.removeListener( this );
        }
        super.onStop();
    }

    @Override
    public final String getDefaultLabel()
    {
        // The scale's unit, when present, serves as the label; otherwise a fixed text is used.
        BaseScale ms = getMapping();
        if( ms != null )
        {
            String u = ms.getUnit();
            if( u != null )
            {
                return u;
            }
        }
        return "Selected value";
    }

    @Override
    public final String getTitle()
    {
        return "Selected value";
    }

    @Override
    public final void writeConfig( final JsonObject parent )
    {
    }

    @Override
    public final void readConfig( final JsonObject control, final boolean relative )
    {
    }

    private void bindValue( Model<Float> value )
    {
        // The old binding is released and the control marked inactive first, so no input reaches
        // the previous model.
        this.valueState.unbind();
        setActive( false );
        if( value == null )
        {
            this.valueState = NullControl.INSTANCE;
            return;
        }
        FloatControl state;
        ( state = new FloatControl( this ) ).bind( value );
        this.valueState = state;
        setActive( true );
    }

    @Override
    public final void dataChanged( final Model<Float> dataSource, final Object data )
    {
        bindValue( dataSource );
    }

    private Model<Model<Float>> valueSource;
}
