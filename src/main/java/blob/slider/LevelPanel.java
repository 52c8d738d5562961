/*
 * Stacks a unit label and a BaseSlider in a column, with the preferred height taken from the
 * slider's track size.
 */
package blob.slider;

import blob.abs.ColumnLayout;
import blob.abs.LinearLayout;
import blob.model3.Model;
import blob.scale.BaseScale;
import blob.screen2.ScreenManager;
import blob.widget2.Label;
import blob.widget3.ActorPanel;

public final class LevelPanel extends ActorPanel {
    private final Label label = new Label(screenMgr, "");
    private final BaseSlider slider = new BaseSlider(screenMgr);

    public LevelPanel(ScreenManager context) {
        super(context);
        addChild(label);
        addChild(slider);
        setPreferredHeight(slider.getTrackSize());
    }

    public final void bindValue(Model<Float> value) {
        slider.attachSource(value);
        // When the model has no scale info, the label keeps its previous text.
        BaseScale s = value.getInfo();
        if (s != null) {
            label.setText(s.getUnit());
        }
    }

    @Override public final void layout(float x, float y, float w, float h) {
        LinearLayout l = new ColumnLayout(0, 0f);
        l.addChild(label);
        l.addChild(slider);
        // A new column layout is built on every layout call, so nothing is cached between sizes.
        l.build().layout(x, y, w, h);
    }
}
