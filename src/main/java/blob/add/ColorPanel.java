/*
 * Builds the color editor: a square pad for saturation and value, a vertical slider for hue, an
 * alpha slider and two swatch widgets, all sharing one set of shader palettes. bindModels must run
 * before refreshSwatches or applySwatch, because it stores the models and a copy of the swatch
 * colors that those two restore from. An HSL view of the color model feeds the pad and the
 * vertical slider, while the alpha slider binds the color model directly. Drawing happens in two
 * passes: children first, then the overlays of the pad and sliders.
 */
package blob.add;

import blob.adapter2.DataAdapter;
import blob.color.Color2;
import blob.color.Colors;
import blob.color.HslModel;
import blob.renderer.BatchRenderer;
import blob.abs.AlignedLayout;
import blob.abs.AspectRatioLayout;
import blob.abs.ColumnLayout;
import blob.abs.DockLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout2;
import blob.model3.Model;
import blob.screen2.ScreenManager;
import blob.any.ShaderException;
import blob.any.ShaderManager;
import blob.levelwidgets.DataWidget;
import blob.ui.Metrics;
import blob.widget3.ActorPanel;

/**
 * Color editor panel
 *
 * Combines the pointer pad, the vertical slider, the alpha slider and the swatches
 */
public final class ColorPanel extends ActorPanel {

    private final ColorPalettes palettes;
    private final ColorPointerPad pointerPad;
    private final LuminancePanel luminance;
    private final DataWidget swatchWidget = new DataWidget(screenMgr);
    private final DataWidget valueWidget = new DataWidget(screenMgr);
    private final ColorSliderPanel.AlphaSliderPanel alphaPanel;
    private Model<Color2> model;
    /**
     * Copy of the swatch colors taken in bindModels, used by refreshSwatches and applySwatch to
     * restore values.
     */
    private Color2[] colors;
    private Model<Color2[]> colorsModel;

    /**
     * @param context screen manager
     */
    public ColorPanel(ScreenManager context) throws ShaderException {
        super(context);
        // The shader manager comes from the game canvas and is handed to the palettes, which the
        // three controls share.
        ShaderManager shaderManager = context.game.getCanvas().inputs;
        palettes = new ColorPalettes(shaderManager);

        // horizontal controllers
        alphaPanel = new ColorSliderPanel.AlphaSliderPanel(context, palettes);
        addChild(alphaPanel);

        // center UI
        pointerPad = new ColorPointerPad(context, palettes);
        addChild(pointerPad);

        // vertical controller
        luminance = new LuminancePanel(context, palettes);
        addChild(luminance);

        addChild(swatchWidget);
        addChild(valueWidget);
    }

    // src changes watching and propagation
    public final void bindModels(Model<Color2> model, Model<Color2[]> set) {
        // colors is a copy taken at bind time and held apart from the live model, so later edits
        // to the set do not change it.
        colors = Colors.copyAll(set.getValue());
        colorsModel = set;
        this.model = model;

        alphaPanel.applyStyle(model);
        // One HslModel wraps the color model, and both the luminance slider and the pointer pad
        // read and write through it.
        HslModel lv = new HslModel(model);
        luminance.bindLuminance(lv);
        pointerPad.setModel(lv);

        swatchWidget.bind(set);
        // The value widget shows the bind-time copy, while the swatch widget tracks the live set.
        valueWidget.bind(DataAdapter.of(colors));
    }

    /**
     * Restores the initial colors and selects the first one
     */
    public final void refreshSwatches() {
        // A fresh copy is written so the stored copy is not shared with the model; this panel is
        // passed as the origin of both changes.
        colorsModel.setValue(Colors.copyAll(colors), this);
        // Selects element 0, so the restored set must not be empty.
        model.setValue(colorsModel.getValue()[0], this);
    }

    public final void applySwatch() {
        Color2 picked = model.getValue();
        Color2[] all = colorsModel.getValue();
        // Looks up the picked color by identity, not by value. For example, if the model holds the
        // same object as all[2], it takes colors[2]'s values and listeners are told once. A picked
        // color that is not an entry of the array leaves everything unchanged.
        for (int a = 0; a < all.length; a++) {
            if (all[a] == picked) {
                picked.copyFrom(colors[a]);
                model.notifyChanged(this);
                break;
            }
        }
    }

    @Override
    public final void fireListeners() {
        super.fireListeners();
        palettes.dispose();
    }

    // custom pad pickers
    @Override
    public final void draw(BatchRenderer batch, float layer) {
        super.draw(batch, layer);
        // The children's pass ends here, before the pointer pad, luminance bar and alpha slider
        // draw their overlays with their own shader settings; restoreState then puts the batch
        // back for whatever draws next.
        batch.endFrame();
        // custom shaders with different uniform and attribs
        pointerPad.drawSelf(batch);
        luminance.drawSelf(batch);
        alphaPanel.drawSelf(batch);
        batch.restoreState();
    }

    // main view -----------------------------------------------------------------------------------

    @Override
    public final void onBoundsChanged() {
        // The whole layout tree is rebuilt from scratch on each bounds change and applied in one
        // call at the end.
        LinearLayout2 topLayout = new LinearLayout2(1);
        DockLayout centerLayout = new DockLayout(Metrics.gap);

        // The pad, with the vertical slider on its right and the alpha slider below, is kept
        // square.
        AspectRatioLayout square = new AspectRatioLayout(1.0f);
        DockLayout sliderLayout = new DockLayout(Metrics.gap);
        sliderLayout.centerSizing = 1;
        sliderLayout.center = pointerPad;   // center field

        // vertical slider pads
        HorizontalLayout luminanceLayout = new HorizontalLayout(0, 0f);
        luminanceLayout.addChild(luminance);
        sliderLayout.setRight(luminanceLayout.build());

        // horizontal slider pads
        sliderLayout.setBottom(alphaPanel);
        square.addChild(sliderLayout.build());

        // add center -------------------------------------
        centerLayout.center = square.build();

        // preferred swatch size: 85 units
        float dim = Metrics.unit * 85;
        // Both swatch widgets ask for 85 units on each side and are wrapped in squares of ratio 1.
        swatchWidget.setPreferredSize(dim, dim);
        valueWidget.setPreferredSize(dim, dim);

        AspectRatioLayout swatchSquare = new AspectRatioLayout(1);
        swatchSquare.addChild(swatchWidget);

        AspectRatioLayout valueSquare = new AspectRatioLayout(1);
        valueSquare.addChild(valueWidget);

        ColumnLayout leftLayout = new ColumnLayout(0, Metrics.gap);
        leftLayout.crossSizeMode = 1;

        HorizontalLayout swatches = new HorizontalLayout(0, Metrics.gap);
        // The value widget comes first in the row, then the live swatch widget.
        swatches.addChild(valueSquare.fitSize(valueWidget.getBytes().x, valueWidget.getBytes().y));
        swatches.addChild(swatchSquare.fitSize(swatchWidget.getBytes().x, swatchWidget.getBytes().y));
        leftLayout.addChild(new AlignedLayout(swatches.build()).build());

        // Short panels put the swatch column beside the editor and taller ones put it below; for
        // example, a height under four times Metrics.minSize places the column on the right.
        if (boundsHeight < 4 * Metrics.minSize) centerLayout.setRight(leftLayout.build());
        else centerLayout.setBottom(leftLayout.build());
        topLayout.addWeightedChild(centerLayout.build(), 1);
        topLayout.build().layout(originX, originY, boundsWidth, boundsHeight);
    }
}
