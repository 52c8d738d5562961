/*
 * Holds a channel's PAFL switches and signal values as public models and groups them into two
 * labelled settings lists for display. The fields are assigned from outside
 * (PaflControlsBuilder.build fills them), so they must be set before getParameters is called. Each
 * call to getParameters builds a fresh list: a "PAFL Behavior" group with seven boolean switches,
 * each tagged with a help key, then a "PAFL Signal" group with source tap, delay, trim and, when
 * present, level.
 */
package blob.controls2;

import blob.model3.Model;
import blob.mixer34.DataModelNode;
import blob.settings3.ItemList;
import blob.settings3.Setting;
import blob.mixer33.ParameterProvider;

import java.util.ArrayList;
import java.util.List;

public final class PaflControls extends DataModelNode implements ParameterProvider {
    public Model<Boolean> additive;
    public Model<Boolean> aflOutput;
    public Model<Boolean> aflInput;
    public Model<Boolean> lrToPafl;
    public Model<Boolean> selFollowPafl;
    public Model<Boolean> paflFollowMix;
    public Model<Boolean> inputOverrideMix;
    public Model<Float> delay;
    public Model<Float> trim;
    public Model<Float> level;
    /**
     * levelMin and levelAuto stay null unless the builder ran in advanced mode, and neither is
     * added to the lists getParameters returns.
     */
    public Model<Float> levelMin;
    public Model<Boolean> levelAuto;
    public Model<Integer> sourceTap;

    @Override
    public final List<ItemList<Setting<?>>> getParameters() {
        List<ItemList<Setting<?>>> list = new ArrayList<>();
        // The assignment inside the expression on the next line creates the group and adds its
        // first row in one step; g is reused for the remaining rows.
        ItemList<Setting<?>> g;
        (g = new ItemList<>("PAFL Behavior")).add(new Setting<>("Additive", this.additive)
                .setTag("additivePafl.help"));
        g.add(new Setting<>("Sel follow PAFL", this.selFollowPafl)
                .setTag("ah.selFolPafl.help"));
        g.add(new Setting<>("PAFL follow mix", this.paflFollowMix)
                .setTag("ah.paflFolMix.help"));
        g.add(new Setting<>("Input override mix", this.inputOverrideMix)
                .setTag("ah.inputOverrideMixPafl.help"));
        g.add(new Setting<>("LR to PAFL", this.lrToPafl)
                .setTag("ah.lrToPafl.help"));
        g.add(new Setting<>("AFL Input", this.aflInput)
                .setTag("ah.aflInput.help"));
        g.add(new Setting<>("AFL Output", this.aflOutput)
                .setTag("ah.aflOutput.help"));
        // The behavior group is added first, so it is always at index 0 of the returned list and
        // the signal group at index 1.
        list.add(g);

        ItemList<Setting<?>> g2;
        (g2 = new ItemList<>("PAFL Signal")).add(new Setting<>("Source Tap", this.sourceTap));
        g2.add(new Setting<>("Delay", this.delay));
        g2.add(new Setting<>("Trim", this.trim));
        // level is set only in advanced mode, so the Level row appears only for advanced controls
        // and the signal group otherwise has three rows.
        if (this.level != null)
            g2.add(new Setting<>("Level", this.level));
        list.add(g2);
        return list;
    }
}
