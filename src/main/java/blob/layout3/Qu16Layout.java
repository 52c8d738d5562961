package blob.layout3;

import blob.layout.QuLayout;

import blob.mixer14.Channel;
import blob.mixer31.ConsoleSpec;
import blob.routing5.SequenceRouting;

import java.util.ArrayList;
import java.util.List;

public class Qu16Layout extends QuLayout {
    /**
     * Builds the default layout widths and routes for a Qu-16.
     */
    public Qu16Layout() {
        // These overridable getters are called from the constructor, so a subclass override runs
        // before the subclass's own fields are initialised.
        inputType.length = getLinkCount();
        auxType.length = 3;
        auxType.stereo = true;
        fxReturnType.length = 4;
        mixType.length = 4;
        stMix.length = 3;
        fxSendType.length = getFxSendCount();
        stGroup.length = getGroupCount();
        // The stereo group and matrix links to their parents are cleared, unlike in MixerBase.
        stGroup.parent = null;
        stMatrix.length = getMatrixCount();
        stMatrix.parent = null;
        mainType.length = 1;
        dcaType.length = 4;
        inputType.addRoute(this.mixType);
        inputType.addRoute(this.stMix);
        inputType.addRoute(this.stGroup);
        inputType.addRoute(this.fxSendType);
        // Aux and FX returns share the input route list object, so later additions to the input
        // routes apply to all three.
        auxType.routes = inputType.routes;
        fxReturnType.routes = inputType.routes;
        stGroup.addRoute(this.mixType);
        stGroup.addRoute(this.stMix);
        stGroup.addRoute(this.stGroup);
        stGroup.addRoute(this.fxSendType);
        stGroup.addRoute(this.stMatrix);
        mixType.addRoute(this.stMatrix);
        // The stereo mix and main share the mix routes, which hold only the stereo matrix.
        stMix.routes = mixType.routes;
        mainType.routes = mixType.routes;
        // Reindexing has to run after all widths and routes are set.
        reindex();
    }

    /**
     * Returns the number of link inputs for the layout (16 by default).
     *
     * @return the link count
     */
    protected int getLinkCount() {
        return 16;
    }

    /**
     * Returns the FX send count (2 by default).
     *
     * @return the FX send count
     */
    protected int getFxSendCount() {
        return 2;
    }

    /**
     * Returns the default group count (0 by default).
     *
     * @return the group count
     */
    protected int getGroupCount() {
        return 0;
    }

    /**
     * Returns the default matrix count (0 by default).
     *
     * @return the matrix count
     */
    protected int getMatrixCount() {
        return 0;
    }

    /**
     * Returns the routing table channels for the Qu (inputs, mixes, groups, matrices, main).
     *
     * @return the routing channel list
     */
    @Override
    public final List<Channel> allChannels() {
        List<Channel> nodes = new ArrayList<>();
        nodes.add(inputType);
        nodes.add(auxType);
        nodes.add(fxReturnType);
        nodes.add(mixType);
        nodes.add(stMix);
        // Stereo groups and matrices are listed only when their width is above zero. With the
        // defaults of 0 they are left out.
        if (stGroup.length > 0) nodes.add(stGroup);
        nodes.add(fxSendType);
        if (stMatrix.length > 0) nodes.add(stMatrix);
        nodes.add(mainType);
        nodes.add(dcaType);
        return nodes;
    }

    /**
     * Returns the layout name.
     *
     * @return the layout name string
     */
    @Override
    public String describe() {
        return "qu16";
    }

    /**
     * Creates the layout spec.
     *
     * @return the layout spec
     */
    @Override
    public final ConsoleSpec createLayout() {
        return new SequenceRouting();
    }
}
