/*
 * Builds a panel that points eight route buttons at one of three pages of route slots taken from
 * the mixer's RouteSource. The toggle buttons A, B and C share the integer model `selector`: each
 * is bound to match one page number, and changing it calls back into `dataChanged`. That callback
 * re-runs `computeBounds`, which hands each RouteControl its slot for the new page, then signals
 * the bounds change. Layout puts the slot panel under the "Mute Groups" header on the left. The
 * right column holds the two rows of route buttons, the page toggles and, when present, the
 * effects group.
 */
package blob.dialogs;

import blob.abs.ColumnLayout;
import blob.abs.DockLayout;
import blob.abs.HeaderFooterLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.buttons.ToggleButton;
import blob.cell.Cell;
import blob.panel.ButtonControl;
import blob.text3.TextTriple;
import blob.anim.Button;
import blob.popup.SoftKeysPanel;
import blob.scene5.Actor;
import blob.adapter2.DataAdapter;
import blob.base2.IntMatchBinding;
import blob.control4.Control;
import blob.slots4.ActionSlot;
import blob.mixer37.MixerBase;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.routing.RouteControl;
import blob.routing.RouteSource;
import blob.screen2.ScreenManager;
import blob.ui.Metrics;
import blob.widget2.Label;
import blob.widget3.AssetRefs;
import java.util.ArrayList;
import java.util.List;

