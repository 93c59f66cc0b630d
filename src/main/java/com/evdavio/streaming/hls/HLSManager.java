/*
 * Turns H.264 NAL units and AAC frames into MPEG-TS packets, groups them into segments, and
 * uploads the segments and HLS playlists to S3 on a background handler thread; the same packets
 * can also go to one local file. sendH264Packet and sendAACPacket build TS and PES headers into
 * reusable scratch buffers and pass the bytes to sendPacket. Under the synchronizer lock,
 * sendPacket decides where a segment ends, swaps segment buffers and queues uploads. start must
 * run after setAmazonS3Client and before any packet, so that the upload handler exists. stop
 * uploads the last segment, then the live playlist with an end tag, then a full index playlist.
 */
package com.evdavio.streaming.hls;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.PutObjectRequest;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import jp.syvomex.eq.tool.ServerUrl;

/**
 * Holds the state of one streaming session: the time origin, the current segment buffer, a
 * three-slot ring of finished segments and the pause bookkeeping. sendPacket and stop share that
 * state under synchronizer.
 */
public class HLSManager {

    public static final String M3U8_CONTENT_TYPE = "application/vnd.apple.mpegurl";
    public static final String TS_CONTENT_TYPE = "video/MP2T";
    public static final int FRAME_RATE = 15;
    /**
     * Static, so when start turns it off because no S3 client was set, it stays off for every
     * later instance as well.
     */
    public static boolean isRecordServer = true;
    /**
     * When true, sendPacket also writes every packet to a single file on external storage, opened
     * at the first segment boundary.
     */
    public static boolean isRecordFile = false;
    /**
     * The bucket is named after the host that the players read the playlists from
     * (ServerUrl.getLiveMovieUrl), as a bucket served as a web site is.
     */
    public static String bucketName = "live.video-service.example";

    private static final int MAX_STREAM_LIST_SIZE = 3;
    /**
     * A key frame cuts a new segment only once the current one has lasted this many seconds after
     * rounding, so 1.6 s already counts as 2 and cuts.
     */
    private static final int MIN_DURATION = 2;
    /**
     * Size of the array that createPESHeader returns, which ends with a 5-byte PTS; 8 of these
     * bytes follow the PES length field.
     */
    private static final int PES_HEADER_LENGTH = 14;
    /**
     * Written, followed by pmtPacket, at the head of every segment buffer and of the local file,
     * so that each segment can be played on its own.
     */
    private static final byte[] patPacket = asByteArray("474000100000b00d0001c100000001efff3690e23dffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffff");
    private static final byte[] pmtPacket = asByteArray("474fff100002b0170001c10000e100f0001be100f0000fe101f0002f44b99bffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffff");
    /**
     * Placed in front of every video frame's data, after the PES header.
     */
    private static final byte[] audPacket = asByteArray("0000000109f0");
    /**
     * Ends just before the target-duration value, so callers append the number and the
     * media-sequence line straight after it.
     */
    private static final byte[] M3U8_HEADER = "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-ALLOW-CACHE:NO\n#EXT-X-TARGETDURATION:".getBytes();
    public final String TAG = "HLSManager";
    /**
     * Starting capacity of a new segment buffer; the index playlist buffer gets a quarter of it.
     */
    private final int DEFAULT_SIZE = 512 * 1024;
    private AmazonS3Client amazonS3Client;
    private Context context;
    /**
     * Scratch buffers for one frame's packets, grown to packNum * 188 bytes when a frame needs
     * more and reused on every call, so their contents hold only until the next call.
     */
    private byte[] aacBuf = new byte[1300];
    private byte[] h264Buf = new byte[1300];
    /**
     * Upload folder: the current milliseconds with their digits reversed; a value of 12345 would
     * give "54321".
     */
    private String dir = new StringBuilder().append(System.currentTimeMillis()).reverse().toString();
    private String streamingM3U8 = dir + "/streaming.m3u8";
    private String indexM3U8 = dir + "/index.m3u8";
    /**
     * Ring of the last three finished segments: segment number n lives in slot (n - 1) % 3 of both
     * this array and targetdurations.
     */
    private String[] fileNames = new String[3];
    private int[] targetdurations = new int[3];
    /**
     * Rounded duration of every finished segment in order; only stop reads it, to build
     * index.m3u8.
     */
    private List<Integer> targetdurationList = new ArrayList<Integer>();
    /**
     * Segment buffers come back here once PutS3 has uploaded them; stop also borrows one from here
     * for the index playlist, which is not returned.
     */
    private LinkedBlockingQueue<TSStream> tsStreamPool = new LinkedBlockingQueue<TSStream>();
    private LinkedBlockingQueue<TSStream> m3u8StreamPool = new LinkedBlockingQueue<TSStream>();

