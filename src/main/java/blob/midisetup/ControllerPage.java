/*
 * Lists the midi controls of one device, found by name in the midi driver, with an action editor
 * panel beside the list. The selection is shared through the selectedIndex model: row selection,
 * find mode and openControllerEditor write it, the list reselects the matching row, and
 * SelectionListener opens an ActionEditor in the side panel when the change carries a source. The
 * editMode model is bound to the find toggle, and while it is true every control gets this page as
 * its handler, so a control that receives a value selects its row. attach restores sort, selection
 * and device id before load, and fillState writes them back; delete and remove-all rebuild the
 * screen by calling unload and then load.
 */
package blob.midisetup;

import blob.device.MidiDevice2;
import blob.controllers.ControllerManager;
import blob.controllers.MidiManager;
import blob.mixservice.MixService;
import blob.ui.ClickListener;
import blob.ui.Metrics;
import blob.abs.DockLayout;
import blob.abs.LinearLayout2;
import blob.screen.DesktopScreen;
import blob.buttons.ActionButton;
import blob.buttons.ToggleButton;
import blob.editor3.ActionEditor;
import blob.actions.AppActions;
import blob.popup.MessageDialog;
import blob.popup.OptionPopup;
import blob.menu3.MenuItem;
import blob.widget2.Label;
import blob.ui.tabs.Spacer;
import blob.grid.Column;
import blob.grid.RowListener;
import blob.grid.SelectableList;
import blob.grid.SortKey;
import blob.model.ItemListener;
import blob.model.RowEntry;
import blob.model.RowList;
import blob.cells.ActionsGroup;
import blob.widget3.ActorPanel;
import blob.factory6.BaseComponent;
import blob.screen2.ScreenManager;
import blob.atlas.PathPrefix;
import blob.afs.ProjectScreen;
import blob.scene5.Actor;
import blob.log3.Log;
import blob.timing2.SyncRunnable;
import blob.format.IndexMapper;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.choice.Holder;
import blob.devson.JsonObject;
import blob.adapter2.DataAdapter;
import blob.control3.Control;
import blob.control3.ControlList;
import blob.control3.ParamType;
import blob.control3.ValueHandler;

import java.io.IOException;
import java.util.List;

/**
 * Screen listing the midi controls of one device.
 * <p>
 * Controls can be added with {@link AddMenuListener}, duplicated, edited, deleted
 * or all removed at once. While find mode is on, a control that receives a value
 * gets its row selected.
 * <p>
 * Constructed with {@link DesktopScreen DesktopScreen} and the id of the device.
 * <p>
 * @see blob.control3.Control
 * @see blob.afs.ProjectScreen
 * @see blob.grid.SelectableList
 */
public final class ControllerPage extends BaseComponent implements RowListener, DataListener, ValueHandler {

	/**
	 * Built on the first load only; unload disposes it but keeps the reference, so later loads
	 * refill the same list.
	 */
	ControllerList controlsList;
	/**
	 * Passed to findDeviceByName as a device name; attach can replace it with the stored "devId".
	 */
	private String deviceId;
	private MidiDevice2 device;
	ControllerManager controllers;
	/**
	 * Read in attach and applied only when the list is first created.
	 */
	private SortKey sortState;
	/**
	 * Position in controllers.controllers; starts at 0.
	 */
	private final Model<Integer> selectedIndex = DataAdapter.of(0);
	/**
	 * Starts false and is bound to the find toggle in ControllerList.
	 */
	private final Model<Boolean> editMode = DataAdapter.of(Boolean.FALSE);

	public ControllerPage(DesktopScreen in, String key) {
		super(in, 36);
		this.deviceId = key;
		selectedIndex.addListener(new SelectionListener());
		editMode.addListener(this);
	}
	
