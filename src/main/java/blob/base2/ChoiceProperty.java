/*
 * Shows an integer model as the text of one entry in a fixed array of choices. Each source change
 * picks an entry and stores its text in selectedKey, which reads return. Writes set that text
 * directly and never change the source.
 */
package blob.base2;

import blob.adapter.DelegatingModel;

public final class ChoiceProperty extends DelegatingModel<Integer, String> {

    private final blob.choice.Holder<String>[] choices;
    private boolean useIndexValues;

    private String selectedKey;

    public ChoiceProperty(blob.model3.Model<Integer> source, blob.choice.Holder<String>[] choices){
        super(source);
        this.choices = choices;
        // When the first choice carries an index, source values are treated as index codes and
        // searched for. Otherwise they are used directly as array positions.
        useIndexValues = choices != null && choices.length > 0 && choices[0].hasIndex();
        // Picks the initial text during construction, with no payload. A null source value throws
        // when it is unboxed.
        selectIndex(source.getValue(), null);
    }

    private void setSelectedKey(final String key, final Object payload){
        selectedKey = key;
        notifyChanged(payload);
    }

    private void selectIndex(final Integer value, final Object payload){
        Integer index = value;
        if(useIndexValues){
            index = indexOfValue(value.intValue());
        }
        // Positions out of range, and codes with no match (indexOfValue gives -1), are ignored and
        // the previous text is kept. Example: with codes 10, 20 and 30, source 20 gives position
        // 1.
        if(index.intValue() < 0 || index.intValue() >= choices.length){
            return;
        }
        setSelectedKey(choices[index.intValue()].get(), payload);
    }

    private int indexOfValue(final int value){
        for(int i = 0; i < choices.length; i++){
            if(value == choices[i].index){
                return i;
            }
        }
        return -1;
    }

    @Override
    public final void dataChanged(final Integer value, final Object payload){
        selectIndex(value, payload);
    }

    @Override
    public final String getValue(){
        return selectedKey;
    }

    @Override
    public final void setValue(final String key, final Object payload){
        setSelectedKey(key, payload);
    }

}
