/*
 * Stand-in server part (see LiveEndpoints): the live chat, a WebSocket server on loopback
 * (Java-WebSocket). A viewer joins the room of a live at /live/<key>; each message it sends goes
 * on to the other viewers in that room, as it came (text or binary). It starts on the first
 * address() asked for, on a free port.
 */
package server;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

public class LiveChatServer {

	private WebSocketServer ws;

	/** host:port of the chat, started if it was not. */
	public synchronized String address() throws InterruptedException {
		if (ws == null) {
			CountDownLatch started = new CountDownLatch(1);
			ws = new Rooms(started);
			ws.setDaemon(true);
			ws.setReuseAddr(true);
			ws.start();
			if (!started.await(10, TimeUnit.SECONDS)) {
				throw new IllegalStateException("chat server did not start");
			}
		}
		return "127.0.0.1:" + ws.getPort();
	}

	public synchronized void stop() throws InterruptedException {
		if (ws != null) {
			ws.stop(1000);
			ws = null;
		}
	}

	/** Drops every connection (the viewers then reconnect), keeping the server up. */
	public synchronized void dropAll() {
		if (ws != null) {
			for (WebSocket c : ws.getConnections()) {
				c.closeConnection(1001, "dropped");
			}
		}
	}

	private static class Rooms extends WebSocketServer {
		private final CountDownLatch started;

		Rooms(CountDownLatch started) {
			super(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
			this.started = started;
		}

		@Override
		public void onOpen(WebSocket conn, ClientHandshake handshake) {
			String path = handshake.getResourceDescriptor();
			int q = path.indexOf('?');
			conn.setAttachment(q < 0 ? path : path.substring(0, q));
		}

		private void relay(WebSocket from, Object message) {
			for (WebSocket c : getConnections()) {
				if (c != from && c.isOpen() && from.getAttachment().equals(c.getAttachment())) {
					if (message instanceof String) {
						c.send((String) message);
					} else {
						c.send(((ByteBuffer) message).duplicate());
					}
				}
			}
		}

		@Override
		public void onMessage(WebSocket conn, String message) {
			relay(conn, message);
		}

		@Override
		public void onMessage(WebSocket conn, ByteBuffer message) {
			relay(conn, message);
		}

		@Override
		public void onClose(WebSocket conn, int code, String reason, boolean remote) {
		}

		@Override
		public void onError(WebSocket conn, Exception ex) {
		}

		@Override
		public void onStart() {
			started.countDown();
		}
	}
}
