/*
 * Builds one ChannelModule per count given by owner.model.context, then wires each module's output
 * 0 to its track's pre point and output 1 to its post point.
 */
package blob.modules;

import blob.cqmodel.CqModel;
import blob.commands2.ResponseCommands;
import blob.rack2.Rack;

public final class ChannelSet extends Rack<ChannelModule>{
    public ChannelSet(CqModel owner, ResponseCommands commands) {
        ports = newPorts(0);
        int count = owner.model.context.count;
        initModules(count);
        banks = new ChannelModule[count];
        // All modules are built first; the wiring loop after this one reads banks, so it needs
        // every entry filled.
        for (int i = 0; i < banks.length; i++) {
            ChannelModule e = new ChannelModule(this, i, owner, commands);
            banks[i] = e;
        }
        var d = owner.model.transport;
        for (int i = 0; i < banks.length; i++) {
            // Track index is offset by transport.start: with start 4, module 0 uses tracks[4], so
            // tracks must hold at least start + count entries.
            var t = owner.tracks[d.start + i];
            var ch = banks[i];
            //pre
            ch.outputs[0] = t.pre;
            //post
            ch.outputs[1] = t.post;
        }
    }
}
