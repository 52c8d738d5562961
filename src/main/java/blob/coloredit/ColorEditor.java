/*
 * Popup that edits an array of one to four colors, a solid color or a gradient, with one element
 * selected for editing. colorsProperty holds the array and colorProperty holds the selected
 * element. GradientRow changes the color count and the selection, HexColorField shows and parses
 * the selected color as hex, and a ColorPanel created inside a SyncRunnable edits it visually.
 * dataChanged relays every change to the selected color as a change notification on
 * colorsProperty, so views bound to the array refresh. Copy and paste go through the
 * ColorArrayAccess passed to the constructor.
 */
package blob.coloredit;

import blob.scene5.Actor;
import blob.adapter.DelegatingModel;
import blob.adapter2.DataAdapter;
import blob.anim.Button;
import blob.selectors.SignalBase;
import blob.color.Color2;
import blob.color.Colors;
import blob.controls.TextInputDialog;
import blob.abs.ColumnLayout;
import blob.abs.DockLayout;
import blob.abs.HeaderFooterLayout;
import blob.abs.LinearLayout;
import blob.menu3.MenuItem;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.add.ColorPanel;
import blob.popup.AbstractPopup;
import blob.popup.MessageDialog;
import blob.popup.OptionPopup;
import blob.element.LayoutItem;
import blob.screen2.ScreenManager;
import blob.any.ShaderException;
import blob.timing2.SyncRunnable;
import blob.ui.ClickListener;
import blob.ui.Metrics;
import blob.util.StringUtils;
import blob.widget2.Label;
import blob.widget3.ActorPanel;

public final class ColorEditor extends AbstractPopup implements DataListener {
    private ColorPanel shaderView;
    private final GradientRow gradientRow;
    /**
     * Holds a reference to an element of the array, so edits made through it change the array in
     * place.
     */
    private final Model<Color2> colorProperty = DataAdapter.of(null);
    private final Model<Color2[]> colorsProperty;
    private final ColorArrayAccess colors;
    private final TextInputDialog hexEditor = new TextInputDialog(screenMgr, "Hex");

    public ColorEditor(ScreenManager context, ParameterPanel control, DataAdapter<Color2[]> colorsProperty) {
        super(context);
        this.colors = control;
        this.colorsProperty = colorsProperty;
        // The listener is added before the first setValue, so even the initial selection is
        // relayed to colorsProperty.
        colorProperty.addListener(this);
        // Starts with the first color selected; the array must hold at least one color.
        colorProperty.setValue(colorsProperty.getValue()[0], this);

        gradientRow = new GradientRow(context, colorProperty, colorsProperty);
        hexEditor.bindTo(new HexColorField(colorProperty));

        addChild(gradientRow);
        addChild(hexEditor);

        // If the shader panel cannot be built, an error dialog is shown and shaderView stays null;
        // the editor carries on without it, and the reset menu checks for that.
        SyncRunnable sync = new SyncRunnable(() -> {
            try {
                shaderView = new ColorPanel(context);
            } catch (ShaderException e) {
                String msg = StringUtils.truncate(e.getMessage(), 150);
                MessageDialog.createError(context, "Shader error", msg).show();
                return;
            }
            shaderView.bindModels(colorProperty, colorsProperty);

            addChild(shaderView);
        });
        // Blocks until the panel exists or has failed, so layout and menus see its final state.
        sync.runAndWait();
    }


    @Override
    public final void dispose() {
        super.dispose();
        // Unregisters from colorProperty so later changes to it no longer reach this editor.
        colorProperty.removeListener(this);
    }

    private void fireChange(Object source) {
        colorsProperty.notifyChanged(source);
    }

    static final class HexColorField extends DelegatingModel<Color2, String> {
        public HexColorField(Model<Color2> source) {
            super(source);
        }

        /**
         * Opaque colors print six digits and all others eight, after the packed bytes are
         * reversed. For example, packed 0xFF332211 reverses to 0x112233FF, and the shift and mask
         * give 0x112233, so the text is "#112233"; packed 0x80332211 gives "#11223380". The mask
         * also drops the sign bits that the arithmetic shift brings in when the reversed value is
         * negative.
         */
        private static String toHexString(Color2 src) {
            // No color gives empty text.
            if (src == null) return "";
            String hex;
            if (src.packed >>> 24 == 0xFF) {
                int reversedRgb = Integer.reverseBytes(src.packed) >> 8 & 0xFFFFFF;
                hex = StringUtils.padTo(Integer.toHexString(reversedRgb), 6, '0', false);
            } else {
                hex = StringUtils.padTo(Integer.toHexString(Integer.reverseBytes(src.packed)), 8, '0', false);
            }
            return "#" + hex;
        }

