/*
 * Assembles a RoutingConfig for the context module, filling outputs before inputs. Outputs are a
 * None group, fixed and model-sized hardware groups, and resolved bus groups; inputs are five
 * tracks of output ports sized from the same model. Every port comes from createPrefixedPort,
 * which links a string name model to a pair of int id models through listeners and a prefix table.
 * Hardware ports use the extended table. Finally, the first insert of each context channel gets a
 * port over the basic table, built from that insert's own source name.
 */
package blob.routing14;

import blob.choice.Holder;
import blob.routing28.InputRouting;
import blob.mixer13.ChannelBase;
import blob.mixer13.InsertSlot;
import blob.mixerdefs.DMixDevice;
import blob.model3.Model;
import blob.dmixmodule.MixModule;
import blob.chain5.ProcessorBuilder;
import blob.routing13.ParamRouter;
import blob.routing13.PrefixedKeyNotifier;
import blob.routing17.Endpoint;
import blob.routing17.Item;
import blob.routing17.RouteBuilder;
import blob.track.Track;
import blob.validation.Validator;

public final class RoutingConfigFactory extends ChannelBase<RoutingConfig, MixModule> {

    public RoutingConfigFactory(MixModule context) {
        super(context);
    }

    public RoutingConfig build() {
        RoutingConfig config;
        config = new RoutingConfig(context);

        addChannelGroups(config);

        blob.routing17.Track<Endpoint> local;
        local = new blob.routing17.Track<>("Analog", 1, "Out");
        // One port per bus, keyed from 0 and labelled from 1: q = 0 gives key out.hw.0 and label
        // 1.
        for (int q = 0; q < ((DMixDevice) context.model).busCount; ++q)
            local.children.add(createPort(q, "out.hw." + q, "", (q + 1) + ""));
        config.inputs.add(local);

        config.selectByName(local, "lcl");

        blob.routing17.Track<Endpoint> headphone;
        headphone = new blob.routing17.Track<>("Headphone", 5, "HP");
        for (int q = 0, m = 4; q < m; ++q)
            headphone.children.add(createPort(q, "out.hp." + q, "", (q / 2 + 1) + (q % 2 == 0 ? "L" : "R")));
        config.inputs.add(headphone);
        config.selectByName(headphone, "hp");

        blob.routing17.Track<Endpoint> aes;
        aes = new blob.routing17.Track<>("AES", 2, "AES");
        for (int q = 0, m = 4; q < m; ++q)
            aes.children.add(createPort(q, "out.aes." + q, "", (q / 2 + 1) + (q % 2 == 0 ? "L" : "R")));
        config.inputs.add(aes);
        config.selectByName(aes, "aes");

        blob.routing17.Track<Endpoint> madi;
        madi = new blob.routing17.Track<>("Madi", 3, "M");
        // MADI and EXP outputs are sized by faderMax and gainMax, the same counts used for the
        // MADI and Expansion groups in addChannelGroups.
        for (int q = 0, m = ((DMixDevice) context.model).faderMax; q < m; ++q)
            madi.children.add(createPort(q, "out.madi." + q, "", (q + 1) + ""));
        config.inputs.add(madi);
        config.selectByName(madi, "madi");

        blob.routing17.Track<Endpoint> exp;
        exp = new blob.routing17.Track<>("EXP", 4, "E");
        for (int q = 0, m = ((DMixDevice) context.model).gainMax; q < m; ++q)
            exp.children.add(createPort(q, "out.exp." + q, "", (q + 1) + ""));
        config.inputs.add(exp);
        config.selectByName(exp, "exp");

        // Runs after all five tracks are added, so every input track ends collapsed.
        for (blob.routing17.Track<?> track : config.inputs)
            track.collapsed = true;

        // The first insert of each track gets a port over the basic prefix list
        for (Track track : context.channels) {
            InsertSlot[] slots;
            slots = track.getInserts();

            // Channels without inserts are skipped. If the first insert is not a ProcessorNode,
            // the cast throws ClassCastException.
            if (slots.length != 0) {
                ProcessorBuilder.ProcessorNode node;
                node = (ProcessorBuilder.ProcessorNode) slots[0];

                // Reuses the insert's own name model instead of creating a string param, with id 0
                // and an empty target name.
                node.setProcessor(createPrefixedPort(0, node.sourceName, "", RoutingConfig.prefixes));
            }
        }

        return config;
    }

