/*
 * Runs a TCP server bound to loopback on port 8559 in a background thread. Each accepted socket
 * goes to a new MovieServerEcho thread, along with the did and the two key arrays given to the
 * constructor. The volatile runner field acts as the loop's switch: start creates the thread once,
 * and stop clears the field and then connects to the port so a blocked accept returns. Worker
 * threads are tracked in a static list shared by all instances.
 */
package jp.syvomex.eq.movie;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public class MovieServer implements Runnable {
    public static int PORT = 8559;
    private static String TAG = "MovieServer";
    private static List<Thread> threads = new ArrayList<Thread>();
    volatile Thread runner = null;
    Socket socket;
    ServerSocket server;

    private String did = null;
    private byte[] fldcKey = null;
    private byte[] stdcKey = null;

    public MovieServer(String did, byte[] fldcKey, byte[] stdcKey) {
        this.did = did;
        this.fldcKey = fldcKey;
        this.stdcKey = stdcKey;

    }

    public void start() {
        // Calling start again while runner is set does nothing.
        if(runner == null) {
            runner = new Thread(this);
            runner.start();
        }
    }

    @Override
    public void run() {
        Thread me = Thread.currentThread();

        try {
            server = new ServerSocket(PORT, 50, InetAddress.getByName("127.0.0.1"));
            while(me == runner) {
                try {
                    socket = server.accept();

                    // 終わっているスレッドは取り除く
                    for (int i = 0; i < threads.size(); i++) {
                        if (!threads.get(i).isAlive()) {
                            threads.remove(i);
                        }
                    }

                    // 新しくひとつ追加する
                    Thread th = new Thread(new MovieServerEcho(socket, did, fldcKey, stdcKey));
                    threads.add(th);
                    th.start();

                } catch(IOException e) {
                }
            }
        } catch (IOException e) {
            // If the socket cannot be bound, runner is cleared so that start can launch a new
            // thread later.
            if (runner == me) runner = null;
        } finally {
            try {
                if (server != null) server.close();
            } catch (IOException e) {
            }
        }

    }

    public void stop() {
        if (runner == null) return;
        runner = null;

        // 自分自身に接続して accept() の待ちを解除する
        Socket socket = null;
        try {
            // This connection only wakes accept; the socket is still handed to a MovieServerEcho
            // thread before the loop re-checks runner and ends.
            socket = new Socket("127.0.0.1", PORT);
            OutputStream output = socket.getOutputStream();
            output.write("exit".getBytes());
            output.flush();
        } catch (IOException e) {
        } finally {
            try {
                if (socket != null) socket.close();
            } catch (IOException e) {
            }
        }
    }
}