	/**
	 * Runs an auto save each time it is asked, then returns the superclass answer. Save errors are
	 * shown.
	 */
	@Override
	public boolean isModal() {
		try {
			AppActions.autoSave(layout, (MixService)service);
		} catch (IOException e) {
			Log.log(layout, "Could not save project: " + e.getMessage(), 0);
		}
		// A failed save is logged and the superclass answer is still returned.
		return super.isModal();
	}

	@Override
	public void attach(JsonObject state) {
		super.attach(state);
		// The defaults are column 0 ascending; the selection keeps its current value when no
		// "selCntrl" is stored, and the null source keeps SelectionListener from opening an
		// editor.
		sortState = new SortKey(state.getInt("sortId", 0), state.get("sortAsc", Boolean.TRUE, Boolean.class));
		selectedIndex.setValue(state.getInt("selCntrl", selectedIndex.getValue()), null);
		deviceId = state.getString("devId", deviceId);
	}

	@Override
	public void load() {
		final MidiManager midi = service.midiDriver;
		if(deviceId == null) {
			layout.close();
			return;
		}
		device = midi.findDeviceByName(deviceId);
		// A missing id or an unknown device closes the screen before anything is built.
		if(device == null) {
			layout.close();
			return;
		}
		layout.showMessage(device.name);
		layout.showWarning("Midi Controls");
		this.controllers = device.host;
		if(controlsList == null) {
			this.controlsList = new ControllerList(layout, selectedIndex, this, new AddMenuListener(), editMode);
			if(sortState != null) {
				controlsList.setSortState(sortState);
			}
		}
		controlsList.setControllers(controllers.controllers);
		// unload cleared every handler, so the current find state is applied again to the refilled
		// controls.
		setEditMode(editMode.getValue());
		// Passes this page as the source, so SelectionListener opens the editor for the restored
		// index.
		selectedIndex.notifyChanged(this);
		layout.handleSelectionOf(controlsList);
	}
	
	@Override
	public void unload() {
		if(controlsList == null) return;
		controlsList.dispose();
		// Controls stop reporting to this page while it is not shown; the editMode model keeps its
		// value for the next load.
		setEditMode(Boolean.FALSE);
	}
	
	@Override
	public void fillState(JsonObject result) {
		if(controlsList != null) {
			// The sort comes from the live list only when one exists; selection and device id are
			// always written.
			final SortKey sort = controlsList.controllerList.getSortState();
			result.putInt("sortId", sort.sortColumn);
			result.putBoolean("sortAsc", sort.ascending);
		}
		result.putInt("selCntrl", selectedIndex.getValue().intValue());
		result.putString("devId", deviceId);
	}

	@Override
	public boolean onAction(int id, Actor source) {
		switch(id) {
		case 17:
			confirmRemoveAll();
			return true;
		default: return false;
		}
	}

	@Override
	public void handleMenu(MenuItem options) {
		options.addItem(17, "Reset", "undo", 0);
	}
	
	private void confirmRemoveAll() {
		final MessageDialog prompt = new MessageDialog(layout);
		prompt.setTitle("Remove all controls?");
		prompt.setBodyText("Do you want to remove all existing controls for this device?");
		prompt.setDefaultButton("Yes", i -> {
			// Removes the unassigned controls and refreshes the rest, then unload and load rebuild
			// the rows and handlers.
			controllers.removeUnassigned();
			controllers.refreshAll();
			unload();
			load();
		});
		prompt.setPositiveButton("No", null);
		prompt.show();
	}
	
	private void setEditMode(Boolean edit) {
		// Applies to the controls in the list at call time: this page while editing, otherwise
		// null.
		final ValueHandler handler = edit.booleanValue()? this : null;
		for(Control c : controllers.controllers) {
			c.handler = handler;
		}
	}
	
	// opens the editor of a control selected with a known source
	final class SelectionListener implements DataListener<Integer> {
		
		private void selectAt(Integer selected, Object eventSource) {
			// A null source marks a change with no requester, such as the restore in attach, so no
			// editor opens; an index with no control is ignored too.
			if(eventSource == null) return;
			final Control selectedCtrl = controllers.getController(selected.intValue());
			if(selectedCtrl == null) return;
			controlsList.openEditor(selectedCtrl);
		}

