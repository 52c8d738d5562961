/*
 * A panel that holds one actor under a title label, with a background Button. The three children
 * are arranged by a HeaderFooterLayout built in createScene, and pack uses that scene's preferred
 * size to size the holder.
 */
package blob.containers;

import blob.anim.Button;
import blob.abs.HeaderFooterLayout;
import blob.element.LayoutItem;
import blob.scene5.Actor;
import blob.screen2.ScreenManager;
import blob.widget2.Label;
import blob.widget3.ActorPanel;

public final class ElementHolder<T extends Actor> extends ActorPanel {
    public final T element;
    private final Label titleLabel;
    /**
     * Created after the super constructor has run, so it uses the screen manager already set by
     * the superclass.
     */
    private final Button background = new Button(screenMgr);
    
    public ElementHolder(ScreenManager context, T actor, String title){
        super(context);
        this.element = actor;
        this.titleLabel = new Label(context, title);
        // Children are added background first, then the element, then the title.
        this.addChild(this.background);
        this.addChild(this.element);
        this.addChild(this.titleLabel);
    }
    
    /** Sizes the holder to the preferred size of its built scene: title, element and background. */
    public final void pack(){
        // Builds a new scene only to measure it.
        LayoutItem scene = createScene();
        setPreferredSize(scene.getPreferredSize().x, scene.getPreferredSize().y);
    }
    
    @Override
    public final LayoutItem createScene(){
        HeaderFooterLayout layout = new HeaderFooterLayout(this.titleLabel, this.background, this.element);
        layout.crossSizeMode = 1;
        return layout.build();
    }
    
}
