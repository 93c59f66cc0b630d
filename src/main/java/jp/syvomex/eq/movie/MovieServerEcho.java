/*
 * Serves one request from an accepted socket by sending back an AES-decrypted video, read either
 * from a local media directory or from a remote download host. run calls execute, which calls
 * readLines to read a single request chunk and pass it to reply, and then always closes the
 * socket. reply parses the method, file name, st flag and optional Range header, picks a key,
 * opens the source and works out the decrypted size. It then writes a 200 or 206 header and pipes
 * decrypted bytes, trimmed to the requested range. The two keys are set once in the constructor
 * and read only by reply.
 */
package jp.syvomex.eq.movie;

import android.os.Environment;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.SequenceInputStream;
import java.net.Socket;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import jp.syvomex.eq.tool.ServerUrl;


public class MovieServerEcho implements Runnable {
    private static String TAG = "Echo";

    /**
     * Key for local files, chosen when the request's st flag is 0.
     */
    private byte[] fldcKey = null;
    /**
     * Key for data from the download host; it is also used when a local file is missing and the
     * request falls back to the host.
     */
    private byte[] stdcKey = null;
    private Socket socket = null;

    /**
     * fname is not stored; the socket is closed by execute once the request is handled.
     */
    public MovieServerEcho(Socket paramSocket, String fname, byte[] fn1, byte[] fn2) {
        this.socket = paramSocket;
        fldcKey = fn1;
        stdcKey = fn2;
    }

    public void run() {
        try {
            execute();
        } catch (IOException ex) {
        }
    }