		@Override
		public void dataChanged(Integer newValue, Object oldValue) {
			selectAt(newValue, oldValue);
		}
		
	}

	/**
	 * Invoked while find mode is on when a control receives a value.
	 * <p>
	 * Scans the current {@link #controllers ControlList} for the control and
	 * updates the {@link #selectedIndex selectedIndex} to its position.
	 * <p>
	 * @param control originating from {@link #controllers ControlList}
	 * @param value received value
	 * @see Control
	 */
	@Override
	public void handle(Control control, int value) {
		final List<Control> controllerList = controllers.controllers;
		// Linear search by equals in which the first match wins; the index is set with this page
		// as source, so the editor opens too, and an unknown control changes nothing.
		for(int i=0;i<controllerList.size();i++) {
			final Control c = controllerList.get(i);
			if(c.equals(control)) {
				selectedIndex.setValue(i, this);
				return;
			}
		}
	}
	
	private void openControllerEditor(int index) {
		// Set only when it differs, so selecting the same index again does not refire listeners;
		// the settings screen then gets the device's own deviceId.
		if(selectedIndex.getValue().intValue() != index) {
			selectedIndex.setValue(index, this);
		}
		layout.setScreen(new ControllerSettingsScreen(app, device.deviceId, index));
	}
	
	final class AddMenuListener implements ClickListener {

		@Override
		public void onClick(int index) {
			// Only index 0, the id of the add button, is handled.
			switch(index) {
				case 0:
					final OptionPopup addCntrl = new OptionPopup(layout);
					addCntrl.setTitle("New Control");
					addCntrl.setOptions(new String[] {
						"Fader (absolute values)",
						"Rotary (relative values)", 
						"Button (on/off)"
					}, id -> {
						if(id == 0) {
							// await waits for the new control's index, and the settings screen
							// opens on it; options 0, 1 and 2 add a fader, a rotary and a button.
							final int newCntrl = controllers.addFader().await().intValue();
							layout.setScreen(new ControllerSettingsScreen(app, device.deviceId, newCntrl));
							return;
						}
						if(id == 1) {
							final int newCntrl = controllers.addRotary().await().intValue();
							layout.setScreen(new ControllerSettingsScreen(app, device.deviceId, newCntrl));
							return;
						}
						if(id == 2) {
							final int newCntrl = controllers.addButton().await().intValue();
							layout.setScreen(new ControllerSettingsScreen(app, device.deviceId, newCntrl));
						}
					});
					addCntrl.show();
					break;
			}
		}
		
	}

	@Override
	public void onItemClick(int atIndex, Object e) {
		showControllerMenu((RowEntry<Holder<Control>>) e);
	}

	@Override
	public void onItemEvent(int index, int action, Object e) {
		final RowEntry<Holder<Control>> item = (RowEntry<Holder<Control>>) e;
		
	}

	@Override
	public void onItemSelected(int index, Object e) {
		selectControl((RowEntry<Holder<Control>>) e);
	}
	
	private void selectControl(RowEntry<Holder<Control>> item) {
		// The holder's index is the control's position in the list when the rows were built, not
		// its row position after sorting.
		final int index = item.value.index;
		selectedIndex.setValue(index, this);
	}
	