    private FileOutputStream tsFileOut;

    /**
     * Largest segment duration seen so far, used as the index playlist's target duration; the live
     * playlist uses the largest of the three ring slots instead.
     */
    private int maxTargetduration;
    /**
     * Start-code-prefixed parameter sets inserted after the AUD at each segment start. They are
     * taken from a type-7 NAL or built from sps and pps.
     */
    private byte[] sps_pps;
    /**
     * Number of segments started so far; segment n is uploaded as the digits of n reversed plus
     * ".ts".
     */
    private int sequenc;

    /**
     * Timeline position, in microseconds, at which the current segment began. Durations divide by
     * 1,000,000 to get seconds, and headers multiply by 9/100 to get 90 kHz ticks.
     */
    private long createTsTime;
    private long lastTsTime;
    private long lastTsTimeAac;
    /**
     * TS continuity counters. Both are reset at each new segment and only their value modulo 16
     * reaches the header.
     */
    private int videoCounter;
    private int audioCounter;
    /**
     * Last video and audio times seen before the current segment began. Audio older than
     * lastFrameTAac is dropped, and the first key frame after a restart is placed one frame after
     * lastFrameT.
     */
    private long lastFrameT;
    private long lastFrameTAac;
    private TSStream tsStream;
    /**
     * While set, sendH264Packet drops every NAL that is not type 5 and sendPacket drops data that
     * is not from a key frame.
     */
    private boolean waitForKeyFrame;

    private String lastFileName;
    private Handler putTsHandler;
    private byte[] sps, pps;

    private boolean isStart;
    private boolean isPause;
    private boolean isStop;
    private long startTime;
    /**
     * Becomes true once any data has been written; sendAACPacket drops audio until then.
     */
    private boolean startFlg;
    /**
     * pause clears both flags. The next audio packet sets aacStarted again, and video is dropped
     * until it does. h264Started is set again only on the first key frame after a restart, a path
     * taken only while waitForKeyFrame is set, and audio is dropped until then.
     */
    private boolean aacStarted = true;
    private boolean h264Started = true;
    private boolean afterRestartFirstKeyFrame = false;
    private boolean afterRestartFirstAACPacket = false;
    /**
     * Microseconds subtracted from every input time, so the output timeline has no gap across a
     * pause.
     */
    private long pausedTime= 0;
    private long videoTime;

    private Object synchronizer = new Object();

    public HLSManager() {
    }

    /**
     * Does nothing if already started. Creates a single handler thread, so uploads run one at a
     * time, in posting order, off the caller's thread.
     */
    public synchronized void start() {
        if (isStart) return;
        isStart = true;
        isStop = false;

        // Server recording stays on only if setAmazonS3Client gave a client before this call.
        if (isRecordServer) {
            isRecordServer = amazonS3Client == null ? false : true;
        }

        if (isRecordServer) {
            HandlerThread putTsHandlerThread = new HandlerThread("putTs");
            putTsHandlerThread.start();
            putTsHandler = new Handler(putTsHandlerThread.getLooper());
        }
    }

    /**
     * Empties the current segment buffer except for PAT/PMT, dropping its unsent packets, and
     * stops the audio and video gates until they restart in order.
     */
    public void pause(){
        synchronized (synchronizer){
            isPause = true;
            //TSストリームをリフレッシュし、強制的にtsファイルを切る
            if(tsStream != null) {
                try {
                    tsStream.clear();
                    tsStream.write(patPacket);
                    tsStream.write(pmtPacket);
                } catch (Exception e) {}
            }
            aacStarted = false;
            h264Started = false;
        }
    }

    /**
     * Only clears the pause flag; the timeline is rejoined in sendH264Packet on the next key
     * frame, which needs waitForKeyFrame set.
     */
    public void restart() {
        synchronized (synchronizer){
            isPause = false;
        }
    }
    public void setWaitForKeyFrame(boolean val) {
        waitForKeyFrame = val;
    }

