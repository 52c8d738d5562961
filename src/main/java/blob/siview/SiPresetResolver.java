/*
 * Creates the remote server for this console family, giving each connecting session its own client
 * and mapping a model name reported by a console to a number. The numbers match the outputs in
 * SiDevice.getMixOutputs and the ids in SiDevice.getFirmwares. Names are compared exactly, so any
 * other spelling or case gives -1.
 */
package blob.siview;

import blob.devson.JsonObject;
import blob.link.Session;
import blob.remote2.RemoteClient;
import blob.remote2.RemoteServer;

public final class SiPresetResolver extends RemoteServer {

    public SiPresetResolver(JsonObject c)
    {
        super(c);
    }

    @Override
    public final RemoteClient createClient(Session controller) {
        return new SiSession(this, connector, controller);
    }

    @Override
    public final int resolvePort(String model) {
        int port = -1;

        if (model.equals("Si Expression 1") || model.equals("Si Expression 2") || model.equals("Si Expression 3")) {
            port = 1;
        } else if (model.equals("Si Performer 1") || model.equals("Si Performer 2") || model.equals("Si Performer 3")) {
            port = 2;
        } else if (model.equals("Si Compact 16") || model.equals("Si Compact 24") || model.equals("Si Compact 32")) {
            port = 0;
        } else if (model.equals("Si Impact 2.0")) {
            port = 4;
        } else if (model.equals("Si Impact 2")) {
            port = 3;
        }

        return port;
    }
}
