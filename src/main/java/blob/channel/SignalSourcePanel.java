package blob.channel;

import blob.abs.PaddedNode;
import blob.channels2.SingleSelectPicker;
import blob.element.LayoutItem;
import blob.mixer13.SourceRouting;
import blob.screen2.ScreenManager;
import blob.track.Track;
import blob.widget3.ActorPanel;

/**
 * Section of an effect card that picks the effect's side-chain signal source: a picker over the
 * source routing's choices, bound to its source model. Effects without a source routing hide it.
 */
public class SignalSourcePanel extends ActorPanel
{
    private final SingleSelectPicker sourcePicker = new SingleSelectPicker(screenMgr, "Signal source");

    public SignalSourcePanel(ScreenManager screenManager)
    {
        super(screenManager);
        addChild(sourcePicker);
    }

    /**
     * Binds the picker to the routing of the bound effect; a null routing (no side chain) hides
     * the section, as the ducker card's source section does.
     */
    public final void applySource(SourceRouting source, Track track)
    {
        if (source == null)
        {
            setVisible(false);
            return;
        }
        sourcePicker.setup(source.getSource(), source.getSourceOptions());
        setVisible(true);
    }

    @Override
    protected LayoutItem createScene()
    {
        return new PaddedNode(sourcePicker).build();
    }
}
