/*
 * Exposes a mixer track as a channel selector that shows the track's text but holds no value of
 * its own, so toggles, steps and normalized input are ignored. Subclasses set the track through
 * setChannel and may call startIfEnabled to subscribe to the session's SoF index model. Changes
 * from that model reach listeners through dataChanged and notifyChanged. The followSof flag is
 * stored as "SoF" in the config and offered as a menu entry, and getIndex reports the followed
 * index or -1.
 */
package blob.channel3;

import blob.settings3.ItemList;
import blob.control4.Control;
import blob.menu.MenuNode;
import blob.property.ViewProperty;
import blob.devson.JsonObject;
import blob.mixer31.MixerColor;
import blob.mixservice.ServiceContext;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.select.ChannelSelector;
import blob.track.Track;

public class ChannelControl extends Control implements DataListener<Integer>, ChannelSelector
{
    public boolean followSof;
    public boolean registered = false;

    private Track channel;
    private Model<Integer> indexSource;

    protected ChannelControl( String text, ServiceContext context )
    {
        super( text, context );
    }

    @Override
    public String getDefaultLabel()
    {
        return "Ch";
    }

    @Override
    public final String getVarName()
    {
        return "Ch";
    }

    @Override
    public final String getValueText()
    {
        if( this.channel == null )
        {
            return "";
        }
        return this.channel.toString();
    }

    /**
     * A null track and a disabled track both clear the selection; each call notifies listeners,
     * even when nothing changed.
     */
    protected final void setChannel( Track channel )
    {
        if( channel == null || !channel.isEnabled() )
        {
            this.channel = null;
            notifyListeners( true, true, false, this, 0 );
        }
        else
        {
            this.channel = channel;
            notifyListeners( true, true, false, this, 0 );
        }
    }

    protected final void startIfEnabled()
    {
        // Subscribes only when followSof is set and registered is false; onStop removes the
        // listener again if an index model was fetched.
        if( this.followSof && !this.registered )
        {
            this.indexSource = this.context.getSession().getSofIndex();
            this.indexSource.addListener( this );
        }
    }

    @Override
    public void onStop()
    {
        if( this.indexSource != null )
        {
            this.indexSource.removeListener( this );
        }
        super.onStop();
    }

    @Override
    public ItemList<MenuNode> createResults()
    {
        ItemList<MenuNode> nodes = super.createResults();
        MenuNode n;
        final MenuNode g = n = MenuNode.create( "Follow SoF" );
        n.key = "SoF";
        n.counter = 0;
        nodes.add( g.setHelp( "chSrcActFollowSof.help" ) );
        return nodes;
    }

    @Override
    public void writeConfig( final JsonObject parent )
    {
        parent.putBoolean( "SoF", this.followSof );
    }

    @Override
    public void readConfig( final JsonObject control, final boolean relative )
    {
        // An absent key keeps the current flag instead of resetting it.
        this.followSof = control.getBoolean( "SoF", this.followSof );
    }

    public int getIndex()
    {
        // Returns -1 unless followSof is true and startIfEnabled has already fetched the index
        // model.
        if( this.followSof && this.indexSource != null )
        {
            return this.indexSource.getValue().intValue();
        }
        return -1;
    }

    @Override
    public final Track getSelectedState()
    {
        return this.channel;
    }

    @Override
    public final int getSelectedIndex()
    {
        return getIndex();
    }

    @Override
    public final Object getAttachment()
    {
        return this.channel;
    }

    @Override
    public Track getFormatter()
    {
        return this.channel;
    }

    @Override
    public final Model<MixerColor> getPreset()
    {
        // A column of -1 gets a view property built on this control instead of the inherited
        // preset.
        if( this.column == -1 )
        {
            return new ViewProperty( this );
        }
        return super.getPreset();
    }

    @Override
    public final int getSortOrder()
    {
        return 3;
    }

    @Override
    public final float getNormalizedValue()
    {
        return 0;
    }

    @Override
    public final boolean isOn()
    {
        return false;
    }

    @Override
    public final void toggle( Object sender )
    {
    }

    @Override
    public final void step( int dir )
    {
    }

    @Override
    public final boolean applyTrigger( boolean dir, Object source )
    {
        return false;
    }

    @Override
    public final void applyNormalized( float value, Object source )
    {
    }

    public final void notifyChanged( final Object source )
    {
        notifyListeners( true, false, false, source, 0 );
    }

    @Override
    public void dataChanged( Integer dataSource, Object data )
    {
        // The changed data, not the model, is passed on as the notification source.
        notifyChanged( data );
    }

}