	private void showControllerMenu(RowEntry<Holder<Control>> item) {
		final int index = item.value.index;
		Control selectedCtrl;
		// A control that is not persistent only gets a message; one with a uid goes straight to
		// its editor without the popup.
		if(!(selectedCtrl = item.value.get()).isPersistent()) {
			Log.log(layout, "This controller has no options", 0);
			return;
		}
		if(selectedCtrl.getUid() != null) {
			openControllerEditor(index);
			return;
		}
		final OptionPopup popup = new OptionPopup(layout);
		popup.setTitle(selectedCtrl.name);
		popup.setOptions(new String[] {
			"Duplicate", "Duplicate and increment", "Edit", "Delete"
		}, i -> {
			switch(i) {
				case 0: // duplicate
					// Both duplicate options wait for the new index and open the editor on the
					// copy; true asks for the increment variant.
					final int duplicateId = controllers.duplicateController(index, false).await().intValue();
					openControllerEditor(duplicateId);
					break;
				case 1: // duplicate increment
					final int duplicateIdInc = controllers.duplicateController(index, true).await().intValue();
					openControllerEditor(duplicateIdInc);
					break;
				case 2: // edit
					openControllerEditor(index);
					break;
				case 3: // delete
					final MessageDialog confirmDelete = new MessageDialog(layout, "Delete " + selectedCtrl.name + "?");
					confirmDelete.setTitle("Delete controller?");
					confirmDelete.setDefaultButton("Yes", i2 -> {
						// After the reload, if the deleted index was the selection, it is reset to
						// 0 with this page as source, which opens control 0's editor if there is
						// one.
						controllers.removeController(index).await();
						unload();
						load();
						if(selectedIndex.getValue().intValue() == index) {
							selectedIndex.setValue(0, this);
						}
					});
					confirmDelete.setPositiveButton("No", i1 -> {});
					confirmDelete.show();
					break;
			}
		});
		popup.show();
	}

	@Override
	public void dataChanged(Object newValue, Object oldValue) {
		// Called by the editMode model; newValue is its Boolean.
		setEditMode((Boolean)newValue);
	}

	/**
	 * Left side: the add and find buttons above the control list. Right side: the "Actions" label
	 * above the current editor. Listens to selectedIndex to keep the matching row selected.
	 */
	final static class ControllerList extends ActorPanel implements ItemListener, DataListener<Integer> {

		/**
		 * Starts as a Spacer placeholder that openEditor replaces.
		 */
		private Actor editor;
		private final Label actionsSection = new Label(screenMgr, "Actions");
		final SelectableList<RowEntry<Holder<Control>>> controllerList = new SelectableList<>(screenMgr);
		private final ActionButton addButton = new ActionButton(screenMgr, "Add Control", 0);
		private final ToggleButton findButton = new ToggleButton(screenMgr, "Find Control");
		private final Model<Integer> selectedIndex;
		private final RowListener<RowEntry<Holder<Control>>> selectionListener;

		ControllerList(ScreenManager screen, Model<Integer> selectedIndex, ControllerPage listener,
				AddMenuListener addListener, Model<Boolean> editModel) {
			super(screen);
			// The single "..." action reaches dispatchAction, which sends it to the page's
			// onItemClick and so to showControllerMenu.
			final MenuItem[] menu = {
				new MenuItem(0, "...", PathPrefix.PREFIX, 0)
			};
			controllerList.setColumns(new Column[] {
				new Column("Name", true, 0.35f),
				new Column("Type", true, 0.18f),
				new Column("Chn | Val", true, 0.15f), // Channel | Value
				ActionsGroup.createActionsGroup(menu, 0.15f)
			});
			controllerList.rowFactory = (ctx, index, grid) -> {
				final ActionsGroup item = new ActionsGroup<>(ctx, index, grid, menu);
				item.editor = this;
				return item;
			};
			controllerList.setDefaultRowHeight(Metrics.rowHeight);
			controllerList.setRowHeight(Metrics.rowHeight * 1.1f);
			this.selectionListener = listener;
			this.controllerList.listener = listener;
			this.selectedIndex = selectedIndex;
			this.editor = new Spacer(screen);
			addButton.clickListener = addListener;
			findButton.setStateValue(editModel);
			addChild(actionsSection);
			addChild(findButton);
			addChild(controllerList);
			addChild(addButton);
		}

