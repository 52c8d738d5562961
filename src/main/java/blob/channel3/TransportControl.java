/*
 * Binds a control to one of the console's player devices, picked by index. With controlType 0 it
 * shows player text chosen by source (title, elapsed time, remaining time or playlist name) and
 * refreshes through the inner ValueListener. Otherwise source picks a transport state wrapped in a
 * BooleanControl, or with 9 a trim level chosen by valueIndex and wrapped in a FloatControl. The
 * four settings are read and written as "type", "src", "idx" and "valIdx", and createResults
 * builds the menu that offers them for each player. onStart resolves the player and the binding
 * from the current fields, so configuration must come first.
 */
package blob.channel3;

import blob.settings3.ItemList;
import blob.binding4.BooleanControl;
import blob.binding4.FloatControl;
import blob.menu.MenuNode;
import blob.devson.JsonObject;
import blob.mixer37.MixerBase;
import blob.format.Formats;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.mixservice.ServiceContext;
import blob.player2.PlayerDevice;
import blob.player2.TransportState;

public class TransportControl extends DelegatingControl
{
    /**
     * Position of the player in the console's plugin array; outside its bounds no player is found
     * and nothing is bound.
     */
    protected int index = 0;

    // 0: text labels of the player, otherwise transport controls
    private int controlType = 0;
    /**
     * Meaning depends on controlType: 0 to 3 pick a text field in label mode, and otherwise 0, 2,
     * 4 to 8 pick a transport state and 9 picks the trim level.
     */
    private int source = 0;
    /**
     * Index into the player's volume level array, used only when source is 9.
     */
    private int valueIndex = 0;

    private PlayerDevice channel;

    public TransportControl( ServiceContext context )
    {
        super( "usbply", context );
    }

    public TransportControl( String text, ServiceContext context )
    {
        super( text, context );
    }

    @Override
    public final String getDefaultLabel()
    {
        // Unmatched sources in either mode fall through to an empty label.
        if( this.controlType == 0 )
        {
            switch( this.source )
            {
                case 0:
                    return "Title";
                case 1:
                    return "ETime";
                case 2:
                    return "RTime";
                case 3:
                    return "Playlist";
            }
        }
        else
        {
            switch( this.source )
            {
                case 0:
                    return "Stop";
                case 2:
                    return "Play";
                case 4:
                    return "Rec";
                case 5:
                    return "FFW";
                case 6:
                    return "REW";
                case 7:
                    return "Next";
                case 8:
                    return "Previous";
            }
        }
        return "";
    }

    @Override
    public final String getValueText()
    {
        if( this.channel == null )
        {
            return "";
        }

        // Times are formatted from milliseconds, with Integer 0 as the fallback given to
        // Model.valueOrDefault. Label-mode sources above 3 continue into the transport switch
        // below.
        if( this.controlType == 0 )
        {
            switch( this.source )
            {
                case 0:
                    return Model.valueOrDefault( this.channel.getTrackTitle(), "" );
                case 1:
                    return Formats.formatDurationMillis( Model.valueOrDefault( this.channel.getElapsedTime(), Integer.valueOf( 0 ) ) );
                case 2:
                    return Formats.formatDurationMillis( Model.valueOrDefault( this.channel.getRemainingTime(), Integer.valueOf( 0 ) ) );
                case 3:
                    return Model.valueOrDefault( this.channel.getSubtitle(), "" );
            }
        }

        // Each transport source shows the label of the state's current value, or empty text when
        // the state or its value is missing.
        switch( this.source )
        {
            case 0:
                return getSourceName( this.channel.getStopState() );
            case 2:
                return getSourceName( this.channel.getPlayState() );
            case 4:
                return getSourceName( this.channel.getRecordState() );
            case 5:
                return getSourceName( this.channel.getFastForwardState() );
            case 6:
                return getSourceName( this.channel.getRewindState() );
            case 7:
                return getSourceName( this.channel.getSkipForwardState() );
            case 8:
                return getSourceName( this.channel.getSkipBackState() );
        }

        return "";
    }

