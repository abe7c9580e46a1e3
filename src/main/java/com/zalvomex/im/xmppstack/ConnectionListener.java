/*
 * Callbacks a connection reports through: connect and login, a normal or error close, and the
 * reconnection countdown with its success or failure.
 */
package com.zalvomex.im.xmppstack;

/**
 * Life cycle events of a connection.
 */
public interface ConnectionListener {

	void connected(XMPPConnection connection);

	void authenticated(XMPPConnection connection);

	void connectionClosed();

	void connectionClosedOnError(Exception e);

	void reconnectingIn(int seconds);

	void reconnectionSuccessful();

	void reconnectionFailed(Exception e);
}
