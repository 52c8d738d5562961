/*
 * Band 0 of LfoGroup. Its parameters start at 6 and it uses attackType 0, so its frequency default
 * is 16326.0; its type offers two filters from FilterFactory.
 */
package blob.mixer20;

import blob.equalizer4.FilterFactory;
import blob.scale.BaseScale;
import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.view2.TableView;

public final class SquareLfoNode extends LfoNode {

    public SquareLfoNode(TableView view, LfoGroup modulators) {
        super(view, 6, 0, modulators);
    }

    @Override
    public final BaseScale createConverter() {
        return new ChoiceScale("Type", new TextChoice[]{
                FilterFactory.createFilter(0, 0),
                FilterFactory.createFilter(4, 6)
        });
    }
}