    /**
     * Closes the last segment with a duration of last video time minus segment start, uploads it
     * if that rounds above 0, and publishes the live playlist with an end tag. It then writes
     * index.m3u8 from every recorded duration, quits the upload thread and closes the local file.
     */
    public synchronized void stop() {
        if (isStop) return;
        isStop = true;
        isStart = false;
        synchronized (synchronizer) {
        try {
            if (isRecordServer) {
                if (sequenc > 0) {
                    // For example, sequenc 4 maps to slot 0.
                    final int index = (sequenc - 1) % 3;
                    targetdurations[index] = Math.round((lastTsTime - createTsTime) / 1000000f);
                    fileNames[index] = lastFileName;

                    targetdurationList.add(targetdurations[index]);

                    if (maxTargetduration < targetdurations[index]) {
                        maxTargetduration = targetdurations[index];
                    }

                    if (targetdurations[index] > 0 && tsStream != null) {
                        putObject(putTsHandler, dir + "/" + lastFileName, tsStream, TS_CONTENT_TYPE);
                    }

                    sendM3U8(true);

                    // Builds the full playlist with media sequence 0, rebuilding names 1, 2, … as
                    // reversed digits (12 gives "21.ts"), skipping zero durations and stopping at
                    // the last segment's name.
                    TSStream indexm3u8stream = tsStreamPool.poll();
                    if (indexm3u8stream == null) {
                        indexm3u8stream = new TSStream(DEFAULT_SIZE / 4);
                    }
                    indexm3u8stream.write(M3U8_HEADER);
                    indexm3u8stream.write((maxTargetduration + "\n#EXT-X-MEDIA-SEQUENCE:" + 0 + "\n").getBytes());

                    int i = 0;
                    for (Integer duration : targetdurationList) {
                        String fileName = new StringBuilder().append(++i).reverse().append(".ts").toString();
                        if (duration > 0) {
                            indexm3u8stream.write(("#EXTINF:" + duration + ",\n").getBytes());
                            indexm3u8stream.write((fileName + "\n").getBytes());
                        }
                        if (fileName.equals(lastFileName)) {
                            break;
                        }
                    }
                    indexm3u8stream.write("#EXT-X-ENDLIST\n".getBytes());
                    putObject(putTsHandler, indexM3U8, indexm3u8stream, M3U8_CONTENT_TYPE);
                }

                // Comes after the last posts, so that on API 18+ quitSafely still runs the queued
                // uploads. The older quit drops pending messages.
                stopHandler();
            }
            if (isRecordFile && tsFileOut != null) {
                tsFileOut.close();
                tsFileOut = null;
            }
        } catch (IOException e) {
            Log.w(TAG, e);
        }
        }
    }

    /**
     * Quits the upload thread's looper and drops the handler, after which putObject does nothing.
     */
    public void stopHandler() {
        // ハンドラを停止する
        if (Build.VERSION.SDK_INT >= 18)
        {
            if(putTsHandler != null) {
                putTsHandler.getLooper().quitSafely();
                putTsHandler = null;
            }
        }
        else
        {
            if(putTsHandler != null) {
                putTsHandler.getLooper().quit();
                putTsHandler = null;
            }
        }
    }

    /**
     * Publishes the rolling playlist of up to three segments, oldest first. With sequenc 5 the
     * media sequence is 2, and slots 2, 0, 1 are read, which hold segments 3, 4 and 5. Slots with
     * no name or a zero duration are left out.
     */
    private void sendM3U8(final boolean last) {
        int num = sequenc - 3;
        if (num < 0) num = 0;

        TSStream m3u8stream = m3u8StreamPool.poll();
        if (m3u8stream == null) {
            m3u8stream = new TSStream(1024);
        }

        try {
            m3u8stream.write(M3U8_HEADER);
            m3u8stream.write((max(targetdurations) + "\n#EXT-X-MEDIA-SEQUENCE:" + num + "\n").getBytes());
            for (int i = 0; i < 3; i++) {
                int index = (sequenc + i) % 3;
                if (fileNames[index] != null && targetdurations[index] != 0) {
                    m3u8stream.write(("#EXTINF:" + targetdurations[index] + ",\n").getBytes());
                    m3u8stream.write((fileNames[index] + "\n").getBytes());
                }
            }
            if (last) {
                m3u8stream.write("#EXT-X-ENDLIST\n".getBytes());
            }
            putObject(putTsHandler, streamingM3U8, m3u8stream, M3U8_CONTENT_TYPE);
        } catch (Exception e) {
            Log.w(TAG, e);
        }
    }

