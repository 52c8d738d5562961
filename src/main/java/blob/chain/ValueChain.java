/*
 * Keeps a list of models in step: each link listens to its model and, on a change, pushes the
 * value to the other links through combine(), which subclasses override to offset floats on their
 * scales or renumber strings. Link 0 holds the first source; it is never removed and is the
 * reference for propagatePending, notifyNull and float weights. activate attaches listeners and
 * deactivate detaches them, while addSource and removeSource change membership on a live chain.
 * The dispatching flag and the origin tag this keep a push from echoing back through the chain.
 */
package blob.chain;

import blob.model3.DataListener;
import blob.model3.Model;
import blob.rhythm.MathUtil;
import blob.scale.BaseScale;
import blob.timing3.HoldTimer;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/*
Scalar value chain

Manage a list of scalar link sources, distribute values between them:

- When skipNull mode is enabled, a change with a null origin is passed on through commitValue instead of setValue,
  and the duplicate guard is not consulted.
- When the origin is null and notifyNull mode is enabled, a link other than the first takes the value of the first source instead.

 */
public class ValueChain<T> {
    public final List<Link> links=new CopyOnWriteArrayList<>();
    public boolean enabled=false;
    public boolean skipNull=false;
    /**
     * Enabled state given to links created later by createLink; setEnabled updates it from its
     * rest argument.
     */
    private boolean initialEnabled=true;
    public boolean notifyNull=false;
    private boolean defaultSkip;
    /**
     * Remembered from activate so that addSource can replay the first source's value to a newly
     * added link.
     */
    private boolean pendingFlag;
    private boolean pendingValue;
    public volatile boolean dispatching;
    final HoldTimer guard=new HoldTimer(2);
    
    public final class Link implements DataListener<T> {
    
        final Model<T> source;
    
        public boolean enabled=true;
        public boolean skip=false;
        float weight; // for relative distance
    
        Link(Model<T> source) {
            this.source = source;
        }
    
        final void activateLink() {
            source.addListener(this);
        }
        
        final void deactivateLink() {
            source.removeListener(this);
        }
    
        @Override
        public final void dataChanged(T value, Object origin) {
            notifyLinks(value,this,origin);
        }
    }
    
    public ValueChain(Model<T> first, Model<T> second) {
        this(first,Collections.singleton(second));
    }
    
    public ValueChain(Model<T> first, Collection<Model<T>> others) {
        links.add(new Link(first));
        for (Model m : others) {
            links.add(createLink(m));
        }
    }
    
    private Model<T> firstSource() {
        return links.get(0).source;
    }
    
    public final boolean isSingle() { return links.size()<=1; }
    
    /**
     * first applies to link 0 and rest to every other current link; rest is also kept for links
     * added later.
     */
    public final void setEnabled(boolean first, boolean rest) {
        initialEnabled=rest;
        links.get(0).enabled=first;
        for (int i=1, count=links.size(); i<count; i++) {
            links.get(i).enabled=rest;
        }
    }
    
    public final void setDefaultSkip(boolean skip) {
        defaultSkip=skip;
        for (int i=1, size=links.size(); i<size; i++) {
            links.get(i).skip=skip;
        }
    }
    
    public final void setFirstSkip(boolean skip) {
        links.get(0).skip=skip;
    }
    
    public void activate(boolean flag, boolean value) {
        enabled=true;
        pendingFlag=flag;
        pendingValue=value;
        for (int i=0, end=links.size(); i<end; i++) {
            links.get(i).activateLink();
        }
        if (flag) {
            propagatePending(value);
        }
    }
    
    public boolean addSource(Model<T> model) {
        // Models are matched by identity; a model already in the chain is not added twice and
        // false is returned.
        for (Link link : links) if (link.source==model) return false;
        Link link=createLink(model);
        links.add(link);
        if (enabled) link.activateLink();
        // With a pending flag, the first source's value is pushed again so the new link receives
        // it.
        if (pendingFlag) propagatePending(pendingValue);
        return true;
    }
    
    public final void removeSource(Model<?> model) {
        int size;
        if ((size=links.size())==0) return;
        // The search starts at 1, so link 0 is never removed.
        for (int i=1; i<size; i++) {
            Link link;
            if ((link=links.get(i)).source==model) {
                link.deactivateLink();
                links.remove(i);
                return;
            }
        }
    }
    
    public final void deactivate() {
        enabled=false;
        for (int i=0, end=links.size(); i<end; i++) {
            links.get(i).deactivateLink();
        }
    }

    private Link createLink(Model model) {
        Link link;
        link=new Link(model);
        link.skip=defaultSkip;
        link.enabled=initialEnabled;
        return link;
    }
    
    private void propagatePending(boolean value) {
        int size=links.size();
        // Saves each non-first link's enabled state, forces it to value for one push from link 0,
        // then restores it; with value true every differing link gets setValue, with false
        // commitValue.
        boolean[] pending=new boolean[this.links.size()-1];
        for (int i=1; i<size; i++) {
            Link link=links.get(i);
            pending[i-1]=link.enabled;
            link.enabled=value;
        }
        
        Link link=links.get(0);
        Model<T> model=link.source;
        T current=model.getValue();
        // The first model is passed as origin, which is neither null nor this, so the null-origin
        // rules do not apply.
        notifyLinks(current,link,model);
        for (int i=1; i<size; i++) {
            links.get(i).enabled=pending[i-1];
        }
    }
    
    
    
    
    
