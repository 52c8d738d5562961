/*
 * A momentary control that clears every solo in the console's overview group and reads as on while
 * any solo is selected. onStart caches the console and its group and listens to each channel's
 * active model, so a change there makes listeners re-read isOn. onStop detaches those listeners.
 * Toggling, pressing and releasing all run the same deselect, and nothing is stored in the config.
 */
package blob.channel3;

import blob.control4.Control;
import blob.binding4.ValueFormatter;
import blob.devson.JsonObject;
import blob.mixer37.MixerBase;
import blob.mixer33.ExclusiveGroup;
import blob.mixservice.ServiceContext;
import blob.model3.DataListener;
import blob.track.Track;

public final class ClearSoloControl extends Control implements DataListener<Boolean>
{
    private MixerBase<?> mixer;
    private ExclusiveGroup soloState;

    public ClearSoloControl( final ServiceContext context )
    {
        super( "clrSolo", context );
    }

    @Override
    public final void onStart()
    {
        this.mixer = this.context.getConsole();
        this.soloState = this.mixer.overview;
        // Channels without an active model are skipped here and in onStop, so the two loops stay
        // symmetric.
        for( Track ch: this.mixer.channels )
        {
            if( ch.active != null )
            {
                ch.active.addListener( this );
            }
        }
        super.onStart();
    }

    @Override
    public final void onStop()
    {
        super.onStop();
        // Covers a stop that comes before any start, when no console has been cached.
        if( this.mixer == null )
        {
            return;
        }
        for( Track ch: this.mixer.channels )
        {
            if( ch.active != null )
            {
                ch.active.removeListener( this );
            }
        }
    }

    @Override
    public final String getDefaultLabel()
    {
        return "Clear Solo";
    }

    @Override
    public final String getValueText()
    {
        return ValueFormatter.formatOnOff( isOn() );
    }

    @Override
    public final String getVarName()
    {
        return "Clear Solo";
    }

    @Override
    public final void writeConfig( final JsonObject parent )
    {
    }

    @Override
    public final void readConfig( final JsonObject control, boolean relative )
    {
    }

    @Override
    public final float getNormalizedValue()
    {
        return 0;
    }

    @Override
    public final boolean isOn()
    {
        // False until onStart has fetched the group.
        return this.soloState != null && this.soloState.isAnySelected();
    }

    @Override
    public final void toggle( Object sender )
    {
        startIfEnabled();
    }

    @Override
    public final void step( int direction )
    {

    }

    @Override
    public final boolean applyTrigger( boolean press, Object sender )
    {
        // Runs on both press and release because the press flag is not checked; the return is
        // always false.
        startIfEnabled();
        return false;
    }

    @Override
    public final void applyNormalized( float value, Object source )
    {

    }

    private void startIfEnabled()
    {
        // Does nothing before onStart sets the group.
        if( this.soloState == null )
        {
            return;
        }
        this.soloState.deselectAll();
    }

    private void notifyChanged( final Object source )
    {
        notifyListeners( true, false, false, source, 0 );
    }

    @Override
    public final void dataChanged( final Boolean dataSource, final Object data )
    {
        notifyChanged( data );
    }

}