    /**
     * Returns 0 for a null or empty array, otherwise the largest element.
     */
    private static int max(int... data) {
        if (data == null || data.length == 0) {
            return 0;
        }
        int max = data[0];
        for (int i = 1; i < data.length; i++) {
            int tmp = data[i];
            if (tmp > max) {
                max = tmp;
            }
        }
        return max;
    }


    /**
     * Every object goes into the static bucketName; only the content type is set on the metadata.
     */
    public static PutObjectRequest getPutObjectRequest(String objectKey, InputStream stream, String contentType) {

        ObjectMetadata cObjectMetadata = new ObjectMetadata();
        cObjectMetadata.setContentType(contentType);

        return new PutObjectRequest(
                bucketName,          // バケット名
                objectKey,           // オブジェクトキー
                stream,              // アップロードする InputStream
                cObjectMetadata);   // オブジェクトのメタデータ

    }

    /**
     * Without a handler (server recording off, or after stop) nothing is uploaded and the stream
     * is not returned to a pool.
     */
    public void putObject(Handler handler, String objectkey, InputStream stream, String contentType) {
        if (handler == null) return;
        handler.post(new PutS3(objectkey, stream, contentType));
    }

    /**
     * Runs on the upload thread. Whether or not the upload succeeds, it clears the buffer and
     * returns it: segments to tsStreamPool, the live playlist to m3u8StreamPool; the index
     * playlist buffer is dropped. The stream must be a TSStream.
     */
    class PutS3 implements Runnable {
        private String name;
        private String contentType;
        private InputStream inputStream;

        PutS3(String name, InputStream inputStream, String contentType) {
            this.name = name;
            this.inputStream = inputStream;
            this.contentType = contentType;
        }

        @Override
        public void run() {
            try {
                amazonS3Client.putObject(getPutObjectRequest(name, inputStream, contentType));
            } catch (Exception e) {
                Log.w(TAG, e);
            } finally {
                ((TSStream) inputStream).clear();
                if (TS_CONTENT_TYPE.equals(contentType)) {
                    tsStreamPool.offer((TSStream) inputStream);
                } else {
                    if(streamingM3U8.equals(name)) {
                        m3u8StreamPool.offer((TSStream) inputStream);
                    }
                }
            }
        }

    }

