package blob.scene2;

import blob.model3.Model;

public interface Slot extends Toggleable {

    int getIndex();
    /**
     * Numbers are one-based: index 0 shows as "1".
     */
    default int getNumber() {
        return getIndex() + 1;
    }
    default String getNumberText() {
        return String.valueOf(getNumber());
    }
    Model<String> getTitleProperty();
    /** The slot's title, as its title property holds it now. */
    default String getName() {
        return getTitleProperty().getValue();
    }
    String getDescription();
}
