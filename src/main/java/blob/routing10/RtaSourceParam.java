/*
 * Presents the RTA source as a choice value, while the device value may carry an offset of 98.
 * Inbound values, which have a null source, set the offset flag and strip the offset. Outbound
 * values add the offset back and are written to the route parameter.
 */
package blob.routing10;

import blob.adapter2.DataAdapter;
import blob.choice.ChoiceScale;
import blob.convert.Converters;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.paths.EventRouter;
import blob.scale.BaseScale;
import blob.timing3.BindingHelper;

public final class RtaSourceParam
extends DataAdapter
implements DataListener {
    private final Model<Integer> routeParam;
    private final Model<Boolean> offsetEnabled;
    private final BaseScale rtaSourceScale;

    public RtaSourceParam(EventRouter target, ChoiceScale converter, DataAdapter routeParam, DataAdapter offsetEnabled) {
        super(target, "/-stat/rtasource", 0, Converters.INTEGER_CONVERTER);
        this.rtaSourceScale = converter;
        this.routeParam = routeParam;
        this.offsetEnabled = offsetEnabled;
        offsetEnabled.addListener(this);
    }

    @Override
    public final BaseScale getInfo() {
        return this.rtaSourceScale;
    }

    private void writeValue(Integer offset, Object source, Model<Integer> t) {
        // From the device, a value of 100 sets offsetEnabled true and stores 2, while 5 clears it
        // and stores 5.
        if (source == null) {
            BindingHelper.setIfChanged(this.offsetEnabled, offset >= 98, null);
            if (this.offsetEnabled.getValue().booleanValue()) {
                offset = offset - 98;
            }
            super.setValueFrom((Object)offset, null, null);
            return;
        }
        // From the user with the offset on, choice 2 is sent to routeParam as 100, while this
        // model keeps 2.
        int rawOffset = offset;
        if (this.offsetEnabled.getValue().booleanValue()) {
            rawOffset += 98;
        }
        this.routeParam.setValue(rawOffset, source);
        super.setValueFrom((Object)offset, null, t);
    }

    private void refresh(Object source) {
        // Changes whose second argument is null are ignored. Otherwise the current value is set
        // again, so that routeParam receives it with the new offset.
        if (source == null) {
            return;
        }
        this.setValue((Integer)this.getValue(), source);
    }

    @Override
    public final void setValueFrom(Object value, Object source, Model t) {
        this.writeValue((Integer)value, source, t);
    }

    @Override
    public final void dataChanged(Object offsetEnabled, Object source) {
        this.refresh(source);
    }
}
