/*
 * A base button actor made of a styled box background, a label and a context-menu indicator
 * widget. onText looks up the plain and enabled style records for a style name. updateEnabled
 * chooses one of them, setRecord swaps in its :disabled values while the button is disabled, and
 * applyValues pushes the box style and colours onto the indicator and label. onBoundsChanged lays
 * out the box, the indicator and the label in that order, and hover swaps in the record's :hover
 * values.
 */
package blob.buttons;

import blob.anim.Box;
import blob.callback.TextListener;
import blob.color.Colors;
import blob.geom.BoundingBox;
import blob.geom.Rect;
import blob.image.Widget;
import blob.model3.Model;
import blob.renderer.BatchRenderer;
import blob.scene5.Actor;
import blob.style.ButtonStyle;
import blob.screen2.ScreenManager;
import blob.dnscache.RecordCache.Record;
import blob.dnscache.RecordCache.Values;
import blob.ui.Metrics;
import blob.ui.tabs.TabBar;
import blob.widget2.Label;

public class MenuButton extends Actor implements PickerFactory, TextListener {
    public Label label;
    protected boolean disabled;
    /**
     * The last value given to updateEnabled; onText applies it again after a style change.
     */
    private boolean enabledFlag;
    public final Widget contextMenu;
    /**
     * The record setEnabled and onActivate apply again; it is set during construction by onText.
     */
    private Record currentRecord;
    private Record normalRecord;
    private Record enabledRecord;
    protected final Box menuStyle;
    protected BoundingBox menuLayout;
    /** The style of the record last applied (text colour and border); set by applyValues. */
    public ButtonStyle style;
    
    public MenuButton(ScreenManager context, String labelText){
        // The empty style name means the records "button " and "button enabled " are looked up.
        this(context, labelText, "", null);
    }
    
    public MenuButton(ScreenManager context, String labelText, String styleName){
        this(context, labelText, styleName, null);
    }
    
    public MenuButton(ScreenManager context, String labelText, String styleName, TabBar.TabItemFactory factory){
        super(context);
        this.contextMenu = new Widget(this.screenMgr, "context_menu");
        this.menuStyle = new Box();
        this.menuLayout = new BoundingBox();
        PickerFactory pickerFactory = this;
        // A non-null factory creates the label in place of this button's own createPicker.
        if(factory != null){
            pickerFactory = factory;
        }
        
        this.label = pickerFactory.createPicker(context, labelText);
        this.position.x = Metrics.ORIGIN_X;
        this.position.y = Metrics.ORIGIN_Y;
        // The style can only be applied after the label and indicator exist, because applyValues
        // colours both of them.
        this.onText(styleName);
        this.contextMenu.setVisible(false);
    }
    
    public final void setMenuLayout(BoundingBox bounds){
        this.menuLayout = bounds;
    }

    /** The area the label is laid out in: the bounds less the padding and the menu layout insets. */
    public final Rect getContentBounds(){
        BoundingBox padding = this.computePadding();
        // Uses the same insets as layoutLabel, so the rectangle returned matches where the label
        // is placed.
        padding.add(this.menuLayout);
        return new Rect(this.originX + padding.minX, this.originY + padding.minY, this.boundsWidth - padding.maxX - padding.minX, this.boundsHeight - padding.maxY - padding.minY);
    }

    /** False after {@link #disable()} or {@code setEnabled(false)}. */
    public final boolean isEnabled(){
        return !this.disabled;
    }
    
    public final Box getMenuStyle(){
        return this.menuStyle;
    }
    
    public final void disable(){
        // The stored record is not applied again, so the button keeps its look until the next
        // setRecord or setEnabled call.
        this.disabled = true;
    }
    
    /**
     * A disabled button draws with its record's :disabled values.
     */
    public final void setEnabled(boolean enabled){
        this.disabled = !enabled;
        // Applying the current record again makes the :disabled values appear, or disappear,
        // immediately.
        this.setRecord(this.currentRecord);
    }
    
    public final void setContextMenuVisible(boolean visible){
        // Calls that do not change the visibility do nothing.
        if(this.contextMenu.isVisible() == visible){
            return;
        }
        
        if(visible && this.boundsWidth > 0.0F){
            this.updateIndicator();
        }
        
        this.contextMenu.setVisible(visible);
    }
    
    @Override
    public Label createPicker(ScreenManager context, String text){
        return new Label(context, text, 0, 0);
    }
    
    /** The style name last looked up by onText ("" for the plain button). */
    protected String styleName = "";

    @Override
    public final void onText(String styleName){
        this.styleName = styleName;
        this.normalRecord = this.tmpVector.styles.lookup("button " + styleName);
        this.enabledRecord = this.tmpVector.styles.lookup("button enabled " + styleName);
        this.updateEnabled(this.enabledFlag);
    }
    