    /**
     * Writes one frame's TS packets into the current segment and the local file. When createTs is
     * set it first closes the previous segment: it queues its upload and records its duration in
     * the ring, then publishes the live playlist and opens a fresh buffer. For example, a segment
     * started at 2,000,000 µs and closed at 6,400,000 µs gets 4.4 s, rounded to 4.
     */
    public void sendPacket(byte[] buf, int offset, int length, boolean createTs, boolean isIFrame, boolean videoPacket, long createTsTime) {
        synchronized (synchronizer) {
            try {
                if (isStop || isPause) return;

                if (waitForKeyFrame) {
                    // キーフレーム待ち状態
                    if (!isIFrame) {
                        // キーフレームじゃないからスルー
                        return;
                    } else {
                        // キーフレームだ！
                        waitForKeyFrame = false;
                        // The awaited key frame ends the wait without cutting a segment; the
                        // current segment's start time moves to this frame instead.
                        createTs = false;
                        this.createTsTime = createTsTime;
                        Log.e(TAG, "キーフレームが来ました！");
                    }
                }

                if (createTs) {
                    // Kept before lastTsTime is overwritten, so they mark where the segment just
                    // closed ended.
                    lastFrameT = lastTsTime;
                    lastFrameTAac = lastTsTimeAac;

                    if (isRecordServer) {

                        if (tsStream != null) {
                            putObject(putTsHandler, dir + "/" + lastFileName, tsStream, TS_CONTENT_TYPE);
                        }

                        // With sequenc 0 there is no earlier segment to close.
                        if (sequenc > 0) {
                            final int index = (sequenc - 1) % 3;
                            targetdurations[index] = Math.round((createTsTime - this.createTsTime) / 1000000f);
                            fileNames[index] = lastFileName;

                            targetdurationList.add(targetdurations[index]);

                            if (maxTargetduration < targetdurations[index]) {
                                maxTargetduration = targetdurations[index];
                            }

                            sendM3U8(false);
                        }
                        this.createTsTime = createTsTime;
                        sequenc++;
                        // For example, sequenc 12 gives "21.ts".
                        lastFileName = new StringBuilder().append(sequenc).reverse().append(".ts").toString();

                        tsStream = tsStreamPool.poll();
                        if (tsStream == null) {
                            tsStream = new TSStream(DEFAULT_SIZE);
                        }

                        tsStream.write(patPacket);
                        tsStream.write(pmtPacket);
                    }

                    if (isRecordFile) {
                        // ファイルに書き込み
                        if(tsFileOut == null) {
                            // 第一候補の保存フォルダを取得する
                            String folderPath = Environment.getExternalStorageDirectory().toString();

                            // tsファイル保存
                            tsFileOut = new FileOutputStream(folderPath + "/" + System.currentTimeMillis() + ".ts");
                            tsFileOut.write(patPacket);
                            tsFileOut.write(pmtPacket);
                        }

                    }

                }
                // Records the latest time per media type, which stop and the next boundary use.
                if (videoPacket) {
                    lastTsTime = createTsTime;
                } else {
                    lastTsTimeAac = createTsTime;
                }

                // Data arriving before the first segment buffer exists is not written, and
                // startFlg stays false.
                if (isRecordServer) {
                    if (tsStream != null) {
                        tsStream.write(buf, offset, length);
                        startFlg = true;
                    }
                }

                if (isRecordFile) {
                    // ファイルに書き込み
                    if(tsFileOut != null) {
                        tsFileOut.write(buf, offset, length);
                        startFlg = true;
                    }
                }
            } catch (Exception e) {
                Log.w(TAG, e);
            }
        }
    }


    /**
     * Wraps one AAC frame, read from buf index 0 onward (offset is not used), into 188-byte TS
     * packets with a PES header carrying the PTS. A frame of 100 bytes leaves 70 spare bytes, so
     * the adaptation field is 69 bytes: a 74-byte TS header, 14 PES bytes and 100 data bytes. A
     * 400-byte frame gives packets carrying 170, 184 and 46 bytes.
     */
    public void sendAACPacket(final byte[] buf, final int offset, int bufferLength, long t) throws IOException {
        // Audio is held back until video has been written, and frames under 10 bytes are dropped.
        if (!startFlg || bufferLength < 10) return;

        if(isPause) return;
        if(!aacStarted) aacStarted = true;
        if(!h264Started) return;

        final int fs = 7;
        int packSize = bufferLength + fs + 1;

        long createAACTsTime = t - startTime - pausedTime;
        if(createAACTsTime < 0 ) return;

        // Audio timed before the end of the previous segment's audio is dropped so timestamps
        // never go backwards.
        if (createAACTsTime < lastFrameTAac) {
            Log.e("createAACTsTime", "遡ってるのでスキップします t:" + createAACTsTime + " lastFrameTAac:" + lastFrameTAac);
            return;
        }
        // PESヘッダーサイズ
        int pesOffset = PES_HEADER_LENGTH;
        // packNum is an upper bound on the packets needed; the loop stops as soon as every byte is
        // copied.
        int packNum = bufferLength / 184 + 2;
        int ptr = 0;
        if (aacBuf.length < packNum * 188) aacBuf = new byte[packNum * 188];

        int fillerSize = -1;
        if(bufferLength + pesOffset < 184) {
            fillerSize = 184 - ( bufferLength + pesOffset);
            pesOffset += fillerSize;
            fillerSize -= 1;
        }

        // tsヘッダー格納
        byte[] header = createTSHeader(true, false, audioCounter++, fillerSize, false, createAACTsTime);
        System.arraycopy(header, 0, aacBuf, ptr, header.length);
        ptr += header.length;
        // pesヘッダー格納
        header = createPESHeader(false, packSize, createAACTsTime);
        System.arraycopy(header, 0, aacBuf, ptr, header.length);
        ptr += header.length;

        // AACパケット格納
        int copied = 0;
        for (int i = 0; i < packNum; i++) {
            if(i > 0) {
                // ２発目以降はヘッダーを格納
                int remaining = bufferLength - copied;
                // The last packet pads its adaptation field so the packet is exactly 188 bytes;
                // 183 remaining bytes give an adaptation field with length 0.
                if(remaining < 184)  {
                    pesOffset = 184 - remaining;
                    fillerSize = pesOffset - 1;
                }else{
                    pesOffset = 0;
                    fillerSize = -1;
                }

                header = createTSHeader(false, false, audioCounter++, fillerSize, false, createAACTsTime);
                System.arraycopy(header, 0, aacBuf, ptr, header.length);
                ptr += header.length;
            }

            int length = 184 - pesOffset;
            System.arraycopy(buf, copied, aacBuf, ptr, length);
            ptr += length;
            copied += length;

            if (bufferLength <= copied) {
                break;
            }
        }
        sendPacket(aacBuf, 0, ptr, false, false, false, createAACTsTime);
    }