    /**
     * The finally block closes the socket whether readLines returns or throws.
     */
    private void execute() throws IOException {
        try {
            readLines();
        } catch (IOException e) {
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
    }

    private void readLines() throws IOException {
        // The request is taken from a single read of at most 10240 bytes, so any header text
        // arriving after that first read is not parsed.
        byte[] byteLine = new byte[10240];
        InputStream sockIn = null;
        int rdlen = 0;
        try {
            sockIn = socket.getInputStream();

            rdlen = sockIn.read(byteLine);
            // An empty read or end of stream throws, and the catch below swallows it, so no reply
            // is sent.
            if (rdlen <= 0) throw new IOException();
            String line = new String(byteLine, 0, rdlen, "UTF8");
            // Only the exact text "exit" skips the reply.
            if (!line.equals("exit")) {
                reply(line);
            }
        } catch (IOException e) {
        } finally {
            if (sockIn != null) {
                sockIn.close();
            }
        }
    }

    private static boolean isInsideDirectory(File dir, File file) throws IOException {
        // Appending the separator stops a sibling such as ".../mo2/x" from matching the prefix
        // ".../mo". Canonical paths resolve "..", so ".../mo/../x" becomes ".../x" and fails the
        // check.
        String base = dir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }

    public void reply(String request) throws IOException {
        final String DOWNLOAD_HOST = "media-cdn.example";
        int st = 1;
        int id = 0;
        InputStream dataIn = null;
        FileInputStream fileIn = null;
        CipherInputStream cin = null;
        ByteArrayOutputStream cacheStreamOut = null;
        ByteArrayInputStream cacheStreamIn = null;
        SequenceInputStream dataStream = null;
        OutputStream dataStreamOut = null;
        int debugcount = 0;
        Socket sockData = null;
        OutputStream out = null;
        long filesize = 0;

        try {
            Log.v(TAG, request);
            // Example: "GET /a.mp4?st=0 HTTP/1.1" gives method "GET", url "a.mp4?st=0", filename
            // "a.mp4" and querystring "st=0".
            String method = request.substring(0, request.indexOf(" "));
            id = request.indexOf("/") + 1;
            int idend = request.indexOf(" ", id);
            String url = request.substring(id, idend);
            id = url.indexOf("?");
            String filename = url.substring(0, id);
            String querystring = url.substring(id + 1);
            for (String s : querystring.split("&")) {
                id = s.indexOf("=");
                String k = s.substring(0, id);
                String v = s.substring(id + 1);
                // st starts at 1; an st parameter with any value other than "1" sets it to 0, and
                // a later st parameter overrides an earlier one.
                if (k.equals("st")) {
                    st = 0;
                    if (v.equals("1")) st = 1;
                }
            }


            // The value 13 is the length of "Range: bytes=". Example: "Range: bytes=100-199" gives
            // start "100" and end "199", while "bytes=100-" gives end "".
            int range_st = request.indexOf("Range: bytes=");
            int range_ed = -1;
            if (range_st > 0) {
                range_ed = request.indexOf("-", range_st);
            }
            String start = null;
            String end = null;
            if (range_st > 0 && range_ed > 0) {
                start = request.substring(range_st + 13, range_ed);
            }

            if (start != null) {
                // The end text runs to the next newline and is trimmed, which drops a trailing
                // carriage return.
                end = request.substring(range_ed + 1, request.indexOf("\n", range_ed + 1)).trim();
            }

            Cipher ciphc = null;
            try {
                String baseDir = Environment.getExternalStorageDirectory().toString() + "/.AndroidFiles/mo/";
                String strFilepath = baseDir + filename;

                byte[] byteKey;
                if (st > 0) {
                    byteKey = stdcKey;
                } else {
                    byteKey = fldcKey;
                }
                SecretKeySpec skeySpec = new SecretKeySpec(byteKey, "AES");
                ciphc = Cipher.getInstance("AES");

                // The key is set before it is known whether the local file exists, so the fallback
                // below must re-initialise the cipher with the stream key.
                ciphc.init(Cipher.DECRYPT_MODE, skeySpec);
                byte[] byteLine = new byte[1024];
                File file = null;
                Map<String, String> headers = null;
                int rdlen = 0;

                // fall back to the download host when the local file is missing
                if (st == 0) {
                    file = new File(strFilepath);
                    if (!isInsideDirectory(new File(baseDir), file)) {
                        throw new IOException("File outside media directory: " + filename);
                    }
                    // A missing or unreadable local file switches the request to the download
                    // host.
                    if (file.exists() == false || file.canRead() == false) {
                        st = 1;
                        // the download host's data is under the stream key
                        ciphc.init(Cipher.DECRYPT_MODE, new SecretKeySpec(stdcKey, "AES"));
                    }
                }
                if (st > 0) {
                    cacheStreamOut = new ByteArrayOutputStream();
                    // the download host as routed by the setting (ServerUrl.route)
                    java.net.URI routed = java.net.URI.create(ServerUrl.route("http://" + DOWNLOAD_HOST + ":80/"));
                    // The routed path loses its last character, so a path of "/" gives an empty
                    // prefix and the request line "GET /a.mp4 HTTP/1.1".
                    String pathPrefix = routed.getPath().substring(0, routed.getPath().length() - 1);
                    // A port of -1 means the routed URI names none, so 80 is used.
                    sockData = new Socket(routed.getHost(), routed.getPort() == -1 ? 80 : routed.getPort());
                    dataIn = sockData.getInputStream();
                    dataStreamOut = sockData.getOutputStream();

                    dataStreamOut.write(("GET " + pathPrefix + "/" + filename + " HTTP/1.1\r\n").getBytes());
                    // The Host header always names the fixed download host, even when the route
                    // points elsewhere.
                    dataStreamOut.write(("Host: " + DOWNLOAD_HOST + "\r\n").getBytes());

                    if (start != null && end != null) {
                        // request from the start of the cipher block containing the requested offset
                        int s = Integer.parseInt(start);
                        int csize = 16;
                        // Example: start 100 gives s_pre 96, and the range is left open-ended past
                        // any real file size.
                        int s_pre = s - (s % csize);
                        dataStreamOut.write(("Range: bytes=" + s_pre + "-" + 1000000000000L + "\r\n").getBytes());
                    }
                    // Asking the host to close the connection lets end of stream mark the end of
                    // the body.
                    dataStreamOut.write("Connection: Close\r\n".getBytes());
                    dataStreamOut.write("\r\n".getBytes());
                    dataStreamOut.flush();
                    headers = new java.util.TreeMap<>(String.CASE_INSENSITIVE_ORDER); // header names are case-insensitive
                    int len = 0;
                    int statusCode = 0;

                    StringBuilder builder = new StringBuilder();
                    boolean h_line = true;
                    // read the response header; body bytes received with it are kept in the cache
                    headerLoop:
                    while ((len = dataIn.read(byteLine)) != -1) {
                        int i = 0;
                        for (i = 0; i < len; ++i) {
                            builder.append((char) byteLine[i]);
                            if (byteLine[i] == 0x0A) {
                                String line = builder.toString().trim();
                                if (line.length() == 0) {
                                    h_line = false;
                                    ++i;
                                    break;
                                }
                                // Only the first status line is parsed; a status outside 2xx stops
                                // reading at once.
                                if (statusCode == 0 && line.startsWith("HTTP/1.")) {
                                    int o = line.indexOf(" ") + 1;
                                    if (o == 0) break headerLoop;
                                    int o2 = line.indexOf(" ", o);
                                    String statusCodeString = "";
                                    if (o2 > 0) {
                                        statusCodeString = line.substring(o, o2);
                                    } else {
                                        statusCodeString = line.substring(o);
                                    }

                                    statusCode = Integer.parseInt(statusCodeString);
                                    if (statusCode < 200 || statusCode >= 300) break headerLoop;
                                } else {
                                    // Header lines are split at ": " into the case-insensitive
                                    // map; a repeated name keeps its last value.
                                    int wi = line.indexOf(": ");
                                    if (wi > 0) {
                                        headers.put(line.substring(0, wi), line.substring(wi + 2));
                                    }
                                }
                                builder = new StringBuilder();
                            }
                        }
                        // The buffer ran out while still inside the header, so another read is
                        // needed.
                        if (h_line) continue;
                        if (i < len) {
                            cacheStreamOut.write(byteLine, i, len - i);
                            cacheStreamOut.flush();
                        }
                        break;
                    }
                    // statusCode stays 0 if the stream ends before any status line, which also
                    // throws here.
                    if (statusCode < 200 || statusCode >= 300) {
                        throw new IOException("Download host status: " + statusCode);
                    }
                    filesize = 0;
                    // A metadata header giving the decrypted size is preferred. Content-Length is
                    // the length of the returned body, which for a ranged request covers only that
                    // range.
                    if (headers.containsKey("x-amz-meta-dec-filesize")) {
                        filesize = Long.parseLong(headers.get("x-amz-meta-dec-filesize"));
                    } else if (headers.containsKey("Content-Length")) {
                        filesize = Long.parseLong(headers.get("Content-Length"));
                    }
                    cacheStreamIn = new ByteArrayInputStream(cacheStreamOut.toByteArray());
                    // The body bytes cached during header reading are replayed before the rest of
                    // the socket stream.
                    dataStream = new SequenceInputStream(cacheStreamIn, dataIn);
                } else {
                    // decrypted size: offset of the last cipher block plus its decrypted length
                    long lastBlock = file.length() - 16;
                    fileIn = new FileInputStream(file);
                    fileIn.skip(lastBlock);
                    cin = new CipherInputStream(fileIn, ciphc);
                    rdlen = cin.read(byteLine);
                    filesize = lastBlock + (rdlen < 0 ? 0 : rdlen);
                    cin.close();
                    fileIn.close();
                }

                out = socket.getOutputStream();

                // A 206 response is sent only when the Range header yields both a start and an end
                // string.
                if (start != null && end != null) {
                    out.write("HTTP/1.0 206 Partial Content\r\n".getBytes());
                    out.write("Accept-Ranges: bytes\r\n".getBytes());
                    // Example with filesize 1000: "100-199" gives "bytes 100-199/1000" and length
                    // 100; "100-" gives "bytes 100-999/1000" and length 900.
                    if (start.length() > 0 && (end.length() > 0 && Integer.parseInt(end) >= 0)) {
                        out.write(("Content-Range: bytes " + start + "-" + end + "/" + filesize + "\r\n").getBytes());
                        out.write(("Content-Length: " + (Integer.parseInt(end) - Integer.parseInt(start) + 1) + "\r\n").getBytes());
                    } else if (start.length() > 0) {
                        out.write(("Content-Range: bytes " + start + "-" + (filesize - 1) + "/" + filesize + "\r\n").getBytes());
                        out.write(("Content-Length: " + (filesize - Integer.parseInt(start)) + "\r\n").getBytes());
                    }
                } else {
                    out.write("HTTP/1.0 200 OK\r\n".getBytes());
                    out.write(("Content-Length: " + filesize + "\r\n").getBytes());
                }

                out.write("Content-type: video/mp4\r\n".getBytes());
                out.write("Connection: close\r\n".getBytes());
                out.write("\r\n".getBytes());
                out.flush();

                // A HEAD request receives only the header.
                if (method.equals("HEAD") == false) {
                    // bytes to drop from the first decrypted block to reach the requested offset
                    int range_mina = 0;
                    if (st > 0) {
                        // cs is the offset where the host's data actually starts. Example: start
                        // 100 gives c2 96; if the host sent from 0, 96 bytes are skipped. ocpre is
                        // 4 and oc_1 is 0, since c - c2 is always below 16. Without a
                        // Content-Range header no skipping happens, and range_mina stays 0.
                        if (start != null && headers.containsKey("Content-Range")) {
                            String crange = headers.get("Content-Range");
                            int cr = crange.indexOf("bytes ");
                            if (cr >= 0) {
                                int cs = Integer.parseInt(crange.substring(cr + 6, crange.indexOf("-", cr + 7)));
                                int c = Integer.parseInt(start);
                                int c2 = c - c % 16;
                                if (cs < c2) {
                                    int oc = c2 - cs;
                                    dataStream.skip(oc);
                                }
                                int ocpre = ((c - c2) % 16);
                                int oc_1 = (c - c2) - ocpre;
                                if (oc_1 > 0) {
                                    dataStream.skip(oc_1);
                                }
                                range_mina = ocpre;
                            }
                        }
                        // The cipher initialised earlier is reused, so decryption starts at the
                        // 16-byte boundary the stream was aligned to.
                        cin = new CipherInputStream(dataStream, ciphc);
                    } else {
                        fileIn = new FileInputStream(file);

                        // Local files are aligned the same way: a start of 100 skips 96 encrypted
                        // bytes and leaves 4 decrypted bytes to drop.
                        if (start != null) {
                            long range_pos = Long.parseLong(start);
                            range_mina = (int) (range_pos % 16);
                            long range_ed2 = range_pos - range_mina;
                            if (range_ed2 > 0) {
                                fileIn.skip(range_ed2);
                            }
                        }
                        cin = new CipherInputStream(fileIn, ciphc);
                    }

                    // bytes still to send for an explicit range end, -1 when unbounded
                    long remain = -1;
                    if (start != null && end != null && start.length() > 0 && end.length() > 0) {
                        // Example: "100-199" leaves 100 bytes to send; for an open end remain
                        // stays -1 and the loop runs until end of stream.
                        remain = Long.parseLong(end) - Long.parseLong(start) + 1;
                    }
                    debugcount = 0;
                    // Only the first chunk is offset by range_mina, and each chunk is capped by
                    // remain so that the response stops exactly at the requested end.
                    while (remain != 0 && (rdlen = cin.read(byteLine)) != -1) {
                        int wlen = rdlen - range_mina;
                        if (remain >= 0 && wlen > remain) wlen = (int) remain;
                        debugcount += wlen;
                        out.write(byteLine, range_mina, wlen);
                        if (remain > 0) remain -= wlen;
                        range_mina = 0;
                    }
                    out.flush();
                }

            } catch (InvalidKeyException e) {
                Log.v(TAG, "InvalidKeyException:" + e.toString());

            } catch (NoSuchAlgorithmException e) {
                Log.v(TAG, "NoSuchAlgorithmException:" + e.toString());
            } catch (NoSuchPaddingException e) {
                Log.v(TAG, "NoSuchPaddingException:" + e.toString());
            } catch (IOException e) {
                Log.v(TAG, "IOException:" + e.toString() + ":" + debugcount);
            }

        } finally {
            // Every stream and the outbound socket are closed here whether or not the reply
            // finished.
            if (dataStreamOut != null) dataStreamOut.close();
            if (dataIn != null) dataIn.close();
            if (sockData != null) sockData.close();
            if (cin != null) cin.close();
            if (fileIn != null) fileIn.close();
            if (out != null) out.close();
            if (cacheStreamOut != null) cacheStreamOut.close();
            if (cacheStreamIn != null) cacheStreamIn.close();
            if (dataStream != null) dataStream.close();
        }
    }
}
