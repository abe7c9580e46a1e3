package com.zalvomex.im.xmppstack;

import com.zalvomex.im.xmppstack.filter.PacketFilter;
import com.zalvomex.im.xmppstack.packet.IQ;
import com.zalvomex.im.xmppstack.packet.Packet;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Queues the incoming packets its filter accepts until they are taken, e.g. the reply to a
 * request.
 */
public class PacketCollector {

	private final XMPPConnection connection;
	private final PacketFilter filter;
	private final LinkedBlockingQueue<Packet> queue = new LinkedBlockingQueue<Packet>();

	PacketCollector(XMPPConnection connection, PacketFilter filter) {
		this.connection = connection;
		this.filter = filter;
	}

	void processPacket(Packet packet) {
		if (filter == null || filter.accept(packet)) {
			queue.offer(packet);
		}
	}

	/**
	 * The next packet, waiting at most timeout ms; null if none came.
	 */
	@SuppressWarnings("unchecked")
	public <P extends Packet> P nextResult(long timeout) {
		try {
			return (P) queue.poll(timeout, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return null;
		}
	}

	/**
	 * The next packet within the connection's reply timeout; the collector is cancelled then.
	 * Throws NoResponseException when none came and XMPPErrorException for an error reply.
	 */
	public <P extends Packet> P nextResultOrThrow()
			throws SmackException.NoResponseException, XMPPException.XMPPErrorException {
		P result = nextResult(connection.getPacketReplyTimeout());
		cancel();
		if (result == null) {
			throw new SmackException.NoResponseException();
		}
		if (result.getError() != null && (!(result instanceof IQ) || ((IQ) result).getType() == IQ.Type.ERROR)) {
			throw new XMPPException.XMPPErrorException(result.getError());
		}
		return result;
	}

	public void cancel() {
		connection.removePacketCollector(this);
	}
}
