/*
 * Chooses which preamp indicator a track shows. It returns the default unless the preamp's type
 * parameter is 2, and then picks the alternate or the primary view from the track's source select.
 */
package blob.status;

import blob.inputs.ItemSource;
import blob.mixer37.MicInput;
import blob.model3.Model;
import blob.mixer13.ParamKeys;
import blob.mixer13.PreFilter;
import blob.track.Track;
import blob.widget4.IndicatorFactory;

public final class StatusIndicator extends ItemSource
{
    private Model<Integer> modeParam;
    private Model<Integer> indexParam;
    private MicInput primaryView;
    private MicInput altView;

    public StatusIndicator(Track track)
    {
        PreFilter cache;

        // Without a preamp every field stays null, so createValue returns the default and the
        // other methods do nothing.
        if ((cache = track.preamp) == null) return;
        indexParam = track.config.getSourceSelect();
        modeParam = cache.getBinding(ParamKeys.type);
        primaryView = cache.getParam(IndicatorFactory.heightKey);
        altView = cache.getParam(IndicatorFactory.altHeightKey);
    }

    @Override
    public final MicInput createValue()
    {
        if (modeParam == null || modeParam.getValue() != 2) return MicInput.DEFAULT;

        // Any non-zero source select, such as 1, picks the alternate view.
        if (indexParam.getValue() != 0)
            return altView;
        else
            return primaryView;
    }

    @Override
    public final void unbind()
    {
        if (indexParam == null) return;
        // Registers on both parameters so that a change to either one reaches this source.
        indexParam.addListener(this);
        modeParam.addListener(this);
    }

    @Override
    public final void clearCache()
    {
        super.clearCache();
        if (indexParam == null) return;
        indexParam.removeListener(this);
        modeParam.removeListener(this);
    }
}
