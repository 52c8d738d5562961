/*
 * App variant for a Dm7Device whose module registry is a ChannelFactory built on an ActorFactory
 * for the given screen. Each createNode call makes a new registry.
 */
package blob.fullapp;

import blob.channel16.ChannelFactory;
import blob.yamaha2.Dm7Device;
import blob.factory6.ActorFactory;
import blob.registry.ModuleRegistry;
import blob.screen.DesktopScreen;

// app variant whose channel strip is built by ChannelFactory
public final class MixerApp extends blob.adapter3.Adapter {

    public MixerApp(){
        super(new Dm7Device());
    }

    @Override
    public ModuleRegistry createNode( DesktopScreen screen ){
    	return new ChannelFactory( new ActorFactory(screen) );
    }
}