    @Override
    public final void onStart()
    {
        this.channel = findPlayer( this.context );
        // Without a player the control neither binds nor calls the base onStart.
        if( this.channel == null )
        {
            return;
        }

        if( this.controlType == 0 )
        {
            // Only title, remaining time and elapsed time get a listener; the playlist name
            // (source 3) is read when the text is fetched but is not observed.
            if( this.source == 0 )
            {
                attachListener( this.channel.getTrackTitle(), this.listener );
            }
            else if( this.source == 2 )
            {
                attachListener( this.channel.getRemainingTime(), this.listener );
            }
            else if( this.source == 1 )
            {
                attachListener( this.channel.getElapsedTime(), this.listener );
            }
            // Label mode installs no binding; only the shown text follows the player.
            super.onStart();
            return;
        }

        switch( this.source )
        {
            case 0:
                // If the player lacks this state, onStart returns before the base start and the
                // current binding is left in place.
                if( !bindSource( this.channel.getStopState() ) )
                {
                    return;
                }
                break;
            case 2:
                if( !bindSource( this.channel.getPlayState() ) )
                {
                    return;
                }
                break;
            case 4:
                if( !bindSource( this.channel.getRecordState() ) )
                {
                    return;
                }
                break;
            case 5:
                if( !bindSource( this.channel.getFastForwardState() ) )
                {
                    return;
                }
                break;
            case 6:
                if( !bindSource( this.channel.getRewindState() ) )
                {
                    return;
                }
                break;
            case 7:
                if( !bindSource( this.channel.getSkipForwardState() ) )
                {
                    return;
                }
                break;
            case 8:
                if( !bindSource( this.channel.getSkipBackState() ) )
                {
                    return;
                }
                break;
            case 9:
                final Model<Float>[] levels;
                FloatControl valueState;
                // Case 9 needs both a level array and a valueIndex inside it; with two levels only
                // valIdx 0 or 1 binds, and 2 returns without binding.
                if( (levels=this.channel.getVolumeLevels())==null )
                {
                    return;
                }
                if( this.valueIndex<0 || this.valueIndex>=levels.length )
                    return;
                ( valueState=new FloatControl( this ) ).bind( levels[this.valueIndex] );
                this.valueState = valueState;
                break;
            default:
                // Other sources bind nothing but still complete the base start.
                break;
        }

        super.onStart();
    }

    @Override
    public final void writeConfig( JsonObject control )
    {
        control.putInt( "type", this.controlType );
        control.putInt( "src", this.source );
        control.putInt( "idx", this.index );
        control.putInt( "valIdx", this.valueIndex );
    }

    @Override
    public void readConfig( JsonObject control, boolean relative )
    {
        this.controlType = control.getInt( "type", this.controlType );
        this.source = control.getInt( "src", this.source );
        // Type and source keep their current values when absent, while the player and level
        // indexes fall back to 0.
        this.index = control.getInt( "idx", 0 );
        this.valueIndex = control.getInt( "valIdx", 0 );
    }

    @Override
    public final void onStop()
    {
        // Unbinds before the base stop, which unbinds again and restores the null binding.
        this.valueState.unbind();
        super.onStop();

        if( this.channel == null )
        {
            return;
        }

        // All three text models are detached whatever was attached, since the helpers skip missing
        // models. Clearing channel makes the next start resolve the player again.
        detachListener( this.channel.getTrackTitle(), this.listener );
        detachListener( this.channel.getRemainingTime(), this.listener );
        detachListener( this.channel.getElapsedTime(), this.listener );
        this.channel = null;
    }

