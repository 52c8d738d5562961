/*
 * Builds a DynamicsSettings for one strip, in the form of a DynamicsItemParser. It creates one
 * model per dynamics parameter under <strip path>/dyn, attaches each model to the settings and
 * dispatches it to the registry with the strip's stereo value. Subclasses can swap in another
 * parser through createParser and another sidechain filter through createFilter. The public
 * sidechain and enabled flags only take effect if they are set before build. On stereo 1 a
 * ParamHelper for the /dyn prefix is registered with the settings as its listener, so parsed items
 * update the same models that build returns.
 */
package blob.dynamics7;

import blob.base2.FloatIntConverter2;
import blob.channel6.BaseStrip;
import blob.mixer13.AbstractModule;
import blob.mixer13.DynamicsSettings;
import blob.model3.Model;
import blob.handlers.ParamHelper;

public class DynamicsBuilder extends AbstractModule<DynamicsSettings, BaseStrip<?, ?>> {
    /**
     * Read only inside build, where it is passed to the FilterBuilder as useKeySource, which
     * decides whether a /dyn/keysrc model is created.
     */
    public boolean sidechain;
    /**
     * When true, build adds the /dyn/pos model under the POST_EQ key and sets slot 2 on the result
     * of that setParam call.
     */
    public boolean enabled;

    public DynamicsBuilder(BaseStrip<?, ?> factory) {
        super(factory);
    }

    public DynamicsSettings build() {
        final String basePath = factory.stripParams.getPath();
        final int stereo = factory.stereo;

        // This one object is both the returned settings and the listener handed to the
        // ParamHelper, so the models it holds are the ones incoming items write to.
        final DynamicsItemParser settings = createParser();
        final ParamHelper helper = new ParamHelper(basePath + "/dyn", settings);
        Model model;

        model = context.adapterFactory.forIntFormatter(basePath + "/dyn/mode", 0,
            io.getScale("dynMode"));

        settings.setMode(model);
        registry.dispatch(model, stereo);

        model = context.adapterFactory.forBoolean(basePath + "/dyn/env", true);
        settings.setParam(DynamicsItemParser.ENVELOPE, model);
        registry.dispatch(model, stereo);

        model = context.adapterFactory.forBoolean(basePath + "/dyn/det", false);
        settings.setParam(DynamicsItemParser.DETECTION, model);
        registry.dispatch(model, stereo);

        model = context.adapterFactory.forFloatDefault(basePath + "/dyn/attack", io.compAttack);
        settings.setAttack(model);
        registry.dispatch(model, stereo);

        model = context.adapterFactory.forFloatDefault(basePath + "/dyn/hold", io.gateHold);
        settings.setHold(model);
        registry.dispatch(model, stereo);

        model = context.adapterFactory.forFloatDefault(basePath + "/dyn/release", io.compRelease);
        settings.setRelease(model);
        registry.dispatch(model, stereo);

        model = context.adapterFactory.forFloatDefault(basePath + "/dyn/mgain", io.compGain);
        settings.setGain(model);
        registry.dispatch(model, stereo);

        model = context.adapterFactory.forBoolean(basePath + "/dyn/on", false);
        settings.setOn(model);
        registry.dispatch(model, stereo);

        model = context.adapterFactory.forFloatDefault(basePath + "/dyn/thr", io.compThreshold);
        settings.setThreshold(model);
        registry.dispatch(model, stereo);

        // The ratio is an integer-formatted model on the compRatio scale, but the settings receive
        // it wrapped in FloatIntConverter2; the registry is still given the raw model.
        model = context.adapterFactory.forIntFormatter(basePath + "/dyn/ratio", 0, io.compRatio);
        settings.setRatio(new FloatIntConverter2(model));
        registry.dispatch(model, stereo);

        model = context.adapterFactory.forFloat(basePath + "/dyn/knee", 0f, io.compKnee);
        settings.setKnee(model);
        registry.dispatch(model, stereo);

        // The filter is built under the same /dyn prefix, so its models land at /dyn/filter/...
        // and, with a key source, at /dyn/keysrc.
        settings.setSidechain(createFilter(basePath + "/dyn", sidechain));

        if (enabled) {
            model = context.adapterFactory.forBoolean(basePath + "/dyn/pos", true);
            registry.dispatch(model, stereo);
            settings.setParam(DynamicsItemParser.POST_EQ, model).slot = 2;
        }

        // Only a stereo value of exactly 1 registers the helper; other values still dispatch every
        // model but add no handler.
        if (stereo == 1) {
            registry.addHandler(helper);
        }

        return settings;
    }

    protected DynamicsItemParser createParser() {
        return new DynamicsItemParser(context);
    }

    protected FilterModule createFilter(String basePath, boolean keySource) {
        final FilterBuilder filterBuilder = new FilterBuilder(factory, basePath);

        filterBuilder.useKeySource = keySource;

        return filterBuilder.build();
    }
}
