package com.zalvomex.im.xmppstack.util.dns;

/**
 * One DNS SRV answer: the host and port of an XMPP server, with its priority and weight.
 */
public class SRVRecord {

	private final String target;
	private final int port;
	private final int priority;
	private final int weight;

	public SRVRecord(String target, int port, int priority, int weight) {
		this.target = target;
		this.port = port;
		this.priority = priority;
		this.weight = weight;
	}

	public String getTarget() {
		return target;
	}

	public int getPort() {
		return port;
	}

	public int getPriority() {
		return priority;
	}
}
