/*
 * A titled panel with an optional button and an optional scroll pane. Every child added after the
 * built-in ones is stacked in a flow layout under the title in a dock layout. onBoundsChanged
 * rebuilds the whole layout each time, pairing the flow content with the scroll pane and the
 * button when they exist. It then records the measured width and height.
 */
package blob.containers;

import blob.anim.Button;
import blob.geom.Vector2;
import blob.abs.BaseLayout;
import blob.abs.DockLayout;
import blob.abs.FlowLayout;
import blob.abs.PaddedNode;
import blob.abs.PairLayout;
import blob.scene5.Actor;
import blob.screen2.ScreenManager;
import blob.scroll.ScrollPane;
import blob.ui.Metrics;
import blob.widget2.Label;
import blob.widget3.ActorPanel;

import java.util.List;

public class Panel extends ActorPanel {
    public final Label titleLabel;
    protected Button button;
    protected ScrollPane scrollPane;
    
    public float spacing;
    
    public Panel(ScreenManager context, String title, boolean withButton){
        super(context);
        this.spacing = Metrics.PAD;
        // The title label gets mode 0 when there is a button and mode 1 when there is not.
        int labelMode = 1;
        if(withButton) {
            labelMode = 0;
            this.button = new Button(context);
            
            this.addChild(this.button);
        }
        
        this.titleLabel = new Label(context, title, labelMode);
        this.addChild(this.titleLabel);
    }
    
    // Children after the button (if any) and the title label.
    protected List<? extends Actor> visibleChildren(){
        // Without a button the title is child 0, so content starts at index 1. With a button, the
        // button is 0 and the title is 1, so content starts at 2.
        int firstIndex = 1;
        if(this.button != null){
            ++firstIndex;
        }
        List all = this.children;
        return all.subList(firstIndex, all.size());
    }
    
    @Override
    public void onBoundsChanged(){
        DockLayout dock = new DockLayout(Metrics.PAD);
        dock.setTop(this.titleLabel);
        FlowLayout flow = new FlowLayout();
        flow.fillMode = 0;
        flow.verticalGap = this.spacing;
        for(Actor child : this.visibleChildren()){
            flow.addChild(child);
        }
        
        BaseLayout content = flow.build();
        BaseLayout center;
        if(this.scrollPane != null){
            // A preferred size of -1 on both axes is set before the scroll pane is paired with the
            // content.
            this.scrollPane.setPreferredSize(-1.0F, -1.0F);
            if(this.button != null){
                BaseLayout paddedContent = new PaddedNode(content).build();
                // With both a scroll pane and a button, the scroll pane and the button form an
                // inner mirrored pair, which is then paired, mirrored, with the padded content.
                PairLayout inner = new PairLayout(new PaddedNode(this.scrollPane).build(), this.button);
                inner.mirror = true;
                PairLayout outer = new PairLayout(paddedContent, inner.build());
                outer.mirror = true;
                center = outer.build();
            }else{
                PairLayout pair = new PairLayout(content, this.scrollPane);
                pair.mirror = true;
                center = pair.build();
            }
        
            dock.center = center;
        }else if(this.button != null){
            dock.center = new PairLayout(new PaddedNode(content).build(), this.button).build();
        }else{
            dock.center = content;
        }
        
        dock.build();
        dock.layout(this.originX, this.originY, this.boundsWidth, this.boundsHeight);
        Vector2 flowSize = flow.getSize();
        this.position.x = dock.getSize().x;
        // The height is the flow height plus the title height plus PAD. For example, 100 + 20 + 8
        // gives 128, and this also replaces boundsHeight.
        this.position.y = flowSize.y + this.titleLabel.getSize().y + Metrics.PAD;
        this.boundsHeight = this.position.y;
    }
    
}