public final class AssignmentsPanel extends SoftKeysPanel
                              implements DataListener
{
    /**
     * Top row of route buttons. Each entry is added in the same call that appends its RouteControl
     * to `routes`.
     */
    private final List<Actor> leftStrip = new ArrayList<Actor>();
    
    /**
     * Bottom row, filled after `leftStrip`, so its routes come last in `routes`.
     */
    private final List<Actor> rightStrip = new ArrayList<Actor>();
    
    /**
     * Routes in creation order: four for the top row, then four for the bottom. `computeBounds`
     * gives entry k the slot at page offset plus k.
     */
    private final List<RouteControl> routes = new ArrayList<RouteControl>();
    
    /**
     * One toggle per page. Index i is bound to `selector` value i.
     */
    private final ToggleButton[] groupButtons = new ToggleButton[3];
    
    /**
     * Current page number, starting at page 0 (button A).
     */
    private final Model<Integer> selector = DataAdapter.of(0);
    
    /**
     * Slot table read by `computeBounds`. It is set in `setMixer` before the first `computeBounds`
     * call.
     */
    private RouteSource groupData;
    
    private final Label assignmentsField =
                            new Label(this.screenMgr, "Assignments");
    private final Button assignmentsInput = new Button(this.screenMgr);
    
    private final Label groupsField = new Label(this.screenMgr, "Mute Groups");
    private final Button groupsInput = new Button(this.screenMgr);
    
    private final AssetRefs helper;
    
    public AssignmentsPanel(ScreenManager context, MixerBase<?> mix)
    {
        super(context, mix);
        
        // Must be assigned before `setMixer` runs below, because `addChannelRow` reads
        // `helper.sounds`.
        this.helper = new AssetRefs(context);
        this.setTitle("Assignments");
        
        this.addChild(this.groupsInput);
        this.addChild(this.assignmentsInput);
        // Removing and re-adding the slot panel moves it after the two header inputs in the
        // children list.
        this.children.remove(this.slotPanel);
        this.addChild(this.slotPanel);
        this.addChild(this.groupsField);
        this.addChild(this.assignmentsField);
        
        
        this.groupButtons[0] = new ToggleButton(context, "A");
        this.groupButtons[1] = new ToggleButton(context, "B");
        this.groupButtons[2] = new ToggleButton(context, "C");
        
        for(int i = 0; i < this.groupButtons.length; i++)
        {
            ToggleButton btn = this.groupButtons[i];
            
            // The binding ties this button to `selector` equalling i, so pressing button C (i = 2)
            // selects page 2.
            btn.bind(new IntMatchBinding(this.selector, i));
            this.addChild(btn);
        }
        
        // Registered after the bindings, so any page change from a toggle reaches `dataChanged`.
        this.selector.addListener(this);
        
        this.setMixer(mix);
    }
    
    private void setMixer(MixerBase<?> mixer)
    {
        this.groupData = mixer.locator.get(RouteSource.class);
        
        // Four rows per strip makes eight routes, which matches the eight-slot page size used in
        // `computeBounds`.
        for(int j = 0; j < 4; j++)
        {
            this.addChannelRow(this.leftStrip);
        }
        
        for(int j = 0; j < 4; j++)
        {
            this.addChannelRow(this.rightStrip);
        }
        
        // The first call uses page 0, so the routes get slots 0 to 7.
        this.computeBounds();
    }
    
    @Override
    public float contentWidthFor(float width)
    {
        // Caps the content at seven unit widths, or the offered width if that is smaller.
        return Math.min(width, 7 * Metrics.unitWidth);
    }
    
    @Override
    public float contentHeightFor(float width, float height)
    {
        // The effects group is optional. Without it, only the fixed 4.4 unit heights count.
        float fx = (this.fxGroup == null) ? 0 : this.fxGroup.measureHeight();
        
        return 4.4f * Metrics.unitHeight + fx;
    }
    
    @Override
    public void layoutContent(float x, float y, float w, float h)
    {
        DockLayout main = new DockLayout(5 * Metrics.unit);
        
        // Fixes the slot panel at two unit widths plus two unit gaps, then uses that as its
        // preferred width.
        this.slotPanel.boundsWidth = (2 * Metrics.unitWidth)
                                     + (2 * Metrics.unit);
        this.slotPanel.getBytes();
        this.slotPanel.setPreferredWidth(this.slotPanel.boundsWidth);
        
        main.setLeft(new HeaderFooterLayout(this.groupsField,
                                      this.groupsInput,
                                      this.slotPanel).build());
        
        ColumnLayout right = new ColumnLayout(0, Metrics.unit);
        
        ColumnLayout box = new ColumnLayout(0, Metrics.unit);
        
        
        LinearLayout foo = new HorizontalLayout(4, Metrics.unit);
        foo.crossSizeMode = 2;
        
        for(Actor b : this.leftStrip)
        {
            foo.addChild(b);
        }
            
        box.addChild(foo.build());
        
        foo = new HorizontalLayout(4, Metrics.unit);
        foo.crossSizeMode = 2;
        
        for(Actor b : this.rightStrip)
        {
            foo.addChild(b);
        }
        
        box.addChild(foo.build());
        
        right.addChild(new HeaderFooterLayout(this.assignmentsField,
                                              this.assignmentsInput,
                                              box.build()).build());
        
        foo = new HorizontalLayout(4, Metrics.unit);
        foo.crossSizeMode = 2;
        
        for(ToggleButton b : this.groupButtons)
        {
            foo.addChild(b);
        }
        
        right.addChild(foo.build());
        
        if(this.fxGroup != null)
        {
            // A width of -1 is passed with a fixed height of 2.5 unit heights.
            this.fxGroup.setPreferredSize(-1,
                           2.5f * Metrics.unitHeight);
            right.addChild(this.fxGroup);
        }
        
        main.center = right.build();
        
        main.layout(x, y, w, h);
    }
    
    private void addChannelRow(List<Actor> strip)
    {
        // Creates a blank three-part label button whose first action slot drives a new
        // RouteControl. The button is wrapped in an actor of 1.25 units each way, then added to
        // both the given strip and the panel.
        Cell button = new ButtonControl(new TextTriple("", "", ""));
        button.attach(this.helper.sounds);
        
        RouteControl route = new RouteControl(this.helper.sounds);
        this.routes.add(route);
        
        button.getActionSlots().get(0).layers.setControl(route);
        
        Actor b = button.createBridge(this.screenMgr, false, null);
        b.setPreferredSize(1.25f * Metrics.unitWidth,
                           1.25f * Metrics.unitHeight);
        strip.add(b);
        
        this.addChild(b);
    }
    
    private void computeBounds()
    {
        // each group page covers eight consecutive slots
        int offset = this.selector.getValue() << 3;
        
        for(RouteControl route : this.routes)
        {
            route.setSource(this.groupData.slots[offset++]);
        }
    }
    
    private void refresh()
    {
        this.computeBounds();
        // The routes are re-pointed first, then the bounds change is announced.
        this.onBoundsChanged();
    }
    
    @Override
    public void dataChanged(Object source, Object new_value)
    {
        // The values passed in are not used; any change simply re-reads `selector` through
        // `refresh`.
        @SuppressWarnings("unused")
        Integer newVal = (Integer) source;
        
        this.refresh();
    }
}
