/*
 * Variant of the simple device that swaps in a direct-out message target, an extended message
 * processor and a direct-out view builder. It uses a cue show for dynamics and a linked PAFL
 * module. For projects that are not new, configureChannels adds a follow-controls node and an
 * extra page after the base setup.
 */
package blob.mixer38;

import blob.protocol.ExtendedMessageProcessor;
import blob.protocol.MessageProcessor;
import blob.pafl3.PaflLinkedModule;
import blob.targets.DirectOutMessageTarget;
import blob.targets.MessageTarget;

public class MixerDeviceDirectOut extends blob.mixer38.MixerDeviceSimple {
    public MixerDeviceDirectOut(blob.device10.PartBase context) {
        super(context);
    }

    @Override
    protected MessageTarget createProcessorTarget() {
        // onPrepare calls this, so the processor is built on this target.
        return new DirectOutMessageTarget();
    }

    @Override
    protected MessageProcessor createProcessor(MessageTarget processorTarget) {
        return new ExtendedMessageProcessor(processorTarget);
    }

    @Override
    public blob.pipeline.BatchBuilder createLevels(blob.slots2.Selection parentSection) {
        return new blob.modules.DirectOutViewBuilder(this, parentSection);
    }

    @Override
    public final void configureChannels(blob.settings.AppSettings project) {
        // The base setup runs first so the processor and the base nodes exist before the extra
        // node and page are added.
        super.configureChannels(project);

        if (!project.projectState.newProject) {
            blob.controls2.SourceFollowControls extraTask = new blob.controls2.SourceFollowControls.FollowControlsBuilder(this, processor).build();
            blob.nodes2.Node2 extraLayout = extraTask.getProperties();
            extraLayout.name = "DirectOut";
            extraLayout.category = 0x19;
            extraLayout.pack();
            document.addNode(extraTask, blob.mixer37.PrefKeys.DIR);

            blob.extrapages.ExtraPage page;
            blob.nodes2.Node2 pageLayout;
            (pageLayout = (page = new blob.extrapages.ExtraPage(this, processor)).getProperties()).category = 0x17;
            pageLayout.pack();
            document.addNode(page, blob.device.PagePosition.EXTRA);
        }
    }

    @Override
    public blob.scene2.SceneNavigator createDynamics() {
        return new blob.show.SceneShowFactory(this, processor).buildCueShow();
    }

    /**
     * Declared final, replacing the simple device's PAFL module with a linked one.
     */
    @Override
    public final blob.latency.DelayControl createRta() {
        return new PaflLinkedModule(this).build();
    }
}
