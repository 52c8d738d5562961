/*
 * Turns the inherited params into options, keeping only active entries in their original order.
 * Each kept entry is wrapped in a ListItem that reads its text, match and visibility from the
 * entry.
 */
package blob.kr;

import blob.slots2.Slot;
import blob.bytes.KeyHasher;
import blob.filter3.Option;
import blob.params8.ParamList;
import blob.messages.Messages;
import blob.util.BitUtils;

import java.util.ArrayList;
import java.util.List;

public final class EnabledItemsProvider extends ParamList {

    @Override
    public final List<Option> getOptions() {
        final List<Option> items = new ArrayList<Option>();

        for ( final Messages.Entry param : params ) {
            if ( param.active ) {
                items.add( new ListItem( param ) );
            }
        }

        return items;
    }

    /**
     * Text matching compares the stored hash with KeyHasher's hash of the given string, so any
     * string with an equal hash also matches. Visibility and filter matching read bits 6 and 7 of
     * byte 9, so the entry bytes need at least ten elements; the slot argument is ignored.
     */
    static final class ListItem implements Option {
        final Messages.Entry param;

        public ListItem( Messages.Entry param ) {
            this.param = param;
        }

        @Override
        public final String getText() {
            return param.name;
        }

        @Override
        public final boolean matchesText( String option ) {
            return param.hash == KeyHasher.hash( option );
        }

        @Override
        public final boolean isVisible() {
            return BitUtils.isBitSet( param.bytes[9], 6 );
        }

        @Override
        public final boolean matchesFilter( Slot slot ) {
            return BitUtils.isBitSet( param.bytes[9], 7 );
        }
    }
}
