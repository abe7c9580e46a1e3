/*
 * Restarts a connection after an error, on its own background thread. When the connection reports
 * connectionClosedOnError, one daemon thread loops until the connection is authenticated again,
 * unless the error was a conflict stream error or no login info is stored. Each pass waits, then
 * calls connect and login with the stored credentials. The wait is 10 s on each of the first six
 * passes and 60 s after that. While the static network flag is false, a pass only sleeps 1 s. Each
 * wait and each outcome is reported to the connection listeners on the connection's listener
 * thread. The loop ends when the login info becomes null, the connection is authenticated, or the
 * thread is interrupted.
 */
package com.zalvomex.im.xmppstack;

import com.zalvomex.im.DebugLog;

/**
 * Logs a connection in again after it broke, with the credentials of its last login, while the
 * device has a network. A stream conflict (the account logged in elsewhere) and a logout end it.
 */
public class ReconnectionManager implements ConnectionListener {

	private static final String TAG = ReconnectionManager.class.getSimpleName();

	/**
	 * Static, so one network report covers every connection; volatile because the reconnection
	 * thread reads it without a lock.
	 */
	private static volatile boolean internetAvailable = true;

	private final XMPPConnection connection;
	private Thread reconnection;

	ReconnectionManager(XMPPConnection connection) {
		this.connection = connection;
	}

	/**
	 * Told by the app when the network comes and goes; no attempt is made without one.
	 */
	public static void setInternetStatus(boolean available) {
		internetAvailable = available;
	}

	@Override
	public void connectionClosedOnError(Exception e) {
		if (e instanceof XMPPException.StreamErrorException
				&& "conflict".equals(((XMPPException.StreamErrorException) e).getStreamError().getCondition())) {
			return;
		}
		if (connection.getConfiguration().getLoginInfo() != null) {
			reconnect();
		}
	}

	/**
	 * Synchronized together with the isAlive check, so two errors in a row start only one
	 * reconnection thread.
	 */
	private synchronized void reconnect() {
		if (reconnection != null && reconnection.isAlive()) {
			return;
		}
		reconnection = new Thread("xmpp reconnection") {
			@Override
			public void run() {
				int attempt = 0;
				while (!connection.isAuthenticated()) {
					String[] login = connection.getConfiguration().getLoginInfo();
					if (login == null) {
						return;
					}
					// attempt is incremented on every pass, including passes that only sleep 1 s
					// while offline. So passes 0 to 5 wait 10 s, and every later pass waits 60 s.
					final int delay = attempt++ < 6 ? 10 : 60;
					try {
						if (!internetAvailable) {
							Thread.sleep(1000);
							continue;
						}
						connection.notifyConnectionListeners(new XMPPConnection.ListenerCall() {
							@Override
							public void call(ConnectionListener listener) {
								listener.reconnectingIn(delay);
							}
						});
						Thread.sleep(delay * 1000L);
					} catch (InterruptedException e) {
						return;
					}
					// Read again after the sleep. Login info cleared during the wait, or a login
					// that happened meanwhile, ends the loop instead of connecting again.
					login = connection.getConfiguration().getLoginInfo();
					if (login == null || connection.isAuthenticated()) {
						return;
					}
					try {
						connection.connect();
						connection.login(login[0], login[1]);
						connection.notifyConnectionListeners(new XMPPConnection.ListenerCall() {
							@Override
							public void call(ConnectionListener listener) {
								listener.reconnectionSuccessful();
							}
						});
					} catch (final Exception e) {
						DebugLog.e(TAG, "reconnection failed", e);
						connection.notifyConnectionListeners(new XMPPConnection.ListenerCall() {
							@Override
							public void call(ConnectionListener listener) {
								listener.reconnectionFailed(e);
							}
						});
					}
				}
			}
		};
		reconnection.setDaemon(true);
		reconnection.start();
	}

	@Override
	public void connected(XMPPConnection connection) {
	}

	@Override
	public void authenticated(XMPPConnection connection) {
	}

	@Override
	public void connectionClosed() {
	}

	@Override
	public void reconnectingIn(int seconds) {
	}

	@Override
	public void reconnectionSuccessful() {
	}

	@Override
	public void reconnectionFailed(Exception e) {
	}
}
