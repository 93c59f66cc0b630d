/*
 * Keeps one live room's chat connection open: it asks the live server for the chat server's
 * address, opens a WebSocket to that room and passes every incoming message to the owning
 * LiveViewActivity as a string. The constructor connects at once, and the address in ip is fetched
 * only on the first open, so later reconnects go back to the same chat server. When the link drops
 * while the activity is still showing, a background thread tries again after waits of 1, 5 and 10
 * s, and then either calls checkEnd or shows the error alert. Once connected, pings go out every
 * 10 s on pingHandler until close() clears them.
 */
package jp.syvomex.eq.live;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketAdapter;
import com.neovisionaries.ws.client.WebSocketException;
import com.neovisionaries.ws.client.WebSocketFactory;
import com.neovisionaries.ws.client.WebSocketFrame;
import com.neovisionaries.ws.client.WebSocketState;

import java.util.List;
import java.util.Map;

import jp.syvomex.eq.activity.LiveViewActivity;
import jp.syvomex.eq.tool.MyNetworkState;
import jp.syvomex.eq.tool.ServerUrl;
import jp.syvomex.eq.util.SendSocket;

public class MyWebSocket {
    /**
     * Connection timeout in milliseconds (30,000 ms), so a single connect attempt can block for up
     * to 30 s.
     */
    private static final int TIMEOUT = 30 * 1000;
    private static final String TAG = "MyWebSocket";
    private static final String CHARSET = "UTF-8";

    private Activity act;
    private Context context;
    private WebSocket ws;
    private MyNetworkState netState;
    private SendSocket ss = null;

    private String ip;
    /**
     * Key of the live room; it is sent as k to the live server and forms the /live/ path on the
     * chat server.
     */
    private long mKey;
    private long userId;
    private boolean isHost;

    private Handler mHandler;
    /**
     * Runs the ping loop on the thread that built this object; close() and each new connection
     * clear what is queued on it.
     */
    private Handler pingHandler;
    public MyWebSocket(Activity act, long mKey, long userId, boolean isHost) {
        this.act = act;
        this.context = act.getApplicationContext();
        this.netState = new MyNetworkState();
        this.ss = new SendSocket(this.context);

        this.mKey = mKey;
        this.userId = userId;
        this.isHost = isHost;
        this.mHandler = new Handler();
        this.pingHandler = new Handler();

        open(mKey, userId);
    }

    /**
     * Joins the live's viewers on the live server (LIVE_START_VIEW), which answers with the chat
     * server's address ("ip", host:port), then connects to the live's room there. A failure is
     * logged; the socket then stays closed.
     */
    public void open(long mKey, long userId) {
        try {
            // Only the first successful lookup fills ip, so reconnect attempts skip the
            // live-server request and reuse the same host:port.
            if (ip == null) {
                // h is 1 for the host and 0 for a viewer.
                ip = ss.getJSON(ServerUrl.LIVE_START_VIEW + "?k=" + mKey + "&u=" + userId + "&h=" + (isHost ? 1 : 0)).getString("ip");
            }
            // connect() blocks until the handshake succeeds or fails, so open runs network work on
            // its calling thread; on failure ws keeps its earlier socket object.
            ws = new WebSocketFactory().setConnectionTimeout(TIMEOUT)
                    .createSocket("ws://" + ip + "/live/" + mKey + "?u=" + userId)
                    .addListener(new SockListener())
                    .connect();
        } catch (Exception e) {
            Log.e(TAG, "open: " + e);
        }
    }

    /**
     * After a failed open, ws may still hold the earlier closed socket, so this checks the socket
     * state and not just null.
     */
    public boolean isOpen() {
        return ws != null && ws.isOpen();
    }

    public void sendText(String text) {
        if (ws != null && text != null) {
            // The text goes out as a binary frame of its bytes, the same way sendBinary data does.
            ws.sendBinary(text.getBytes());
        }
    }
    public void sendBinary(byte[] data) {
        if (ws != null && data != null) {
            ws.sendBinary(data);
        }
    }
    public void sendFrame(WebSocketFrame frame) {
        if (ws != null && frame != null) {
            ws.sendFrame(frame);
        }
    }

    public void close() {
        // Pending pings are dropped before disconnecting so the loop stops sending to a closed
        // socket.
        pingHandler.removeCallbacksAndMessages(null);
        if (ws != null && ws.isOpen()) ws.disconnect();
    }

    class SockListener extends WebSocketAdapter {
        @Override public void onTextMessage(WebSocket websocket, String text) throws Exception { ((LiveViewActivity) act).receiveMessage(text); Log.d(TAG, "[Received Text] " + text); }
        @Override public void onBinaryMessage(WebSocket websocket, byte[] binary) throws Exception {
            Log.d(TAG, "[Received Binary]");
            // Binary frames are read as UTF-8 JSON text so that both frame kinds reach
            // receiveMessage as strings.
            String jsonText = new String(binary, CHARSET);
            ((LiveViewActivity) act).receiveMessage(jsonText);
        }