    public void updateEnabled(boolean enabled){
        this.enabledFlag = enabled;
        if(enabled){
            this.setRecord(this.enabledRecord);
        }else{
            this.setRecord(this.normalRecord);
        }
        
    }
    
    public void setRecord(Record record){
        this.currentRecord = record;
        // Takes the record's base values, or its :disabled values while disabled.
        Values values = this.currentRecord.values;
        if(this.disabled){
            values = record.valuesFor(":disabled");
        }
        
        this.applyValues(values);
    }
    
    public void applyValues(Values values){
        this.menuStyle.applyStyle(values);
        // The indicator takes the packed ctx-indicator-color, and the label takes the packed
        // color.
        this.contextMenu.setBaseScale(Colors.pack(values.getFirstItem("ctx-indicator-color")));
        this.label.setColor(Colors.pack(values.getFirstItem("color")));
        // Rebuilt on each apply, and marked bordered only when the style's border width is above
        // zero.
        this.style = new ButtonStyle(Colors.pack(values.getFirstItem("color")), this.menuStyle.borderWidth > 0.0F);
    }
    
    public void setLabelText(String text){
        this.label.setText(text);
    }

    /** Same as setLabelText. */
    public void setText(String text){
        setLabelText(text);
    }
    
    public final void bindLabel(Model<String> model){
        this.label.setDataSource(model);
    }
    
    @Override
    public void dispose(){
        this.label.dispose();
    }
    
    @Override
    public void onBoundsChanged(){
        this.menuStyle.layout(this.originX, this.originY, this.boundsWidth, this.boundsHeight);
        this.updateIndicator();
        this.layoutLabel();
    }
    
    public final Rect computeIndicatorBounds(){
        // The indicator sits at the top-right, inset by a quarter of the top-left radius, the
        // border and 2 UNIT. Its width is the smaller of 20 UNIT and a quarter of the bounds, and
        // its height is the width divided by 3.684. For example, a width of 40 with UNIT 1 gives
        // 10 by about 2.71.
        float cornerInset = this.menuStyle.getRadiusTopLeft() * 0.25F;
        float inset = cornerInset + this.menuStyle.borderWidth + 2.0F * Metrics.UNIT;
        float width = Math.min(20.0F * Metrics.UNIT, 0.25F * this.boundsWidth);
        float height = width / 3.684F;
        return new Rect(this.originX + this.boundsWidth - width - inset, this.originY + inset, width, height);
    }
    
    protected final void updateIndicator(){
        // A hidden indicator is not laid out; it is laid out again when shown with positive width,
        // and whenever the bounds change.
        if(!this.contextMenu.isVisible()){
            return;
        }
        
        Rect bounds = this.computeIndicatorBounds();
        this.contextMenu.layout(bounds.x, bounds.y, bounds.width, bounds.height);
    }
    
    protected void layoutLabel(){
        BoundingBox padding = this.computePadding();
        padding.add(this.menuLayout);
        this.label.layout(this.originX + padding.minX, this.originY + padding.minY, this.boundsWidth - padding.maxX - padding.minX, this.boundsHeight - padding.maxY - padding.minY);
    }
    
    public BoundingBox computePadding(){
        // The inset is the same on all four sides: the border width plus one UNIT.
        float inset = this.menuStyle.borderWidth + Metrics.UNIT;
        return new BoundingBox(inset, inset, inset, inset);
    }
    
    /** The label's inset from each edge: the border plus one UNIT, as computePadding gives it. */
    public final float getPadding(){
        return this.menuStyle.borderWidth + Metrics.UNIT;
    }

    public final float getBorderWidth(){
        return this.menuStyle.borderWidth;
    }
    
    @Override
    public void draw(BatchRenderer renderer, float delta){
        // The Actor's enabled field controls drawing; a button that is only disabled still draws,
        // using its :disabled values.
        if(!this.enabled){
            return;
        }
        
        this.drawBackground(renderer);
        this.contextMenu.draw(renderer, delta);
        this.label.draw(renderer, delta);
    }
    
    protected void drawBackground(BatchRenderer renderer){
        this.menuStyle.render(renderer);
    }
    
    @Override
    public boolean touchDown(float x, float y, int pointer){
        // The base button does not take touches.
        return false;
    }
    
    @Override
    public void touchDragged(float x, float y){
    }
    
    @Override
    public void touchUp(float x, float y, int pointer){
    }
    
    @Override
    public void onActivate(boolean active){
        // While disabled, hover changes nothing, so the :disabled values stay.
        if(this.disabled){
            return;
        }
        
        if(active){
            // Hover applies the current record's :hover values, and leaving it applies the base
            // values again.
            this.applyValues(this.currentRecord.valuesFor(":hover"));
        }else{
            this.applyValues(this.currentRecord.values);
        }
        
    }
    
    @Override
    public boolean isHovered(){
        return true;
    }
}
