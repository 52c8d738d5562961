/*
 * Creates an OutputRouting and fills it with one track of 14 output ports: Main L and R, eight aux
 * outputs and four headphone outputs. Each port chooses its source from the flattened output
 * source names. The ports are also published as a list model child of the routing.
 */
package blob.routing28;

import blob.mixer34.DataModelNode;
import blob.mixer34.ListModel;
import blob.routing17.Endpoint;
import blob.routing17.Track;
import blob.processor2.BaseProcessor;
import blob.nodes2.Node2;

public final class OutputRoutingBuilder extends BaseRouting<OutputRouting, BaseProcessor> {

    public OutputRoutingBuilder(BaseProcessor controller) {
        super(controller);
    }

    public final OutputRouting build() {
        final OutputRouting base = new OutputRouting(context);
        final Track<Endpoint> out = new Track<>("Out", 0);
        final String[] names = flattenNames(base.getRouteGroupAt(0));

        out.children.add(createPort(names, "hwoutm.0.src", "m.0", "Main L"));
        out.children.add(createPort(names, "hwoutm.1.src", "m.1", "Main R"));

        for (int c = 0; c < 8; c++) {
            out.children.add(createPort(names, "hwoutaux." + c + ".src", "m.0",
                    "Aux " + (c + 1)));
        }

        for (int c = 0; c < 4; c++) {
            // Maps c to headphone pair and side: 0 gives H1L, 1 H1R, 2 H2L, 3 H2R.
            final String label = "H" + (c / 2 + 1) + (c % 2 == 0 ? "L" : "R");
            out.children.add(createPort(names, "hwouthp." + c + ".src", "m.0", label));
        }

        // The track goes into outputs so getTargets returns these ports.
        base.outputs.add(out);
        final ListModel listModel = DataModelNode.create(out.children, "out");
        final Node2 props = listModel.getProperties();
        props.category = 25;
        props.clearVisible().setStatic();
        base.addChild(listModel, false);
        return base;
    }

}
