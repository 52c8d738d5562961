/*
 * Describes the dMix console layout: how many channels each type has, which types are stereo, and
 * which types route to which. The constructor sets all lengths and routes and then calls reindex
 * last. allChannels lists eight types in a fixed order, and createLayout supplies the
 * ColorPalette.
 */
package blob.mixerdefs;

import blob.mixer14.Channel;
import blob.mixer31.AbstractMixer;
import blob.mixer31.ConsoleSpec;

import java.util.ArrayList;
import java.util.List;

public final class DMixDevice extends AbstractMixer
{
    public int busCount = 24;
    public int faderMax = 64, gainMax = 64;

    public DMixDevice()
    {
        // These counts decide how many channels DMixDataLoader walks for each type's meter string.
        inputType.length = 128;
        fxSendType.length = 12;
        fxReturnType.length = 12;
        groupType.length = 12;
        mixType.length = 24;
        matrixType.length = 8;
        dcaType.length = 16;
        mainType.length = 1;

        fxSendType.stereo = true;
        fxReturnType.stereo = true;
        groupType.stereo = true;
        mainType.stereo = true;

        inputType.addRoute(mixType);
        inputType.addRoute(groupType);
        inputType.addRoute(fxSendType);

        // auxType is given input's routes object after the three input routes are added.
        auxType.routes = inputType.routes;

        fxReturnType.addRoute(mixType);
        groupType.addRoute(fxSendType);

        // Groups, mixes and the main bus all route to the matrices.
        groupType.addRoute(matrixType);
        mixType.addRoute(matrixType);
        mainType.addRoute(matrixType);

        reindex();
    }

    @Override
    public final String describe()
    {
        return "dmix";
    }

    @Override
    public final List<Channel> allChannels()
    {
        // Sets the order in which callers see the types; auxType is not included.
        List<Channel> routeContainers = new ArrayList<>();

        routeContainers.add(inputType);
        routeContainers.add(fxReturnType);
        routeContainers.add(mixType);
        routeContainers.add(groupType);
        routeContainers.add(fxSendType);
        routeContainers.add(matrixType);
        routeContainers.add(mainType);
        routeContainers.add(dcaType);

        return routeContainers;
    }

    @Override
    public final ConsoleSpec createLayout()
    {
        return new ColorPalette();
    }
}