    /**
     * Wraps one H.264 NAL unit that has a 4-byte start code (its type is read at index 4) into TS
     * packets; data is copied from buf index 0. Type 7 is stored as the parameter sets. Type 5 is
     * a key frame and may start a segment, whose first packet then carries the parameter sets.
     */
    public void sendH264Packet(byte[] buf, int offset, int length, long t) throws IOException {

        if(isPause) return;
        if(!aacStarted) return;

        // Get NAL Type
        int type = buf[4] & 0x1f;

        boolean isKeyFrame = false;
        boolean createTs = false;
        if (waitForKeyFrame) {
            if(type != 5) return;
            afterRestartFirstKeyFrame = true;
        }

        if (type == 7) {
            // sps pps 更新
            if(sps_pps == null) startTime = 0;
            sps_pps = Arrays.copyOfRange(buf, offset, length);
            return;
        } else if (type == 5) {
            isKeyFrame = true;
            // startTime 0 means no origin yet: this key frame becomes time 0 and opens the first
            // segment.
            if(startTime == 0) {
                startTime = t;
                skip = 1;
                createTs = true;
            }
        }

        // The PES length counts the AUD, the frame and the 8 PES bytes after the length field; the
        // parameter sets are added later.
        int packSize = length + audPacket.length + 8;

        long createTsTime = t - startTime - pausedTime;
        if(afterRestartFirstKeyFrame){
            // 停止後の再生時一発目のキーフレーム
            int nextExpectedFrame = 1000000 / FRAME_RATE;
            // Folds the gap into pausedTime so this frame lands one frame period after the last.
            // With lastFrameT 10,000,000 and the frame arriving at 25,000,000, the period is
            // 66,666, pausedTime grows by 14,933,334 and the frame gets 10,066,666.
            pausedTime += (createTsTime - (lastFrameT + nextExpectedFrame));
            createTsTime = lastFrameT + nextExpectedFrame;
            afterRestartFirstKeyFrame = false;
            if(!h264Started) h264Started = true;
            // The segment was rewritten at pause, so this frame carries SPS/PPS and restarts the
            // counters; sendPacket keeps it in the current segment while waiting for a key frame.
            if (isRecordServer) createTs = true;
        }

        if(createTsTime < 0) return;
        videoTime = createTsTime;

        int packNum = length / 184 + 2;
        int ptr = 0;

        if (h264Buf.length < packNum * 188) h264Buf = new byte[packNum * 188];

        // Between forced cuts, a key frame opens a new segment only once the current segment
        // reaches MIN_DURATION.
        if (isKeyFrame && !createTs && isRecordServer) {
            if (Math.round((createTsTime - this.createTsTime) / 1000000f) >= MIN_DURATION) {
                createTs = true;
            }
        }
        // Each segment restarts both continuity counters from 0.
        if (createTs) {
            Log.i("createTsTime", "createTs: " + createTs);
            videoCounter = 0;
            audioCounter = 0;
        }

        // adaptation field (8) + PES header + AUD
        int pesOffset = 8 + PES_HEADER_LENGTH + audPacket.length;

        if (createTs) {
            // Joins sps and pps with 4-byte start codes whose last byte is 1. With a 10-byte SPS
            // and a 4-byte PPS this gives 22 bytes, with the second start code ending at index 17.
            if (sps_pps == null && this.sps != null && this.pps != null) {
                sps_pps = new byte[this.sps.length + this.pps.length + 4 + 4];
                sps_pps[3] = 1;
                sps_pps[7 + this.sps.length] = 1;
                System.arraycopy(this.sps, 0, sps_pps, 4, this.sps.length);
                System.arraycopy(this.pps, 0, sps_pps, 8 + this.sps.length, this.pps.length);
                Log.i(TAG, "sps_pps: " + toHex(sps_pps));
            }
            pesOffset += sps_pps.length;
            packSize += sps_pps.length;
        }

        // 7 is an adaptation field holding just the flags and PCR. For a frame short enough to fit
        // in one packet, the padding is added on top, so a length of 100 with a pesOffset of 28
        // becomes 63.
        int fillerSize = 7;
        if(length + pesOffset < 184) {
            fillerSize = 184 - (length + pesOffset);
            pesOffset += fillerSize;
            fillerSize += 7;
        }

        // tsヘッダー格納
        byte[] header = createTSHeader(true, true, videoCounter++, fillerSize, true, createTsTime);
        System.arraycopy(header, 0, h264Buf, ptr, header.length);
        ptr += header.length;
        // pesヘッダー格納
        // A video PES longer than the 16-bit field allows is given length 0 (unbounded).
        if (packSize > 0xFFFF) packSize = 0;
        header = createPESHeader(true, packSize, createTsTime);
        System.arraycopy(header, 0, h264Buf, ptr, header.length);
        ptr += header.length;
        // 識別子格納
        System.arraycopy(audPacket, 0, h264Buf, ptr, audPacket.length);
        ptr += audPacket.length;
        // spsとppsデータ格納
        if (createTs) {
            System.arraycopy(sps_pps, 0, h264Buf, ptr, sps_pps.length);
            ptr += sps_pps.length;
        }

        int copied = 0;
        // Continuation packets have no PCR and reuse the padding rule of the audio path.
        for (int i = 0; i < packNum; i++) {

            if(i > 0) {
                // ２発目以降はヘッダーを格納
                int remaining = length - copied;
                if(remaining < 184)  {
                    pesOffset = 184 - remaining;
                    fillerSize = pesOffset - 1;
                }else{
                    pesOffset = 0;
                    fillerSize = -1;
                }

                header = createTSHeader(false, true, videoCounter++, fillerSize, false, createTsTime);
                System.arraycopy(header, 0, h264Buf, ptr, header.length);
                ptr += header.length;

            }

            int copyLength = 184 - pesOffset;

            System.arraycopy(buf, copied, h264Buf, ptr, copyLength);
            ptr += copyLength;
            copied += copyLength;

            if (length <= copied) {
                break;
            }
        }

        sendPacket(h264Buf, 0, ptr, createTs, isKeyFrame, true, createTsTime);
    }