        @Override
        public void onDisconnected(WebSocket websocket, WebSocketFrame serverCloseFrame, WebSocketFrame clientCloseFrame, boolean closedByServer) throws Exception {
            Log.i(TAG, "disconnected");

            // No reconnect when the activity is gone, finishing or pausing.
            if (act == null || act.isFinishing() || ((LiveViewActivity) act).isPausing()) return;

            ((LiveViewActivity) act).pause(false);
            // Retries happen only while the device reports a network connection; with none, the
            // alert is shown at once.
            if (netState.isConnected(context)) {
                (new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Waits before each of the three attempts, giving about 16 s of waiting in
                        // total plus up to 30 s per connect attempt.
                        int[] waiting = new int[]{1000, 5000, 10000};
                        for (int i = 0; i < waiting.length; i++) {
                            try {
                                Thread.sleep(waiting[i]);
                            }
                            catch (InterruptedException e) {}
                            try {
                                // open logs its own failures, so success is judged by isOpen()
                                // below and not by an exception.
                                open(mKey, userId);
                            }
                            catch (Exception e) {
                                Log.e(TAG, "ConnectError: " + e.toString() + ": " + e.getMessage());
                            }
                            Log.d(TAG, "isOpen: " + isOpen());
                            // On the first success the activity checks whether the live has ended;
                            // only after all three attempts fail does it get the error alert.
                            if (isOpen()) {
                                ((LiveViewActivity) act).checkEnd();
                                return;
                            }
                        }
                        ((LiveViewActivity) act).alertWebSockError();
                    }
                })).start();
            } else {
                ((LiveViewActivity) act).alertWebSockError();
            }
        }

        @Override
        public void onError(WebSocket websocket, WebSocketException cause) throws Exception {
            Log.e(TAG, "[onError]" + cause.getMessage());
        }
        @Override
        public void onUnexpectedError(WebSocket websocket, WebSocketException cause) throws Exception {
            Log.e(TAG, "[onUnexpectedError]" + cause.getMessage());
        }
        @Override
        public void onConnected(WebSocket websocket, Map<String, List<String>> headers) throws Exception {
            Log.i(TAG, "connected");
            // Sends the first ping at once, then reposts itself every 10 s, reading ws on each
            // run. A reconnect replaces the loop of the socket before.
            pingHandler.removeCallbacksAndMessages(null);
            pingHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Pings whatever socket ws holds when the task runs, which after a reconnect
                    // is the new one.
                    ws.sendPing();
                    pingHandler.postDelayed(this, 10 * 1000);
                }
            });
        }

        @Override public void onCloseFrame(WebSocket websocket, WebSocketFrame frame) throws Exception {}
        @Override public void onFrame(WebSocket websocket, WebSocketFrame frame) throws Exception { Log.d(TAG, "[Received Frame]");}
        @Override public void onFrameError(WebSocket websocket, WebSocketException cause, WebSocketFrame frame) throws Exception {}
        @Override public void onTextFrame(WebSocket websocket, WebSocketFrame frame) throws Exception {}
        @Override public void onBinaryFrame(WebSocket websocket, WebSocketFrame frame) throws Exception {}
        @Override public void onContinuationFrame(WebSocket websocket, WebSocketFrame frame) throws Exception {}
        @Override public void onPingFrame(WebSocket websocket, WebSocketFrame frame) throws Exception {}
        @Override public void onPongFrame(WebSocket websocket, WebSocketFrame frame) throws Exception {}

        @Override public void onTextMessageError(WebSocket websocket, WebSocketException cause, byte[] data) throws Exception {}
        @Override public void onMessageDecompressionError(WebSocket websocket, WebSocketException cause, byte[] compressed) throws Exception {}
        @Override public void onMessageError(WebSocket websocket, WebSocketException cause, List<WebSocketFrame> frames) throws Exception {}

        @Override public void onSendError(WebSocket websocket, WebSocketException cause, WebSocketFrame frame) throws Exception {}
        @Override public void onSendingFrame(WebSocket websocket, WebSocketFrame frame) throws Exception {}
        @Override public void onSendingHandshake(WebSocket websocket, String requestLine, List<String[]> headers) throws Exception {}

        @Override public void onFrameSent(WebSocket websocket, WebSocketFrame frame) throws Exception {}
        @Override public void onFrameUnsent(WebSocket websocket, WebSocketFrame frame) throws Exception {}

        /**
         * Failed handshakes are only logged here; open's own catch also logs them and leaves the
         * socket closed.
         */
        @Override public void onConnectError(WebSocket websocket, WebSocketException cause) throws Exception { Log.e(TAG, "onConnectError:" + cause.getMessage()); }
        @Override public void onStateChanged(WebSocket websocket, WebSocketState newState) throws Exception {}
        @Override public void handleCallbackError(WebSocket websocket, Throwable cause) throws Exception {}
    }
}
