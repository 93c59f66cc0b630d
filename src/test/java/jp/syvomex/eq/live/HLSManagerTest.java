package jp.syvomex.eq.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.services.s3.AmazonS3Client;
import com.evdavio.streaming.hls.HLSManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

import jp.syvomex.eq.util.ConvertInteger;
import server.Accounts;

/** The broadcaster's job: H.264 and AAC frames in, TS segments and playlists stored where the players read them. */
@RunWith(RobolectricTestRunner.class)
public class HLSManagerTest {

	@Rule
	public LiveServer rule = new LiveServer();

	private static byte[] nal(int type, int size) {
		byte[] b = new byte[size];
		b[3] = 1;
		b[4] = (byte) (0x60 | type);
		for (int i = 5; i < size; i++) b[i] = (byte) i;
		return b;
	}

	@Test
	public void framesBecomeSegmentsAndPlaylistsOfTheLive() throws Exception {
		Accounts.Live live = rule.openLive("hls");
		String dir = ConvertInteger.convert36((int) live.key);
		HLSManager hls = new HLSManager();
		hls.setAmazonS3Client(new AmazonS3Client(new BasicAWSCredentials("key", "secret")));
		hls.setDir(dir);
		hls.start();

		byte[] sps = nal(7, 20);
		hls.sendH264Packet(sps, 0, sps.length, 1_000_000);
		byte[] aac = new byte[200];
		HLSManager.addADTStoPacket(aac, aac.length);
		// 7 s at 15 frames a second, a key frame every second, audio every 64 ms
		for (int f = 0; f < 105; f++) {
			long t = 1_000_000 + f * 1_000_000L / 15;
			byte[] frame = f % 15 == 0 ? nal(5, 3000) : nal(1, 400);
			hls.sendH264Packet(frame, 0, frame.length, t);
			hls.sendAACPacket(aac, 0, aac.length, t);
		}
		hls.stop();
		LiveServer.waitFor(() -> rule.live.movies.containsKey(dir + "/index.m3u8"));

		String index = new String(rule.live.movies.get(dir + "/index.m3u8").data, StandardCharsets.UTF_8);
		assertTrue(index, index.startsWith("#EXTM3U"));
		assertTrue(index, index.contains("#EXTINF:2,\n1.ts\n#EXTINF:2,\n2.ts\n#EXTINF:2,\n3.ts\n"));
		assertTrue(index, index.endsWith("#EXT-X-ENDLIST\n"));
		String streaming = new String(rule.live.movies.get(dir + "/streaming.m3u8").data, StandardCharsets.UTF_8);
		assertTrue(streaming, streaming.contains("#EXT-X-MEDIA-SEQUENCE:1\n") && streaming.endsWith("4.ts\n#EXT-X-ENDLIST\n"));
		for (String ts : new String[] {"1.ts", "2.ts", "3.ts", "4.ts"}) {
			byte[] seg = rule.live.movies.get(dir + "/" + ts).data;
			assertEquals(0, seg.length % 188);
			for (int p = 0; p < seg.length; p += 188) assertEquals(ts + " at " + p, 0x47, seg[p]);
		}
		assertEquals("video/MP2T", rule.live.movies.get(dir + "/1.ts").type);
	}
}