        private void applyHex(String hex, Object source) {
            Color2 color = this.source.getValue();
            // Both "#" and "0x" prefixes are accepted and removed before parsing.
            hex = hex.replace("#", "").replace("0x", "");
            int argb;
            try {
                // Parsing as a long lets eight-digit values above 0x7FFFFFFF, such as "FF0000FF",
                // through before they are narrowed to int. Text that is not hex, including empty
                // text, leaves the color unchanged and sends no notification.
                argb = (int) Long.parseLong(hex, 16);
            } catch (NumberFormatException e) {
                return;
            }
            // The digit count left after stripping picks the format: fewer than eight digits are
            // read as an opaque color with fromAbgrOpaque, eight or more as a full value with
            // swapped bytes. Either way the selected Color2 is overwritten in place and its model
            // is then notified.
            if (hex.length() < 8) {
                color.copyFrom(Color2.fromAbgrOpaque(argb));
                this.source.notifyChanged(source);
            } else {
                color.copyFrom(Color2.swapBytes(argb));
                this.source.notifyChanged(source);
            }
        }

        @Override
        public final String fromSource(Color2 value) {
            return toHexString(value);
        }

        @Override
        public final void setValue(String value, Object source) {
            applyHex(value, source);
        }
    }

    @Override
    public final void fillMenu(MenuItem menu) {
        // Menu ids are 1 for copy, 2 for paste and 0 for reset, matching the branches of
        // menuItemSelected.
        menu.addItem(1, "Copy", "copy", 0);
        menu.addItem(2, "Paste", "paste", 0);
        menu.addItem(0, "Reset", "undo", 0);
    }

    @Override
    public final void menuItemSelected(int menuId, Actor menuPanel) {
        if (menuId == 0) {//reset
            if (shaderView == null) return;
            // With several colors the user picks all of them or only the selected one; a single
            // color is reset without asking.
            if (colorsProperty.getValue().length > 1) {
                new OptionPopup(screenMgr, "Reset colors",
                        new String[]{"All", "Selected"}, (int i) -> {
                    if (i == 0) {
                        shaderView.refreshSwatches();
                    } else {
                        shaderView.applySwatch();
                    }
                }).show();
            } else {
                shaderView.refreshSwatches();
            }
        } else if (menuId == 1) {
            // This local shadows the colors field, so the lambdas reach the buffer through
            // this.colors.
            Color2[] colors;
            if ((colors = colorsProperty.getValue()).length > 1) {
                new OptionPopup(screenMgr, "Copy colors",
                        new String[]{"All", "Selected"}, (int i) -> {
                    if (i == 0) {
                        // The buffer gets copies, so later edits here do not change what was
                        // copied.
                        this.colors.setColors(Colors.copyAll(colors));
                    } else {
                        this.colors.setColors(new Color2[]{colorProperty.getValue().copy()});
                    }
                }).show();
            } else {
                this.colors.setColors(Colors.copyAll(colors));
            }
        } else if (menuId == 2) {
            Color2[] buffer;
            // Nothing is pasted until something has been copied.
            if ((buffer = colors.getColors()) == null) return;
            Color2[] current;
            if ((current = colorsProperty.getValue()).length > 1) {
                new OptionPopup(screenMgr, "Paste colors",
                        new String[]{"To all", "To selected"}, (int i) -> {
                    if (i == 0) {
                        // Colors are copied pairwise up to the shorter array, so two buffered
                        // colors pasted into four slots overwrite only the first two.
                        for (int j = 0, l = Math.min(buffer.length, current.length); j < l; j++) {
                            current[j].copyFrom(buffer[j]);
                        }
                        // Paste writes into existing Color2 objects, so the notification is sent
                        // by hand; dataChanged passes it on to colorsProperty.
                        colorProperty.notifyChanged(this);
                    } else {
                        // Pasting to the selected color uses only the first buffered color.
                        colorProperty.getValue().copyFrom(buffer[0]);
                        colorProperty.notifyChanged(this);
                    }
                }).show();
            } else {
                colorProperty.getValue().copyFrom(buffer[0]);
                colorProperty.notifyChanged(this);
            }
        }
    }

    /**
     * Side panel for choosing how many colors there are and which one is selected. typeIndex
     * values 0 to 3 map to 1 to 4 colors through resize, and the four swatches show the current
     * colors, with the selected one marked by reference identity. Changes this row makes carry
     * this as their source, so onColorsChanged does not feed them back into typeIndex.
     */
    static final class GradientRow extends ActorPanel implements ClickListener, DataListener {
        private final ColorSwatch[] swatches;
        private final Button preview = new Button(screenMgr);
        private final Label typeLabel;
        private final SignalBase typeSpinner;
        private final Model<Integer> typeIndex = DataAdapter.of(0);
        private final Model<Color2> colorProperty;
        private final Model<Color2[]> colorsProperty;