    /*
    Pass a value from one link to the other links in the chain, each adjusted by combine().
    Changes caused by this chain itself, or arriving while a dispatch is running, are ignored.
    */
    final void notifyLinks(T value, Link sourceLink, Object origin) {
        // Every write below passes this as origin, so the callbacks it triggers on other links end
        // here instead of recursing.
        if (origin!=this && !dispatching) {
        
        if (origin==null && notifyNull) {
            Model<T> first = firstSource();
            // Only a non-first link is reset; a null-origin change on the first source falls
            // through to normal dispatch.
            if (sourceLink.source != first) {
                // Read from source
                sourceLink.source.commitValue(first.getValue(), this);
                return;
            }
        }
        
        if(!skipNull && guard.isDuplicate(origin)) return;
        
        while (true) {
        
            dispatching = true;
            
            for (int i = 0, size = this.links.size(); i < size; i++) {
                Link otherLink;
                Model<T> otherModel = (otherLink = links.get(i)).source;
                
                // Links are compared by model, so the model that raised the event is never written
                // back.
                if(otherLink.skip || otherModel==sourceLink.source) continue;
                
                T newValue = combine(value, otherLink, sourceLink);
                
                // Only differing values are written; equals is called on the current value, so a
                // target model must not hold null.
                if(!otherModel.getValue().equals(newValue)) {
                    boolean commit = otherLink.enabled;
                    // A null-origin change in skipNull mode is committed rather than set, even on
                    // enabled links.
                    if(origin==null && skipNull) commit = false;
                    if(commit) {
                        otherModel.setValue(newValue,this);
                    } else {
                        otherModel.commitValue(newValue,this);
                    }
                    // If a listener deactivated the chain during a write, the remaining links are
                    // left untouched.
                    if(!enabled) break;
                }
            }
            
            dispatching=false;
            break;
        
        }
            
        }
    }

    /**
     * The base chain passes the value through unchanged; subclasses override this per target link.
     */
    T combine(T value, Link link, Link sourceLink) {
        return value;
    }
    
    
    
    
    
    
    
    
    public static final class FloatChain extends ValueChain<Float> {
        
        /**
         * Scale of the first model, read once at construction; with none, activate does nothing.
         */
        private final BaseScale converter;
        
        public FloatChain(Model<Float> first, Collection<Model<Float>> others) {
            super(first, others);
            converter=first.getInfo();
        }
        
        @Override
        public final boolean addSource(Model<Float> model) {
            if (!super.addSource(model)) return false;
            updateWeights();
            return true;
        }
        
        @Override
        public final void activate(boolean flag, boolean value) {
            if (converter==null) return;
            
            updateWeights();
            
            // Weights are taken from the current values first; flag is passed as false, so no
            // initial value is pushed.
            super.activate(false, value);
        }


        /*
        Store the raw-scale distance between the value of the first link and the value of each other link.
        interpolate() uses these distances to keep the links apart when a value changes.
        This method needs to be invoked each time a new link is added.
         */
        private void updateWeights() {
            // Example: first model at raw 10 and a link at raw 4 give that link weight 6; link 0
            // keeps weight 0.
            float x=links.get(0).source.getValue();

            float start=converter.fractionToRaw(converter.valueToFraction(x));
            for (int i=1, size=links.size(); i<size; i++) {
                Link link;
                Model<Float> model;
                BaseScale converter;
                // Links whose model has no scale keep their previous weight.
                if ((converter = (model=(link=links.get(i)).source).getInfo())==null) continue;
                float end=converter.fractionToRaw(converter.valueToFraction(model.getValue()));
                link.weight=start-end;
            }
        }
        
        private static Float interpolate(Float x, Link link, Link sourceLink) {
    
            // Example: link 0 weight 0, link A weight 6. When link 0 moves to raw 12, dis is 6 and
            // A gets raw 6; when A moves to raw 5, dis is -6 and link 0 gets raw 11, so the 6-unit
            // gap is kept.
            float dis=link.weight-sourceLink.weight;
            
            BaseScale converter1=sourceLink.source.getInfo();
            BaseScale converter2=link.source.getInfo();
            if (converter1==null || converter2==null) return x;
            float y=converter1.valueToFraction(x);

            float sourceRaw=converter1.fractionToRaw(y); // Source value in raw units
            float destRaw=sourceRaw-dis;
            // The target raw value is mapped to a position, clamped to 0..1 and converted back to
            // a value on the target scale.
            y=converter2.valueToPosition(destRaw);
            return converter2.fractionToValue(MathUtil.clamp01(y));
            
        }
        
        @Override final Float combine(Float value, Link link, Link sourceLink) {
            return interpolate(value, link, sourceLink);
        }
        
    }




    public static final class StringChain extends ValueChain<String> {

        public StringChain(Model<String> first, Collection<Model<String>> others) {
            super(first, others);
        }

        private String renumber(String value, Link link, Link sourceLink) {
            int last=-1,first=-1;
            // Scans backwards for the last run of digits: first ends as the index of its final
            // digit and last as its first digit, 0 if the run starts the string.
            for (int i=value.length()-1; i>=0; i--) {
                char c;
                if ((c=value.charAt(i))>='0' && c<='9') {
                    if (first==-1) {
                        first=i;
                        last=0;
                    }
                } else if (first!=-1) {
                    last=i+1;
                    break;
                }
            }
            if (last==-1) return value;
            int index=0;
            try {
                index=Integer.parseInt(value.substring(last,first+1));
            } catch (NumberFormatException error) {}
            String startString=value.substring(0,last);
            String endString=value.substring(first+1);
            int linkIndex=links.indexOf(link);
            int sourceIndex=links.indexOf(sourceLink);
            // The offset is the link's position minus the source's; e.g. "a12b" sent from link 1
            // to link 3 becomes "a14b".
            int finalIndex=(linkIndex-sourceIndex)+index;
            return startString+finalIndex+endString;
        }
        
        @Override final String combine(String value, Link link, Link sourceLink) {
            return renumber(value, link, sourceLink);
        }
        
    }
}