    @Override
    public final ItemList<MenuNode> createResults()
    {
        final ItemList<MenuNode> list = super.createResults();

        // Root menu entry whose choices set idx; one child is added per plugin, in array order.
        final MenuNode t = MenuNode.create( "Player" );
        t.key = "idx";

        final MixerBase c = this.context.getConsole();
        for( int i = 0; i < c.plugins.length; i++ )
        {
            final PlayerDevice player = c.plugins[i];

            final String name = player.getName();
            MenuNode node = MenuNode.create( "Labels" );
            node.value = 0;
            node.key = "src";

            final MenuNode labels = node;
            node = MenuNode.create( "Title" );
            node.value = 0;
            node.counter = 0;
            labels.add( node );

            node = MenuNode.create( "Playlist name" );
            node.value = 3;
            node.counter = 0;
            labels.add( node );

            node = MenuNode.create( "Elapsed Time" );
            node.value = 1;
            node.counter = 0;
            labels.add( node );

            node = MenuNode.create( "Remaining Time" );
            node.value = 2;
            node.counter = 0;
            labels.add( node );

            // The player node holds index i under the key "type" and groups the label choices
            // (value 0) and the control choices (value 1), both keyed "src".
            node = MenuNode.create( name );
            node.value = i;
            node.key = "type";
            node.add( labels );

            final MenuNode playerNode = node;
            final MenuNode controls;
            node = controls = MenuNode.create( "Controls" );
            controls.value = 1;
            controls.key = "src";

            playerNode.add( controls );

            // Only states the player provides are offered. They appear in the order Play, Stop,
            // Rec, FFW, REW, Next, Prev, while their stored values follow the source numbering
            // onStart uses.
            if( player.getPlayState() != null )
            {
                node = MenuNode.create( "Play" );
                node.value = 2;
                node.counter = 1;
                controls.add( node );
            }
            if( player.getStopState() != null )
            {
                node = MenuNode.create( "Stop" );
                node.value = 0;
                node.counter = 1;
                controls.add( node );
            }
            if( player.getRecordState() != null )
            {
                node = MenuNode.create( "Rec" );
                node.value = 4;
                node.counter = 1;
                controls.add( node );
            }
            if( player.getFastForwardState() != null )
            {
                node = MenuNode.create( "FFW" );
                node.value = 5;
                node.counter = 1;
                controls.add( node );
            }
            if( player.getRewindState() != null )
            {
                node = MenuNode.create( "REW" );
                node.value = 6;
                node.counter = 1;
                controls.add( node );
            }
            if( player.getSkipForwardState() != null )
            {
                node = MenuNode.create( "Next" );
                node.value = 7;
                node.counter = 1;
                controls.add( node );
            }
            if( player.getSkipBackState() != null )
            {
                node = MenuNode.create( "Prev" );
                node.value = 8;
                node.counter = 1;
                controls.add( node );
            }

            final Model<Float>[] levels;
            if ((levels = player.getVolumeLevels())!=null)
            {
                node = MenuNode.create( "Trim" );
                node.value = 9;
                node.key = "valIdx";

                controls.add( node );
                final MenuNode trim = node;
                // Entries show 1-based names but store 0-based indexes; three levels give Trim 1
                // to Trim 3 with values 0, 1 and 2.
                for( int l=0; l<levels.length; l++ )
                {
                    node = MenuNode.create( "Trim " + (l + 1) );
                    node.value = l;
                    node.counter = 2;
                    trim.add( node );
                }
            }

            t.add( playerNode );
        }

        list.add( t );
        return list;
    }

    /**
     * Wraps the transport state in an adapter so it can drive a boolean binding; a missing state
     * returns false so onStart can stop early.
     */
    private boolean bindSource( final Model<TransportState> model )
    {
        if( model == null )
        {
            return false;
        }

        final BooleanControl bc = new BooleanControl( this );
        bc.bind( TransportState.createAdapter( model ) );
        this.valueState = bc;
        return true;
    }

    private static String getSourceName( Model<TransportState> state )
    {
        if( state == null )
        {
            return "";
        }

        TransportState trs = state.getValue();
        return (trs == null) ? "" : trs.label;
    }

    /**
     * Returns null for an index outside the plugin array, including a negative one.
     */
    private PlayerDevice findPlayer( ServiceContext context )
    {
        final PlayerDevice[] plugins = context.getConsole().plugins;
        if( this.index >= 0 && this.index < plugins.length )
        {
            return plugins[this.index];
        }
        return null;
    }

    /**
     * Attach and detach both ignore a null model, so callers need no separate checks for players
     * lacking a field.
     */
    private static void attachListener( final Model<?> source, final ValueListener listener )
    {
        if( source == null )
        {
            return;
        }
        source.addListener( listener );
    }

    private static void detachListener( final Model<?> source, final ValueListener listener )
    {
        if( source == null )
        {
            return;
        }
        source.removeListener( listener );
    }

    /**
     * One shared instance, so the same object that was added to each model is the one removed
     * later.
     */
    private final ValueListener listener = new ValueListener();


    /**
     * Listens to any of the text models and passes the new data on as the notification source, so
     * observers can fetch the updated text.
     */
    final class ValueListener implements DataListener
    {
        @Override
        public final void dataChanged( Object source, Object data )
        {
            TransportControl.this.notifyListeners( false, true, false, data, 0 );
        }
    }

}