        public GradientRow(ScreenManager context, Model<Color2> colorProperty,
                           DataAdapter<Color2[]> colorsProperty) {
            super(context);
            this.colorProperty = colorProperty;
            this.colorsProperty = colorsProperty;
            addChild(preview);
            typeSpinner = new SignalBase(screenMgr, "Color type");
            typeSpinner.bindSource(typeIndex, new String[]{"Solid", "Gradient 2", "Gradient 3", "Gradient 4"});
            typeIndex.addListener((i, src) -> {
                resize(i + 1);
            });

            typeLabel = new Label(screenMgr, "Color type");
            swatches = new ColorSwatch[4];
            for (int i = 0; i < 4; i++) {
                swatches[i] = new ColorSwatch(context, i);
                swatches[i].clickListener = this;
                addChild(swatches[i]);
            }

            addChild(typeSpinner);
            addChild(typeLabel);
            colorsProperty.addListener(this);

            // Brings the swatches and typeIndex in line with the array as it is at construction.
            onColorsChanged(colorsProperty.getValue(), null);
        }

        private void onColorsChanged(Color2[] colors, Object source) {
            refreshSwatches();

            // Changes raised by this row already match typeIndex. For other changes, typeIndex is
            // set to length - 1, which calls resize with the current length and so changes
            // nothing.
            if (source == this) return;
            typeIndex.setValue(colors.length - 1, this);
        }

        private void resize(int i) {
            Color2[] values;
            // Shrinking keeps the leading colors, so four colors resized to two keep colors 0 and
            // 1.
            if ((values = colorsProperty.getValue()).length > i) {
                Color2[] newValues = new Color2[i];
                System.arraycopy(values, 0, newValues, 0, i);
                colorsProperty.setValue(newValues, this);
                for (int j = i; j < values.length; j++) {
                    // A selected color that was dropped moves the selection to the first color.
                    if (values[j] == colorProperty.getValue()) colorProperty.setValue(newValues[0], this);
                }
            } else if (values.length < i) {
                // Growing fills the new slots with copies of the first color, so [a, b] grown to
                // four gives [a, b, copy of a, copy of a]. The copies keep every slot a distinct
                // object, which the identity checks for selection depend on.
                Color2[] newValues = new Color2[i];
                System.arraycopy(values, 0, newValues, 0, values.length);
                for (int j = values.length; j < i; j++) {
                    newValues[j] = values[0].copy();
                }
                colorsProperty.setValue(newValues, this);
            }
        }

        @Override
        public final void dispose() {
            super.dispose();
            colorsProperty.removeListener(this);
        }

        private void refreshSwatches() {
            Color2[] colors = colorsProperty.getValue();
            for (int i = 0; i < swatches.length; i++) {
                // Swatches past the array length are hidden.
                if (i >= colors.length) {
                    swatches[i].setVisible(false);
                } else {
                    Color2 color = colors[i];
                    // Selection is decided by reference, not by equal color values.
                    boolean selected = colorProperty.getValue() == color;
                    ColorSwatch fieldSwatch = swatches[i];
                    fieldSwatch.setBrightness(Colors.packToFloat(color));
                    fieldSwatch.setSelected(selected);
                    fieldSwatch.setVisible(true);
                }
            }
        }

        @Override
        public final LayoutItem createScene() {
            LinearLayout swatchesRow = new ColumnLayout(0, Metrics.g);
            swatchesRow.addChild(typeSpinner);
            for (ColorSwatch swatch : swatches) {
                // Each swatch asks for 70 by 50 in units of Metrics.f.
                swatch.setPreferredSize(Metrics.f * 70, Metrics.f * 50);
                swatchesRow.addChild(swatch);
            }
            HeaderFooterLayout layout = new HeaderFooterLayout(typeLabel, preview, swatchesRow.build());
            return layout.build();
        }

        @Override
        public final void onClick(int clickCount) {
            Color2[] colors = colorsProperty.getValue();
            // The argument is used as the index of the picked swatch; an index at or beyond the
            // current length selects the first color instead.
            if (clickCount >= colors.length) {
                colorProperty.setValue(colors[0], this);
                refreshSwatches();
            } else {
                colorProperty.setValue(colors[clickCount], this);
                refreshSwatches();
            }
        }

        @Override
        public final void dataChanged(Object value, Object source) {
            // Called for colorsProperty changes, with the new color array as the value.
            onColorsChanged((Color2[]) value, source);
        }
    }

    @Override
    public final float contentWidthFor(float maxWidth) {
        // Fixed content size of 500 by 350 Metrics.f units, whatever space is offered.
        return Metrics.f * 500;
    }

    @Override
    public final float contentHeightFor(float listHeight, float footerHeight) {
        return Metrics.f * 350;
    }

    @Override
    public final void layoutContent(float x, float y, float w, float h) {
        DockLayout dockLayout = new DockLayout(Metrics.g);
        dockLayout.setLeft(gradientRow);
        // shaderView is null here if the ColorPanel could not be created.
        dockLayout.center = shaderView;
        LinearLayout rightCol = new ColumnLayout(0, Metrics.g);
        rightCol.addChild(hexEditor);

        dockLayout.setRight(rightCol.build());
        dockLayout.build().layout(x, y, w, h);
    }

    @Override
    public final void dataChanged(Object argb, Object source) {
        Color2 color = (Color2) argb;
        // Every change to the selected color, including hex edits and pastes, is passed on as a
        // change to the whole array, with the same source.
        fireChange(source);
    }
}
