/*
 * App variant for a TfDeviceInfo whose module registry is an AltLayoutProvider built on an
 * ActorFactory for the given screen. Each createNode call builds a new one.
 */
package blob.liteapp;

import blob.altlayout.AltLayoutProvider;
import blob.factory6.ActorFactory;
import blob.registry.ModuleRegistry;
import blob.screen.DesktopScreen;
import blob.tfmodel.TfDeviceInfo;

// app variant whose modules are built by AltLayoutProvider
public final class LiteMixerApp extends blob.adapter3.Adapter {

    public LiteMixerApp(){
        super(new TfDeviceInfo());
    }

    @Override
    public ModuleRegistry createNode( DesktopScreen screen ){
    	return new AltLayoutProvider( new ActorFactory(screen) );
    }
}