		/**
		 * For each control, maps the parameter types' status bytes to their names and looks up the
		 * control's event type; no match (-1) shows "N/A". For example, an event type matching the
		 * second type's status byte shows that type's name. The fourth cell stays null for the
		 * actions column.
		 */
		public final void setControllers(ControlList in) {
			final RowList<Holder<Control>> rows = new RowList<>();
			int rowIndex = 0;
			for (Control c : in) {
				final  String[] cells = new String[4];
				cells[0] = c.name;
				final ParamType[] types = Control.parameterTypes();
				final Holder cfg[] = new Holder[types.length];
				for(int j=0;j<types.length;j++) {
					cfg[j] = Holder.of(types[j].name, types[j].statusByte);
				}
				final IndexMapper map = new IndexMapper();
				map.setChannels(cfg);
				int index;
				if((index = map.toLocalIndex(c.getEventType())) == -1) {
					cells[1] = "N/A";
				} else {
					cells[1] = (String) cfg[index].get();
				}
				cells[2] = c.getLabel();
				rows.addRow(Holder.of(c, rowIndex++), cells);
			}
			controllerList.setModel(rows);
			// Selects the row whose stored index equals selectedIndex.
			controllerList.selectMatching(selectedIndex, (row, matchIndex) -> {
				return row.value.index == matchIndex;
			});
			// Registered on each call; dispose removes it.
			selectedIndex.addListener(this);
		}

		public final void setSortState(SortKey sort) {
			controllerList.restoreSortState(sort);
		}

		@Override
		public void dispose() {
			super.dispose();
			selectedIndex.removeListener(this);
		}

		final void openEditor(Control selectedCtrl) {
			// Runs on the main thread: the old editor is disposed, notified and removed, and the
			// new one takes its bounds if the old one had been laid out, otherwise it waits for
			// onBoundsChanged.
			new SyncRunnable(() -> {
				final Actor current = new ActionEditor(screenMgr, selectedCtrl);
				editor.dispose();
				editor.fireListeners();
				children.remove(editor);
				if(editor.boundsWidth > 0) {
					current.layout(editor.originX, editor.originY, editor.boundsWidth, editor.boundsHeight);
				}
				children.add(current);
				editor = current;
			}).runOnMainThread();
		}
		
		@Override
		public final void onBoundsChanged() {
			// outer left | right 
			final DockLayout outer = new DockLayout(Metrics.gap);
			final DockLayout inner = new DockLayout(Metrics.gap * 4);
			final LinearLayout2 actions = new LinearLayout2(1);
			actions.gap = Metrics.gap;
			actions.addWeightedChild(addButton, 1.0f);
			actions.addWeightedChild(findButton, 1.0f);
			inner.setTop(actions.build());
			inner.center = controllerList;
			inner.build();
			// The left column is min(500 × scale, half the width): with scale 1, a width of 800
			// gives 400 and a width of 1200 gives 500.
			inner.setPreferredWidth(
					Math.min(500 * Metrics.scale, boundsWidth * 0.5f)
					);
			outer.setLeft(inner.build());
			final DockLayout actionSide = new DockLayout(Metrics.gap);
			actionSide.setTop(actionsSection);
			actionSide.center = editor;
			outer.center = actionSide.build();
			outer.build();
			outer.layout(originX, originY, boundsWidth, boundsHeight);
			// Layout rebuilds the rows' positions, so the selection is applied again afterward.
			selectController(selectedIndex.getValue());
		}
		
		
		
		private void selectController(Integer index) {
			// Matches by the stored control index, which stays correct when the list is sorted.
			controllerList.selectMatching(row -> {
				return row.value.index == index.intValue();
			});
		}
		
		private void dispatchAction(int actionId, RowEntry<Holder<Control>> item) {
			selectionListener.onItemClick(actionId, item);
		}

		@Override
		public void dataChanged(Integer newValue, Object oldValue) {
			selectController(newValue);
		}

		@Override
		public void itemChanged(int actionId, Object e) {
			dispatchAction(actionId, (RowEntry<Holder<Control>>)e);
		}
		
	}
	
}