    private Endpoint createPort(int id, String key, String prefix, String label) {
        // Every caller in this class passes an empty prefix, and the param gets no validators.
        return createNamedPort(id, stringParam(key, prefix, new Validator[0]), label);
    }

    private Endpoint createNamedPort(int id, Model<String> name, String label) {
        return createPrefixedPort(id, name, label, RoutingConfig.extendedPrefixes);
    }

    /**
     * Both id models start at 0. The name and the id pair each get a listener tied to the other, so
     * a change on either side updates the other through the same prefix table.
     */
    private Endpoint createPrefixedPort(int id, Model<String> sourceName, String targetName, Holder<String>[] prefix) {
        Model<Integer> sourceId;
        sourceId = paramSource.forInt(null, 0);
        Model<Integer> targetId;
        targetId = paramSource.forInt(null, 0);

        // Keep the name and the id pair in sync in both directions
        sourceName.addListener(new ParamRouter(sourceId, targetId, prefix));

        // targetId gets no listener of its own in this method.
        sourceId.addListener(new PrefixedKeyNotifier(sourceId, targetId, sourceName, prefix));

        return new Endpoint(id, sourceId, targetId, targetName);
    }

    private void addChannelGroups(RoutingConfig c) {
        blob.routing17.Track<Item> drop;
        drop = new blob.routing17.Track<>("None", 0);
        Item disconnect;
        disconnect = new Item(0, "None");
        // Marked selected, like the None entry in RoutingConfig.getRouteGroupAt.
        disconnect.selected = true;
        drop.children.add(disconnect);
        c.outputs.add(drop);

        blob.routing17.Track<Item> local;
        local = new blob.routing17.Track<>("Analog", 1, "In");
        // 32 fixed analog inputs keyed h.0 to h.31 and labelled 1 to 32, under track id 1, which
        // is the id paired with h. in both prefix tables.
        for (int q = 0; q < 32; ++q) local.children.add(new InputRouting.Entry(q, "h." + q, (q + 1) + ""));
        c.outputs.add(local);

        blob.routing17.Track<Item> aes;
        aes = new blob.routing17.Track<>("AES", 2, "AES");
        for (int q = 0; q < 4; ++q) aes.children.add(new InputRouting.Entry(q, "aes." + q, "AES " + (q + 1)));
        c.outputs.add(aes);

        blob.routing17.Track<Item> madi;
        madi = new blob.routing17.Track<>("MADI", 3, "M");
        for (int q = 0, m = ((DMixDevice) context.model).faderMax; q < m; ++q) madi.children.add(new InputRouting.Entry(q, "madi." + q, (q + 1) + ""));
        c.outputs.add(madi);

        blob.routing17.Track<Item> expansion;
        expansion = new blob.routing17.Track<>("Expansion", 4, "EX");
        for (int q = 0, m = ((DMixDevice) context.model).gainMax; q < m; ++q) expansion.children.add(new InputRouting.Entry(q, "exp." + q, (q + 1) + ""));
        c.outputs.add(expansion);

        // Bus groups are resolved here in id order 5, 6, 8, 9, 10, each with its own sequential id
        // provider.
        c.outputs.add(new RouteBuilder.RouteResolver(context, new RouteBuilder.SequentialIdProvider()).resolve(5, ((DMixDevice) context.model).mixType));
        c.outputs.add(new RouteBuilder.RouteResolver(context, new RouteBuilder.SequentialIdProvider()).resolve(6, ((DMixDevice) context.model).mainType));

        c.outputs.add(new RouteBuilder.RouteResolver(context, new RouteBuilder.SequentialIdProvider()).resolve(8, ((DMixDevice) context.model).fxSendType));
        c.outputs.add(new RouteBuilder.RouteResolver(context, new RouteBuilder.SequentialIdProvider()).resolve(9, ((DMixDevice) context.model).groupType));
        c.outputs.add(new RouteBuilder.RouteResolver(context, new RouteBuilder.SequentialIdProvider()).resolve(10, ((DMixDevice) context.model).matrixType));
    }

}
