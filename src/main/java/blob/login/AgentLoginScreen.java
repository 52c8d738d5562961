/*
 * Runs the remote-login flow as a state machine: setState records a state, shows the matching page
 * or progress popup and starts that state's work, from verifying or refreshing tokens, through
 * fetching the connection list, to opening a MixerSocket to the chosen agent. Background work goes
 * through runAsync, whose CallbackDelegate turns I/O, auth and cancel failures into a Retry dialog
 * or a return to verification. Once connected, a non-negative seed from the agent becomes a
 * forwarding adapter and a ConnectScreen, while reconnect mode starts a local tunnel and lists its
 * routes instead. fillState and attach save and restore state, agentAddress and the code verifier.
 */
package blob.login;

import blob.adapter3.Adapter;
import blob.remote4.MixerListener;
import blob.remote4.MixerSocket;
import blob.anim.Toggle;
import blob.api3.ApiException;
import blob.api3.CallbackTask;
import blob.atlas.PathPrefix;
import blob.bridge.Connectable;
import blob.buttons.ActionButton;
import blob.agents.MixerConnection;
import blob.observable.ObservableList;
import blob.factory6.BaseComponent;
import blob.connect2.ConnectScreen;
import blob.connstate.DownState;
import blob.connstate.StateEvent;
import blob.connstate.TopState;
import blob.controller.ScreenController;
import blob.adapter2.DataAdapter;
import blob.screen.DesktopScreen;
import blob.screen.Launcher;
import blob.popup.AbstractPopup;
import blob.popup.MessageDialog;
import blob.popup.TextPopup;
import blob.events.EventDispatcher;
import blob.remotemix.ForwardingEngine;
import blob.grid.Column;
import blob.grid.GridTable;
import blob.grid.SelectableList;
import blob.devson.JsonObject;
import blob.abs.AlignedLayout;
import blob.abs.DockLayout;
import blob.menu3.MenuItem;
import blob.mixer15.BaseMixer;
import blob.model.AbstractRowModel;
import blob.model.ItemListener;
import blob.model.RowEntry;
import blob.throttle.AbstractConnection;
import blob.netinfo.AddressInfo;
import blob.netinfo.MessageSink;
import blob.oauth.RedirectSettings;
import blob.remote.RemoteAccessPage;
import blob.packet5.Packet;
import blob.packet5.ServerInfoPacket;
import blob.widget3.ActorPanel;
import blob.config5.MixerEntry;
import blob.afs.ProjectScreen;
import blob.ws.Frame;
import blob.boxcast.BoxcastClient;
import blob.renderer.BatchRenderer;
import blob.cells.ActionsGroup;
import blob.scene5.Actor;
import blob.screen2.ScreenManager;
import blob.session5.SessionManager;
import blob.timing2.SyncRunnable;
import blob.transport.AbortedException;
import blob.transport.TransportException;
import blob.tunnel.TunnelHost;
import blob.tunnel.TunnelRoute;
import blob.tunnel.TunnelRoute.TunnelEntry;
import blob.ui.ClickListener;
import blob.ui.Metrics;
import blob.model3.Model;
import blob.widget2.Label;
import blob.widget2.ScrollText;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class AgentLoginScreen
		extends
		BaseComponent
		implements
		EventDispatcher.Callback,
		ItemListener,
		MixerListener,
		MessageSink
{
	/**
	 * When set, fetchAgents selects the connection whose id equals its hostname and openConnection
	 * copies its mixAccess; it is cleared after a failed lookup.
	 */
	public MixerEntry connectionPreset;

	/**
	 * Grid row for one MixerConnection: a scrolling cell with the mixer's icon and brand text, and
	 * a two-line label with the connection name and the agent name.
	 */
	final static class ConnectionRow
			extends ActionsGroup
	{
		private Label nameLabel;

		private ScrollText statusLabel;

		public ConnectionRow(ScreenManager scm, int index,
				Column[] cols, MenuItem[] menu)
		{
			super(scm, index, cols, menu);
		}

		@Override
		public void addActions(Column[] cols)
		{
			// The cols argument is not read; both children start empty and are filled by bindRow
			// on every rebind.
			statusLabel = new ScrollText(screenMgr, "",
					PathPrefix.PREFIX, 1, 2);
			addChild(statusLabel);

			nameLabel = new Label(screenMgr, "", 1, 2);
			addChild(nameLabel);
		}

		private void bindRow(Model<String>[] items,
				RowEntry<MixerConnection> i1)
		{
			data = i1;
			MixerConnection c = i1.value;
			// The icon lookup only changes when consoleId matches a known model; otherwise the
			// icon is left as it is.
			BaseMixer mx =
					BaseMixer.buildBrands().findModelById(c.consoleId);
			if (mx != null)
			{
				statusLabel.icon.setLookup(mx.getKey());
			}
			// items[0] is the brand cell built by ConnectionListPanel's toRow.
			statusLabel.setText(items[0].getValue());

			// Example: agent "Studio" with no audio gives "Studio (offline)"; a connection without
			// an agent leaves the second line empty.
			String agentName = "";
			if (c.agent != null)
			{
				agentName = c.agent.name;
				if (c.agent.audio == null)
				{
					agentName += " (offline)";
				}
			}

			String name = c.name;
			// The "(connected)" suffix needs the agent to report a connection to this very entry,
			// not just any connection.
			if (c.agent != null && c.agent.isConnectedTo(c))
			{
				name += " (connected)";
			}
			nameLabel.setText(name + "\n" + agentName);
		}

		@Override
		@SuppressWarnings("unchecked")
		public void setHeaders(Model[] items, Object value)
		{
			// The cast holds because the only model feeding this row type produces
			// RowEntry<MixerConnection>.
			bindRow(items, (RowEntry<MixerConnection>) value);
		}
	}

	/**
	 * Shows the connections in a selectable grid with a per-row Connect action, plus a button that
	 * runs the click listener passed in.
	 */
	static final class ConnectionListPanel
			extends ActorPanel
	{
		private final Label titleLabel = new Label(screenMgr,
				"Connections");
		private final ActionButton manageButton =
				new ActionButton(screenMgr, "Manage connections", 0);
		private final ObservableList<MixerConnection> connections;
		private final GridTable<RowEntry<MixerConnection>> list =
				new SelectableList<>(screenMgr);

		public ConnectionListPanel(ScreenManager screenm,
				ObservableList connections, AgentLoginScreen l,
				ClickListener r)
		{
			super(screenm);
			this.connections = connections;

			// The same menu array backs both the actions column and every row the factory builds.
			MenuItem[] menu = new MenuItem[] {
					new MenuItem(0, "Connect", PathPrefix.PREFIX, 0) };
			list.setColumns(new Column[] {
					new Column("Mixer", true, 0.3f),
					new Column("Connection", true, 0.3f),
					ActionsGroup.createActionsGroup(menu, 0.2f)
							.withWidth(Metrics.buttonWidth) });
			list.setRowHeight(Metrics.rowHeight * 1.25f);
			// Each row gets the login screen as its editor; that screen is the ItemListener whose
			// itemChanged casts ref back to RowEntry<MixerConnection>.
			list.rowFactory = (scm, index, cols) ->
			{
				ConnectionRow row =
						new ConnectionRow(scm, index, cols, menu);
				row.editor = l;
				return row;
			};
			AbstractRowModel<MixerConnection, MixerConnection> model =
					new AbstractRowModel<MixerConnection, MixerConnection>()
					{
						@Override
						public RowEntry<MixerConnection> toRow(
								MixerConnection c)
						{
							RowEntry<MixerConnection> r =
									new RowEntry<>();

							// An unknown consoleId leaves the Mixer cell blank instead of failing.
							String brand = "";
							BaseMixer mx =
									BaseMixer.buildBrands()
											.findModelById(c.consoleId);
							if (mx != null)
							{
								brand = mx.getBrand().name + " "
										+ mx.name;
							}
							r.cells = new Model[] {
									DataAdapter.ofString(brand),
									DataAdapter.ofString(c.name) };

							r.value = c;
							return r;
						}
					};
			// The model reads the same ObservableList that fetchAgents clears and refills.
			model.setData(connections);
			list.setModel(model);
			manageButton.clickListener = r;
			addChild(list);
			addChild(titleLabel);
			addChild(manageButton);
		}

		@Override
		public void onBoundsChanged()
		{
			// The dock is rebuilt on each bounds change: title on top, the button centred at the
			// bottom at twice the button width, and the list filling the rest.
			manageButton.setPreferredWidth(Metrics.buttonWidth * 2f);

			DockLayout dock = new DockLayout(Metrics.spacing);
			dock.setTop(titleLabel);
			dock.center = list;

			dock.setBottom(new AlignedLayout(manageButton));
			dock.build().layout(originX, originY, boundsWidth,
					boundsHeight);
		}
	}

	/**
	 * Lists every entry of every route on the tunnel host in a four-column grid, below a hint
	 * label.
	 */
	static final class TunnelInfoPanel
			extends ActorPanel
	{
		private final TunnelHost mixerSource;

		private final GridTable<RowEntry<TunnelEntry>> rows =
				new SelectableList<>(screenMgr);

		/**
		 * The toggle is advanced from draw, so refreshRows only runs while the panel is being
		 * drawn.
		 */
		private final Toggle refresher =
				new Toggle((r) -> refreshRows(), 2000L, Long.MAX_VALUE);
		private final ObservableList<TunnelEntry> rowData =
				new ObservableList<>();

		private final Label tunnelInfo = new Label(screenMgr,
				"Tunnel created, open Mixing app and connect to 127.0.0.1");

		public TunnelInfoPanel(ScreenManager screenm,
				TunnelHost mixerSource)
		{
			super(screenm);
			this.mixerSource = mixerSource;
			rows.setColumns(new Column[] {
					new Column("Id", false).withWidth(40 * Metrics.scale),
					new Column("Proto", false).withWidth(70 * Metrics.scale),
					new Column("Local", false, 0.5f),
					new Column("Remote", false, 0.5f) });

			AbstractRowModel<TunnelEntry, TunnelEntry> model =
					new AbstractRowModel<TunnelEntry, TunnelEntry>()
					{
						@Override
						public RowEntry<TunnelEntry> toRow(
								TunnelEntry value)
						{
							RowEntry<TunnelEntry> row =
									new RowEntry<>();
							row.value = value;
							row.cells = new Model[4];

							row.cells[0] = DataAdapter.ofString(
									String.valueOf(value.id));
							row.cells[1] =
									DataAdapter.ofString(value.binding.protocol);
							// Example: a null localHost with port 5000 gives ":5000"; listenPort
							// 8000 with remote h:9000 gives "Listen 8000 h:9000", and a listenPort
							// of 0 drops the prefix.
							String localAddr =
									value.localHost != null ? value.localHost : "";
							localAddr += ":" + value.binding.port;
							row.cells[2] =
									DataAdapter.ofString(localAddr);

							String remoteAddr = "";
							if (value.listenPort > 0)
								remoteAddr = "Listen "
										+ value.listenPort + " ";
							remoteAddr += value.remoteHost + ":" + value.remotePort;
							row.cells[3] =
									DataAdapter.ofString(remoteAddr);
							return row;
						}
					};
			model.setData(rowData);
			rows.setModel(model);

			addChild(rows);
			addChild(tunnelInfo);
		}

		private void refreshRows()
		{
			// The list is rebuilt from scratch, so entries of routes that are gone disappear;
			// rowData is the model's data, so the grid follows.
			List<TunnelRoute> s = mixerSource.getRoutes();
			rowData.clear();
			for (TunnelRoute i : s)
			{
				rowData.addAll(i.entries);
			}
		}

		@Override
		public void draw(BatchRenderer spriteBatch, float parentAlpha)
		{
			super.draw(spriteBatch, parentAlpha);
			refresher.draw(spriteBatch, pixelRegion);
		}

		@Override
		public void layout(float x, float y, float w, float h)
		{
			DockLayout dock = new DockLayout(Metrics.spacing);
			dock.setTop(tunnelInfo);
			dock.center = rows;
			dock.build().layout(x, y, w, h);
		}
	}

	/**
	 * Set only by selectAgent; a mode-1 reconnect keeps the earlier value, which connectMixer and
	 * openConnection still read.
	 */
	private MixerConnection selectedAgent;

	/**
	 * When true, connectMixer starts a tunnel after connecting instead of checking the agent's
	 * mixer state.
	 */
	private boolean reconnecting = false;

	private final BoxcastClient session;

	private TextPopup progressDialog;

	private Connectable tunnel;

	// 9 login page, 1 verifying, 2 logging in, 3 fetching, 5 connection list,
	// 6 connecting to agent, 8 tunnel open, -1 error shown
	private int state = 9;

	/**
	 * Replaced on each connectMixer; isModal calls execute on it every time it is asked.
	 */
	private MixerSocket mixerClient;

	/**
	 * The agent's remote audio URL, saved as "wsUrl" and used as the host for the socket.
	 */
	private String agentAddress;

	private final ObservableList<MixerConnection> agents =
			new ObservableList<>();

	public AgentLoginScreen(DesktopScreen screenm)
	{
		super(screenm, 77);
		session = new RedirectSettings(
				service.platform).build();
	}

	@Override
	public boolean needsMixer()
	{
		return false;
	}

	@Override
	public void attach(JsonObject load)
	{
		// Keys mirror fillState; a missing key keeps the current value.
		state = load.getInt("s", state);

		agentAddress = load.getString("wsUrl", agentAddress);
		session.codeVerifier =
				load.getString("as", session.codeVerifier);
	}

	@Override
	public void handleMenu(MenuItem menu)
	{
		menu.addItem(0, "Logout", PathPrefix.PREFIX, 0);
	}

	@Override
	public boolean handleEvent(int id, Actor a)
	{
		if (id == 0)
		{
			// Logout, the item id 0 added in handleMenu: both stored and session tokens are
			// dropped before the login page is shown.
			service.presets.refreshToken = null;
			session.setTokens(null);
			setState(9);
			return true;
		}
		return false;
	}

	@Override
	public void load()
	{
		layout.showMessage("Anywhere");

		layout.handleSelectionOf(
				new ActorPanel(layout));
		// Callback id 8 is the id notifyAdded handles; unload makes the opposite call with the
		// same id.
		service.router.notifyRemovedCallback(8, this);

		// A stored refresh token skips the login page and goes straight to verification.
		if (service.presets.hasRefreshToken())
		{
			setState(1);
		} else
			setState(9);
	}

	@Override
	public void fillState(JsonObject save)
	{
		save.putInt("s", state);

		save.putString("wsUrl", agentAddress);
		save.putString("as", session.codeVerifier);
	}

	@Override
	public void unload()
	{
		// State 0 matches no branch in setState, so it only records 0, which stops the scheduled
		// refresh in fetchAgents from fetching again.
		setState(0);
		service.router.notifyAddedCallback(8, this);
	}

	@Override
	public boolean isModal()
	{
		if (mixerClient != null)
		{
			mixerClient.execute();
		}
		return false;
	}

	@Override
	public void notifyAdded(int id, Object obj, Object param)
	{
		if (id == 8)
		{
			URI uri = (URI) obj;
			// Only redirect URIs containing "oauth2redirect" are handled; the token exchange and
			// save run in the background, then state 3 is set on the main thread.
			if (uri.toString().contains("oauth2redirect"))
			{
				runAsync(() ->
				{
					session.handleAuthCallback(uri);
					storeSession();
					return null;
				}, (r) ->
				{
					new SyncRunnable(() ->
					{
						setState(3);
					}).runOnMainThread();
				});
			}
		}
	}

	private void onAgentSelected(int mode,
			RowEntry<MixerConnection> i1)
	{
		MixerConnection c = i1.value;
		// Mode 0 picks a new agent; mode 1 reconnects to that row's agent for tunnelling without
		// changing selectedAgent.
		if (mode == 0)
		{
			selectAgent(c);
		} else if (mode == 1)
		{
			reconnecting = true;
			agentAddress = session.getRemoteAudioUrl(c.agent);
			setState(6);
		}
	}

	private void selectAgent(MixerConnection agent)
	{
		reconnecting = false;
		selectedAgent = agent;
		agentAddress =
				session.getRemoteAudioUrl(selectedAgent.agent);
		setState(6);
	}

	private void sendCredentials()
	{
		// State 2 is set first so the progress text shows while the launcher handles the
		// authorization URL.
		setState(2);

		try
		{
			Launcher app = layout.game.launcher;
			app.log(session.buildAuthUrl());
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException e)
		{
		}
	}

	private void setState(int state)
	{
		// Each branch both records and acts; a value without a branch, such as 0, is only
		// recorded.
		this.state = state;
		if (state == 9)
		{
			layout.handleSelectionOf(new RemoteAccessPage(
					layout, session,
					service.timers, false, (r) ->
					{
						// Finishing the login page moves on to verification.
						setState(1);
					}));
		} else if (state == 1)
		{
			showProgress("Verify login...");
			verifyLogin();
		} else if (state == 2)
		{
			showProgress("Logging you in... please wait");
		} else if (state == -1)
		{
			showProgress(null);
		} else if (state == 5)
		{
			showProgress(null);
		} else if (state == 3)
		{
			showProgress("Fetching data...");
			fetchAgents();
		} else if (state == 6)
		{
			showProgress("Connecting to agent...");
			connectMixer();
		} else if (state == 8)
		{
			showProgress(null);
			// Requires mixerClient to be set, which holds because only connectMixer's reconnect
			// path sets state 8.
			layout.handleSelectionOf(new TunnelInfoPanel(layout,
					mixerClient.keepAlive));
		}
	}

	private void verifyLogin()
	{
		// A stored refresh token is loaded into the session before validity is checked.
		if (service.presets.hasRefreshToken())
		{
			session.setTokens(service.presets.refreshToken);
		}

		if (!session.isTokenValid())
		{
			// On refresh failure, an I/O error offers Retry of state 1, while an API or other
			// error falls back to interactive login.
			CallbackTask.submit(() ->
			{
				session.refreshToken();
				return null;
			}, new CallbackTask.Callback<Object>()
			{
				@Override
				public void success(Object t)
				{
					storeSession();
					setState(3);
				}

				@Override
				public void onIoError(IOException e)
				{
					showRetryError(e.getMessage());
				}

				@Override
				public void onApiError(ApiException e)
				{
					sendCredentials();
				}

				@Override
				public void onError()
				{
					sendCredentials();
				}
			});
		} else
		{
			setState(3);
		}
	}

	private void fetchAgents()
	{
		runAsync(() ->
		{
			return session.listConnections();
		}, (l) ->
		{
			// An empty list shows the access page instead of the grid; both paths then set state
			// 5.
			if (l.isEmpty())
			{
				layout.handleSelectionOf(new RemoteAccessPage(layout,
						session, service.timers, true,
						null));
			} else
			{
				agents.clear();
				agents.addAll(l);
				layout.handleSelectionOf(new ConnectionListPanel(layout,
						agents, this, (r) ->
						{
							Launcher app = layout.game.launcher;
							app.log(session.getAppUrl());
						}));
			}
			setState(5);

			if (connectionPreset != null)
			{
				// A preset matches when a connection's id equals its hostname; a match connects at
				// once and returns before the refresh below is scheduled.
				for (MixerConnection a1 : l)
				{
					if (a1.id.equals(connectionPreset.hostname))
					{
						selectAgent(a1);
						return;
					}
				}

				MessageDialog.createError(layout, "Not found",
						"The connection " + connectionPreset.hostname
								+ " wasn't found")
						.show();
				// Clearing the preset stops later refreshes from repeating the "Not found" dialog.
				connectionPreset = null;
			}

			// refresh the list while it is still shown
			SessionManager.AssetLoader.getExecutor().schedule(() ->
			{
				new SyncRunnable(() ->
				{
					// Refetching only while state is still 5 means selecting an agent, logging out
					// or unloading drops the timer; each fetch schedules the next, giving a
					// 15-second cycle.
					if (state == 5)
					{
						setState(3);
						return;
					}
				}).runOnMainThread();
			}, 15000L, TimeUnit.MILLISECONDS);
		});
	}

	private void connectMixer()
	{
		SessionManager.AssetLoader.getExecutor().execute(() ->
		{
			// The previous socket gets execute before being replaced.
			if (mixerClient != null)
			{
				mixerClient.execute();
			}
			mixerClient = new MixerSocket();
			if (selectedAgent != null)
			{
				// The agent id goes into the socket payload only when an agent was picked through
				// selectAgent.
				mixerClient.payload.putString("aid",
						selectedAgent.agentId);
			}
			mixerClient.onDeviceFound(this);

			try
			{
				mixerClient.connect(
						new AddressInfo.HostName(agentAddress));
				// The listener is attached only after connect succeeds; a failure offers Retry of
				// state 6, the current state.
				mixerClient.listener = this;
			} catch (AbortedException | TransportException e)
			{
				showRetryError("Connection failed: " + e.getMessage());
				return;
			}

			if (reconnecting)
			{
				startTunnel();
				// startTunnel may already have shown an error and set -1, which must not be
				// overwritten by 8.
				if (state != -1)
				{
					setState(8);
				}
				return;
			}

			ServerInfoPacket pk = mixerClient.lastState;
			// A last state of CONNECTING with CONNECTION_LOST is cleared by disconnecting before
			// the seed is checked.
			if (pk.minor == TopState.CONNECTING.ordinal()
					&& pk.major == DownState.CONNECTION_LOST.ordinal())
			{
				mixerClient.disconnectFromMixer();
			}

			// A negative seed means the agent has no mixer; with a known agent it is asked to
			// connect to the console, and the resulting packet arrives through onDeviceFound.
			if (pk.seed < 0 && selectedAgent != null)
			{
				showProgress("Connecting agent to mixer...");
				mixerClient.connectToMixer(selectedAgent.consoleId,
						selectedAgent.consoleIp);
			} else if (pk.seed >= 0)
			{
				openConnection(pk);
			} else
			{
				showRetryError("Agent not connected to mixer");
			}
		});
	}

	private <T> void runAsync(CallbackTask.Work<T> task,
			CallbackTask.Callback<T> callback)
	{
		// Each callback is wrapped so common failures are handled once in CallbackDelegate before
		// the caller sees them.
		CallbackTask.submit(task, new CallbackDelegate<>(callback));
	}

	private void showRetryError(String msg)
	{
		// Retry re-enters the state that failed, such as 1, 3 or 6.
		showError(msg, state);
	}

	private void showError(String msg, int retry)
	{
		// At most one error dialog is open: while the state is -1, further errors are dropped, and
		// retry was captured before the state changes to -1.
		if (state == -1)
		{
			return;
		}
		AbstractPopup msgDialog = MessageDialog
				.createError(layout, "Error", msg)
				.setDefaultButton("Retry", (r) ->
				{
					setState(retry);
				});
		msgDialog.autoClose = true;
		msgDialog.show();
		setState(-1);
	}

	private void showProgress(String object)
	{
		// Null closes the popup; the dismiss listener clears progressDialog, so the next non-null
		// text creates a fresh popup instead of updating a closed one.
		if (object == null)
		{
			if (progressDialog != null)
			{
				progressDialog.dismiss();
			}
		} else if (progressDialog != null)
		{
			progressDialog.setText(object);
		} else
		{
			progressDialog = new TextPopup(layout);
			progressDialog.computeBounds();
			progressDialog.setText(object);
			progressDialog.setListener((r) ->
			{
				progressDialog = null;
			});
			progressDialog.show();
		}
	}

	private void storeSession()
	{
		// Tokens are copied into presets and saved so the next load can skip the login page.
		service.presets.refreshToken =
				session.tokens;
		service.presets.scheduleSave();
	}

	private void startTunnel()
	{
		tunnel = new TunnelConnector(mixerClient.keepAlive,
				"192.168.1.8");

		try
		{
			// Address resolution or listen failures surface here as an IOException and offer Retry
			// of state 6.
			tunnel.connect();
		} catch (IOException e)
		{
			showRetryError(
					"Could not start tunnel: " + e.getMessage());
		}
	}

	private void openConnection(ServerInfoPacket pk)
	{
		// onDeviceFound can deliver a negative seed, which is ignored here.
		if (pk.seed < 0)
		{
			return;
		}

		// The screen returns to state 9 and closes the progress popup before the adapter and
		// screen are swapped.
		setState(9);
		showProgress(null);

		ProjectScreen project = service;
		// The adapter is picked by seed and forwards through mixerClient, so the mixer is driven
		// over the agent socket.
		Adapter a = Adapter.createById(pk.seed);
		a.attach(new ForwardingEngine(a.delegate, mixerClient));

		context.setAdapter(a);

		MixerEntry e = new MixerEntry();
		e.consoleId = pk.seed;
		// hostname stores the connection id, the same key fetchAgents matches a preset against.
		e.hostname = selectedAgent.id;
		e.tmTag = "rmbc";
		if (connectionPreset != null)
		{
			e.mixAccess = connectionPreset.mixAccess;
		} else
		{
			e.mixAccess.add(-1);
		}

		layout.setScreen(
				new ConnectScreen(app, e));
	}

	@Override
	public void onTimeout(AbstractConnection connection)
	{
		@SuppressWarnings("unused")
		MixerSocket source = (MixerSocket) connection;
		// Timeouts and socket errors offer Retry of state 6, reconnecting to the same agent
		// address.
		showError("Heartbeat from agent lost", 6);
	}

	@Override
	public void onError(AbstractConnection connection, String packetToString)
	{
		@SuppressWarnings("unused")
		MixerSocket source = (MixerSocket) connection;
		showError("Connection to agent lost: " + packetToString, 6);
	}

	@Override
	public void onConnectionChange(StateEvent sc)
	{
		if (sc.top == TopState.CONNECTED)
		{
			// The hello is sent once the socket reports CONNECTED.
			mixerClient.sendHello();
		} else if (sc.top == TopState.CONNECTING
				&& (sc.down == DownState.CONNECTION_LOST
						|| sc.down == DownState.SYNC_ERROR))
		{
			showRetryError("Connection to mixer failed: "
					+ sc.down);
		} else if (state == 6
				&& sc.top == TopState.CONNECTING
				&& sc.down == DownState.SYNCHRONIZING)
		{
			// Progress percentage comes from the event's "prg" value and is only shown while state
			// is 6.
			showProgress("Connecting agent to mixer... "
					+ sc.getInt("prg") + "%");
		}
	}

	@Override
	public void onDeviceFound(ServerInfoPacket pk)
	{
		openConnection(pk);
	}

	@Override
	public void onPacketParsed(Packet p)
	{
		@SuppressWarnings("unused")
		Packet packet = p;
	}

	@Override
	public void onResponse(Frame r)
	{
		if (r.error != null)
		{
			// Only frames carrying an error are acted on.
			showRetryError(
					"Error received: " + r.error);
		}
	}

	@Override
	public void itemChanged(int mode, Object ref)
	{
		@SuppressWarnings("unchecked")
		RowEntry<MixerConnection> value =
				(RowEntry<MixerConnection>) ref;
		// Row actions arrive here; mode is forwarded as is to onAgentSelected.
		onAgentSelected(mode, value);
	}

	/**
	 * Wraps a caller's callback: success, start and finish pass straight through, while failures
	 * first show an error or reset login.
	 */
	final class CallbackDelegate<T>
			implements
			CallbackTask.Callback<T>
	{

		private final CallbackTask.Callback<T> delegate;

		private CallbackDelegate(CallbackTask.Callback<T> delegate)
		{
			this.delegate = delegate;
		}

		@Override
		public void onStart()
		{
			delegate.onStart();
		}

		@Override
		public void onFinish()
		{
			delegate.onFinish();
		}

		@Override
		public void success(T t)
		{
			delegate.success(t);
		}

		@Override
		public void onIoError(IOException e)
		{
			showRetryError(e.getMessage());
			delegate.onIoError(e);
		}

		@Override
		public void onApiError(ApiException e)
		{
			// 401 and 403 drop every token and restart verification, which then falls back to
			// interactive login; the wrapped callback is not told.
			if (e.code == 401 || e.code == 403)
			{
				service.presets.refreshToken = null;
				session.setTokens(null);
				setState(1);
			} else
			{
				showRetryError(e.getMessage());
				delegate.onApiError(e);
			}
		}

		@Override
		public void onInterrupted()
		{
			// Cancelling also offers Retry of the current state.
			showRetryError("Canceled");
			delegate.onInterrupted();
		}
	}
}
