/*
 * Pair binding between the UiState page index and a local selected index that starts at 0. Pages 0
 * to 6 map to the codes 8 to 14, with 3 and 4 crossed over; every other page maps to -1, and the
 * reverse mapping always returns 0. Whenever the selected index changes, the listener looks up
 * that screen in the window tree and shows it. There is no primary flag: createPrimaryFlag returns
 * null.
 */
package blob.presenters;

import blob.adapter2.DataAdapter;
import blob.binding5.PairBinding;
import blob.factory6.BaseComponent;
import blob.annotation2.BoundField;
import blob.mixservice.ServiceContext;
import blob.model3.Model;
import blob.afs.ProjectScreen;
import blob.screen2.ScreenManager;
import blob.mixer26.UiState;

public final class ListEditorPresenter extends PairBinding {

    private UiState dataModel;
    /**
     * Owned by this presenter and created with the value 0. It serves as the secondary index.
     */
    private final Model<Integer> selectedIndex = DataAdapter.of(0);

    @BoundField
    protected ScreenManager itemList;

    public ListEditorPresenter(ServiceContext svc) {
        super(svc);
        // The listener is registered in the constructor, but itemList is only set in start.
        // Changes to the selected index must therefore come after start.
        this.selectedIndex.addListener((value, old) -> ListEditorPresenter.this.removeItemAt(value.intValue()));
    }

    @Override
    public final void start() {
        // Requires the context to be a ProjectScreen; any other context throws ClassCastException.
        ProjectScreen cfgFrame = (ProjectScreen) this.context;
        this.itemList = cfgFrame.document.screenStage.getWindowTree();
        this.dataModel = this.context.getConsole().locator.get(UiState.class);
        super.start();
    }

    @Override
    public final Model<Boolean> createSecondaryFlag() {
        return this.dataModel.flagThree;
    }

    @Override
    public final Model<Boolean> createPrimaryFlag() {
        return null;
    }

    @Override
    public final Model<Integer> createSecondaryIndex() {
        return this.selectedIndex;
    }

    @Override
    public final Model<Integer> createPrimaryIndex() {
        return this.dataModel.page;
    }

    /**
     * Pages 3 and 4 are crossed over: page 3 gives 12 and page 4 gives 11.
     */
    @Override
    public final int mapToSecondary(int primary) {
        switch (primary) {
            case 0: return 8;
            case 1: return 9;
            case 2: return 10;
            case 3: return 12;
            case 4: return 11;
            case 5: return 13;
            case 6: return 14;
        }
        // Positions outside the table have no counterpart
        return -1;
    }

    @Override
    public final int mapToPrimary(int secondary) {
        return 0;
    }

    /**
     * Despite its name, this method shows the screen at the index instead of removing anything. A
     * negative index, such as the -1 mapping result, and an index with no screen both return
     * without effect. The cast requires the screen to be a BaseComponent.
     */
    private void removeItemAt(int index) {
        if (index < 0) return;
        BaseComponent comp = (BaseComponent) this.itemList.getScreen(index);
        if (comp == null) return;
        this.itemList.setScreen(comp);
    }
}