    /**
     * Returns 4 + adaptationLength + 1 bytes: -1 gives a plain 4-byte header with no adaptation
     * field, and 0 gives one zero length byte. Byte 2 picks the video or the audio PID, and the
     * continuity counter is counter % 16.
     */
    private static byte[] createTSHeader(boolean payloadUnitStartIndicator, boolean videoPacket, int counter, int adaptationLength, boolean randumAccessIndicator, long pcr) {
        byte[] data = new byte[4 + adaptationLength + 1];
        data[0] = (byte) 0x0047;
        data[1] = (byte) (payloadUnitStartIndicator ? 0x0041 : 0x0001);
        data[2] = (byte) (videoPacket ? 0x0000 : 0x0001);
        data[3] = (byte) ((adaptationLength >= 0 ? 0x0030 : 0x0010) + (counter % 16));
        if (adaptationLength > 0) {
            data[4] = (byte) adaptationLength;
            data[5] = (byte) (randumAccessIndicator ? 0x0010 : 0x0000);
            if (randumAccessIndicator) {
                // Microseconds to 90 kHz ticks. Bytes 6 to 9 hold the base shifted right by one
                // and byte 10's top bit holds the dropped low bit. For example, 1,000,000 µs gives
                // 90,000 ticks, stored as 45,000 with the bit clear.
                pcr = pcr * 9 / 100;
                final boolean flag = pcr % 2 == 1;
                pcr = pcr >> 1;
                data[6] = (byte) (pcr >> 24);
                data[7] = (byte) (pcr >> 16);
                data[8] = (byte) (pcr >> 8);
                data[9] = (byte) pcr;
                data[10] = (byte) (flag ? 0x0080 : 0x0000);
            }
            // Stuffing starts after the PCR bytes when there is one, and runs to the last array
            // index; an adaptation length of exactly 7 with a PCR needs no stuffing.
            int i = randumAccessIndicator ? 6 : 0;
            for (; i < adaptationLength - 1; i++)
                data[i + 6] = (byte) 0x00FF;
        }
        return data;
    }


