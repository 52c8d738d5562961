/*
 * Lays out an equalizer control panel. The constructor creates one button, one label, eight bar
 * sliders that share one style, and two toggle buttons, and adds each of them as a child once.
 * createScene arranges these same children into a new layout tree: the label is the header and the
 * button the footer, and between them sits a padded row of four two-slider columns, then a spacer,
 * then a column holding both toggles. onBoundsChanged rebuilds that tree and lays it out over the
 * panel's current origin and size, so a resize only moves the existing widgets.
 */
package blob.wing;

import blob.abs.AlignedLayout;
import blob.abs.ColumnLayout;
import blob.abs.HeaderFooterLayout;
import blob.abs.HorizontalLayout;
import blob.abs.PaddedNode;
import blob.anim.Button;
import blob.aec.BarSlider;
import blob.widget2.Label;
import blob.element.LayoutItem;
import blob.ui.Metrics;
import blob.screen2.ScreenManager;
import blob.ui.tabs.Spacer;
import blob.buttons.ToggleButton;
import blob.widget3.ClippedGroup;
import blob.view.ContextHook;

/**
 * The public final fields expose each control to outside code and are assigned only in the
 * constructor.
 */
public final class EqualizerPanel extends ClippedGroup {
   public final Button compressorFreq;
   public final Label vtLabel;
   /**
    * The bands are laid out in pairs: 1–2, 3–4, 5–6 and 7–8 each share one column in createScene.
    */
   public final BarSlider eqBand1;
   public final BarSlider eqBand2;
   public final BarSlider eqBand3;
   public final BarSlider eqBand4;
   public final BarSlider eqBand5;
   public final BarSlider eqBand6;
   public final BarSlider eqBand7;
   public final BarSlider eqBand8;
   public final ToggleButton hfPeak;
   public final ToggleButton lfPeak;

   public EqualizerPanel(ScreenManager symbols) {
      super(symbols);
      // constructed for its side effects only
      new ContextHook(symbols);
      // The button's text is fixed here to slCompFc670, and no other code in this class changes
      // it.
      this.compressorFreq = new Button(symbols);
      this.compressorFreq.setText("slCompFc670");
      this.addChild(this.compressorFreq);
      this.vtLabel = new Label(symbols, "VT1");
      this.addChild(this.vtLabel);
      // Every band slider is given the same style string, slEqAlp, so restyling the bands means
      // editing all eight calls to keep them alike.
      this.eqBand1 = new BarSlider(symbols);
      this.eqBand1.setStyle("slEqAlp");
      this.addChild(this.eqBand1);
      this.eqBand2 = new BarSlider(symbols);
      this.eqBand2.setStyle("slEqAlp");
      this.addChild(this.eqBand2);
      this.eqBand3 = new BarSlider(symbols);
      this.eqBand3.setStyle("slEqAlp");
      this.addChild(this.eqBand3);
      this.eqBand4 = new BarSlider(symbols);
      this.eqBand4.setStyle("slEqAlp");
      this.addChild(this.eqBand4);
      this.eqBand5 = new BarSlider(symbols);
      this.eqBand5.setStyle("slEqAlp");
      this.addChild(this.eqBand5);
      this.eqBand6 = new BarSlider(symbols);
      this.eqBand6.setStyle("slEqAlp");
      this.addChild(this.eqBand6);
      this.eqBand7 = new BarSlider(symbols);
      this.eqBand7.setStyle("slEqAlp");
      this.addChild(this.eqBand7);
      this.eqBand8 = new BarSlider(symbols);
      this.eqBand8.setStyle("slEqAlp");
      this.addChild(this.eqBand8);
      this.hfPeak = new ToggleButton(symbols, "HF Peak");
      // Widths are multiplied by Metrics.density, so at a density of 2 the 60-unit width becomes
      // 120. Both toggles use the same value, which keeps their column even.
      this.hfPeak.setPreferredWidth(60.0F * Metrics.density);
      this.addChild(this.hfPeak);
      this.lfPeak = new ToggleButton(symbols, "LF Peak");
      this.lfPeak.setPreferredWidth(60.0F * Metrics.density);
      this.addChild(this.lfPeak);
   }

   @Override
   public final LayoutItem createScene() {
      AlignedLayout layout = new AlignedLayout();
      // The slider row, wrapped in padding, is added below as the body between this header and
      // footer.
      HeaderFooterLayout hfItem = new HeaderFooterLayout();
      hfItem.footer = this.compressorFreq;
      hfItem.header = this.vtLabel;
      PaddedNode padding = new PaddedNode();
      // The margin of 12 units scaled by density surrounds the whole slider row, for example 24 at
      // density 2.
      padding.setMargins(12.0F * Metrics.density);
      // The row's second argument spaces its columns 10 density units apart, while each slider
      // column below uses only 1 unit between its two sliders.
      HorizontalLayout hItem = new HorizontalLayout(0, 10.0F * Metrics.density);
      ColumnLayout col = new ColumnLayout(0, 1.0F * Metrics.density);
      col.addChild(this.eqBand1);
      col.addChild(this.eqBand2);
      col.build();
      hItem.addChild(col);
      // col is reassigned for each column, so each column must be built and added to hItem before
      // the next assignment replaces it.
      col = new ColumnLayout(0, 1.0F * Metrics.density);
      col.addChild(this.eqBand3);
      col.addChild(this.eqBand4);
      col.build();
      hItem.addChild(col);
      col = new ColumnLayout(0, 1.0F * Metrics.density);
      col.addChild(this.eqBand5);
      col.addChild(this.eqBand6);
      col.build();
      hItem.addChild(col);
      col = new ColumnLayout(0, 1.0F * Metrics.density);
      col.addChild(this.eqBand7);
      col.addChild(this.eqBand8);
      col.build();
      hItem.addChild(col);
      // The spacer is created from the inherited screenMgr field. It adds 25 density units between
      // the last slider column and the toggle column.
      Spacer spacer = new Spacer(this.screenMgr);
      spacer.setPreferredWidth(25.0F * Metrics.density);
      hItem.addChild(spacer);
      // The toggle column spaces its two buttons 5 density units apart, wider than the 1-unit gap
      // in the slider columns.
      col = new ColumnLayout(0, 5.0F * Metrics.density);
      col.addChild(this.hfPeak);
      col.addChild(this.lfPeak);
      col.build();
      hItem.addChild(col);
      hItem.build();
      padding.child = hItem;
      padding.build();
      hfItem.addChild(padding);
      hfItem.build();
      layout.child = hfItem;
      layout.build();
      return layout;
   }

   @Override
   public final void onBoundsChanged() {
      // A new scene is created on every bounds change and laid out over originX, originY,
      // boundsWidth and boundsHeight, so any change made to an earlier scene is not kept.
      LayoutItem scene = this.createScene();
      scene.layout(this.originX, this.originY, this.boundsWidth, this.boundsHeight);
   }
}
