package blob.balance;

import blob.adapter2.DataAdapter;
import blob.model3.DataListener;

/**
 * The balance of a linked level pair as one value: it follows the two levels through its
 * {@link BalanceLaw}, and setting it moves both levels.
 */
public final class BalanceModel extends DataAdapter<Float> {

    private final BalanceLaw law;

    public BalanceModel(BalanceLaw law) {
        super(law.balance());
        this.law= law;
        DataListener<Float> levelListener= (level, sender) -> {
            // Changes this model made itself are already held.
            if (sender == this) return;
            super.setValue(law.balance(), sender);
        };
        law.left().addListener(levelListener);
        law.right().addListener(levelListener);
    }

    @Override
    public void setValue(Float balance, Object sender) {
        super.setValue(balance, sender);
        law.apply(balance, this);
    }
}
