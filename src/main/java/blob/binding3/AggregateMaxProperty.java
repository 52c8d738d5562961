/*
 * Keeps a list of MaxFloatProperty children and, on each getMax call, recomputes its own max and
 * value as the largest max and the largest value found among them. It stores both results before
 * returning the max. Every add, remove or clear builds a new list and swaps the field, so a list
 * that a running getMax loop has already taken is not changed under it. The aggregate's own fields
 * update only when getMax runs, so reading value directly gives what the last getMax stored.
 */
package blob.binding3;

import java.util.ArrayList;
import java.util.List;

// Takes its max and value from the highest among its children
public final class AggregateMaxProperty extends MaxFloatProperty {
    private List<MaxFloatProperty> children;
    {
        children = new ArrayList<MaxFloatProperty>();
    }

    public final void addChild(MaxFloatProperty child){
        // Copy-on-write: the list is sized for one more entry, and duplicates are not checked, so
        // the same child can be added twice.
        List<MaxFloatProperty> newChildren = new ArrayList<MaxFloatProperty>(this.children.size() + 1);
                newChildren.addAll(children);
                newChildren.add(child);

        this.children = newChildren;
    }

    public final void clearChildren(){
        this.children =new ArrayList<MaxFloatProperty>();
    }

    public final void removeChildAt(int indexToRemove) {
        final List<MaxFloatProperty> oldChildren = this.children;
        final int newLength = this.children.size() - 1;
        // With one child or none, the list becomes empty whatever index is passed.
        if (newLength <= 0) {
            this.children = new ArrayList<MaxFloatProperty>(0);
            return;
        }
        final List<MaxFloatProperty> newChildren = new ArrayList<MaxFloatProperty>(newLength);

        for (int index = 0, length = oldChildren.size(); index < length; index++) {
            final MaxFloatProperty item = oldChildren.get(index);
            // An index out of range matches nothing, so the result is a full copy of the old list.
            if (index != indexToRemove)
                newChildren.add(item);
        }

        this.children = newChildren;
    }

    public final void removeChild(MaxFloatProperty childToRemove){
        final List<MaxFloatProperty> oldChildren = this.children;
        final int newLength = this.children.size() - 1;
        // An empty list stays empty.
        if(newLength<0){
            this.children = new ArrayList<MaxFloatProperty>(0);
            return ;
        }
        final List<MaxFloatProperty> newChildren = new ArrayList<MaxFloatProperty>(newLength);
        for(int index = 0,length = oldChildren.size();index<length;index++){
            final MaxFloatProperty item = oldChildren.get(index);
            // Compared by identity, so every occurrence of that exact object is dropped, and an
            // object not in the list leaves a full copy.
            if (childToRemove != item) {
                newChildren.add(item);
            }
        }
        this.children = newChildren;
    }

    @Override
    public final float getMax(){
        final List<MaxFloatProperty> childs = this.children;
        // With no children the loop never runs, so getMax returns -200 and stores -200 as both max
        // and value.
        float maxValue = -200; float maxMax =-200;
        for(int index = 0,length = childs.size();index<length;index++){
            maxMax = Math.max(maxMax,childs.get(index).getMax());
            // Reads the child's value field directly rather than calling getValue; the largest
            // value and the largest max can come from different children.
            maxValue = Math.max(maxValue,childs.get(index).value);
        }
        max = maxMax;
        value = maxValue;
        return maxMax;
    }
}
