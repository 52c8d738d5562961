/*
 * Describes the ui24 console layout. buildBusMap sets each bus size; the constructor then enables
 * bus types, adds the routes between them, reindexes and marks the last four inputs as the USB
 * bank. The shown subclasses change only the sizes and the name, so they share this routing. The
 * list methods give fixed bus orders, and fxSend is left out of the total width.
 */
package blob.mixer30;

import blob.mixer14.Channel;
import blob.mixer31.AbstractMixer;
import blob.mixer31.ConsoleSpec;

import java.util.ArrayList;
import java.util.List;

public class MixerUi24 extends AbstractMixer
{
    /**
     * The USB bank: the last four input channels.
     */
    public Channel usbBank;

    public MixerUi24()
    {
        // Runs first so the overridden sizes are in place before the routes, reindex() and the USB
        // bank read them. Because it is called from the constructor, it must not use subclass
        // fields.
        buildBusMap();
        
        fxSendType.start = -1;
        fxReturnType.enabled = true;
        
        groupType.enabled = true;
        mainType.enabled = false;
        
        //input -> mix, group, fxSend
        inputType.addRoute( mixType );
        inputType.addRoute( groupType );
        inputType.addRoute( fxSendType );
        // Aux takes the same routes reference as input, so both feed mix, group and fxSend.
        auxType.routes = inputType.routes;
        
        //fxRtn -> mix
        fxReturnType.addRoute( mixType );
        
        //group -> fxSend, matrix; mix, main -> matrix
        groupType.addRoute( fxSendType );
        groupType.addRoute( matrixType );
        mixType.addRoute( matrixType );
        mainType.addRoute( matrixType );
        
        reindex();
        buildBanks();
    }

    private void buildBanks()
    {
        usbBank = new Channel( inputType );
        // For 24 inputs starting at s, the bank covers s + 20 to s + 23. It reads inputType.start,
        // which is why it runs after reindex().
        usbBank.start = inputType.start + inputType.length - 4;
        usbBank.length = 4;
    }
    
    void buildBusMap()
    {
        inputType.length = 24;
        auxType.length = 4;
        
        fxSendType.length = 4;
        fxReturnType.length = 4;
        
        groupType.length = 6;
        mixType.length = 10;
        matrixType.length = mixType.length;
        
        dcaType.length = 6;
        mainType.length = 2;
    }
    
    @Override
    public final Channel channelAt( int index )
    {
        // Negative indexes map to fxSendType, matching the start of -1 set in the constructor.
        if( index < 0 )
        {
            return fxSendType;
        }
        
        else return super.channelAt( index );
    }
    
    @Override
    public final int totalWidth()
    { 
        int width = super.totalWidth();
        // For ui24 this is the inherited width minus the four fxSend channels.
        return width - fxSendType.length;
    }
    
    @Override
    public final List<Channel> sortedChannels()
    {
        List<Channel> sorting = new ArrayList<Channel>();
        sorting.add( mixType );
        sorting.add( groupType );
        sorting.add( fxSendType );
        
        if( matrixType.length > 0 )
        {
            sorting.add( matrixType );
        }
        
        return sorting;
    }
    
    @Override
    public final List<Channel> allChannels()
    {
        List<Channel> channels = new ArrayList<Channel>();
        channels.add( inputType );
        channels.add( auxType );
        channels.add( fxReturnType );
        channels.add( mixType );
        channels.add( groupType );
        
        addIfNonEmpty( matrixType, channels );
        
        channels.add( mainType );
        addIfNonEmpty( dcaType, channels );
        return channels;
    }
    
    @Override
    public final ConsoleSpec createLayout()
    {
        return new MixerSourceList();
    }
    
    @Override
    public String describe()
    {
        return "ui24";
    }
}
