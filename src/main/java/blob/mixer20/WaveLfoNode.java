/*
 * Band 3 of LfoGroup. Its parameters start at 16 and it uses attackType 3, so its frequency
 * default is 44059.5; its type offers two filters from FilterFactory.
 */
package blob.mixer20;

import blob.equalizer4.FilterFactory;
import blob.scale.BaseScale;
import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.view2.TableView;

public final class WaveLfoNode extends LfoNode {

    public WaveLfoNode(TableView view, LfoGroup modulators) {
        super(view, 16, 3, modulators);
    }

    @Override
    public final BaseScale createConverter() {
        return new ChoiceScale("Type", new TextChoice[]{
                FilterFactory.createFilter(0, 0),
                FilterFactory.createFilter(5, 7)
        });
    }
}