    /**
     * Writes a start code prefix, stream id (video or audio), the 16-bit length and a PTS-only
     * header. The 33-bit PTS, in 90 kHz ticks, is spread over bytes 9 to 13 with marker bits set.
     */
    private static byte[] createPESHeader(boolean videoPacket, int length, long pts) {
        byte[] data = new byte[PES_HEADER_LENGTH];
        data[2] = (byte) 1;
        data[3] = (byte) (videoPacket ? 0x00E0 : 0x00C0);
        data[4] = (byte) (length >> 8);
        data[5] = (byte) length;
        data[6] = (byte) 0x0080;
        data[7] = (byte) 0x0080;
        data[8] = (byte) 5;
        pts = pts * 9 / 100;
        data[9] = (byte) (0x0021 | ((pts >> 29) & 0x000E));
        data[10] = (byte) (pts >> 22);
        data[11] = (byte) (0x0001 | (pts >> 14));
        data[12] = (byte) (pts >> 7);
        data[13] = (byte) (0x0001 | (pts << 1));
        return data;
    }


    /**
     * Fills the first 7 bytes of packet. The 13-bit aacLength is split as its top 2 bits in byte
     * 3, the next 8 in byte 4 and the low 3 in byte 5; the other bytes are fixed.
     */
    public static void addADTStoPacket(byte[] packet, int aacLength) {
        packet[0] = (byte) 0xFF;
        packet[1] = (byte) 0xF1;
        packet[2] = (byte) 0x50;
        packet[3] = (byte) (0x0040 + (aacLength >> 11));
        packet[4] = (byte) ((aacLength & 0x07ff) >> 3);
        packet[5] = (byte) (((aacLength & 7) << 5) + 0x001F);
        packet[6] = (byte) 0x00FC;
    }

    /**
     * Two hex characters per byte; a trailing odd character is ignored.
     */
    private static byte[] asByteArray(String hex) {

        int len = hex.length() / 2;
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++)
            result[i] = Integer.valueOf(hex.substring(2 * i, 2 * i + 2), 16).byteValue();
        return result;
    }

    /**
     * Lower-case hex, each byte padded to two digits.
     */
    public static String toHex(byte[] bytes) {
        StringBuilder buffer = new StringBuilder(bytes.length * 2);
        String str;
        for (byte aByte : bytes) {
            str = Integer.toHexString(aByte & 0xFF);
            if (str.length() == 1)
                buffer.append('0');
            buffer.append(str);
        }
        return buffer.toString();
    }

    public AmazonS3Client getAmazonS3Client() {
        return amazonS3Client;
    }

    /**
     * With the setting of a replacement server given (ServerUrl.SERVER_SETTING), the client
     * uploads there instead, addressing the bucket in the path.
     */
    public void setAmazonS3Client(AmazonS3Client amazonS3Client) {
        // When the SERVER_SETTING system property is set, it becomes the endpoint and buckets are
        // addressed in the path.
        this.amazonS3Client = amazonS3Client;
        String server = System.getProperty(ServerUrl.SERVER_SETTING);
        if (server != null && amazonS3Client != null) {
            amazonS3Client.setEndpoint(server);
            amazonS3Client.setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build());
        }
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getDir() {
        return dir;
    }

    /**
     * Only the playlist keys are stored here; segment keys are built from dir at each upload.
     */
    public void setDir(String dir) {
        this.dir = dir;
        this.streamingM3U8 = this.dir + "/streaming.m3u8";
        this.indexM3U8 = this.dir + "/index.m3u8";
    }

    public byte[] getSPS() {
        return sps;
    }

    /**
     * SPS and PPS bodies without start codes; they are used only if no type-7 NAL has been seen
     * when a segment opens.
     */
    public void setSPS(byte[] sps) {
        this.sps = sps;
    }

    public byte[] getPPS() {
        return pps;
    }

    public void setPPS(byte[] pps) {
        this.pps = pps;
    }

    int skip;
}
