package com.lorsavex.sdk.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lorsavex.sdk.cloud.PlatformAPI;
import com.lorsavex.sdk.event.PlayEvent;
import com.lorsavex.sdk.exception.LYException;
import com.lorsavex.sdk.stub.CloudApiServer;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URLDecoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
	/**
	 * Kept in posting order, so indexes compare the order of events.
	 */
	private final List<PlayEvent> events = new CopyOnWriteArrayList<>();
	/**
	 * Every player made through player(), for tearDown to release and join.
	 */
	private final List<CommonPlayer> players = new ArrayList<>();
	private ServerSocket relay;
	private String liveUrl;

	@Subscribe
	public void onEvent(PlayEvent event) {
		events.add(event);
	}

	@Before
	public void setUp() throws IOException {
		EventBus.getDefault().register(this);
		// Port 0 picks a free port; the 5000 ms timeout makes accept fail rather than hang when no
		// player connects.
		relay = new ServerSocket(0);
		relay.setSoTimeout(5000);
		liveUrl = "light://atlpstream?token=T&host=127.0.0.1&port=" + relay.getLocalPort();
	}

	@After
	public void tearDown() throws Exception {
		// no player of this test may post to the next one
		for (CommonPlayer player : players) {
			// Skips players whose worker has already quit, for example after a release in the
			// test.
			if (player.mWorkerThread.isAlive()) {
				player.release();
			}
			player.mWorkerThread.join(5000);
		}
		EventBus.getDefault().unregister(this);
		relay.close();
	}

	private IPlayer player(PlayType type) {
		IPlayer player = new PlayerFactory(RuntimeEnvironment.getApplication()).getPlayer(type);
		players.add((CommonPlayer) player);
		return player;
	}

	/** the index of the first event with this what, looking from index from on */
	private int awaitEvent(int what, int from) throws InterruptedException {
		// Up to 500 rounds of 10 ms, about 5 s. Each round runs pending main-looper messages,
		// which turns them into events, then scans from index from on.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			for (int j = from; j < events.size(); j++) {
				if (events.get(j).getMsg().what == what) {
					return j;
				}
			}
			Thread.sleep(10);
		}
		throw new AssertionError("no event " + what);
	}

	private PlayEvent await(int what) throws InterruptedException {
		return events.get(awaitEvent(what, 0));
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		// Collects bytes up to the \n, which it drops; returns null if the stream ends first.
		for (int b = in.read(); b != '\n'; b = in.read()) {
			if (b < 0) {
				return null;
			}
			line.write(b);
		}
		return line.toString("UTF-8");
	}

	/** prepares the player on liveUrl and query; the relay's side of its connection, past the token */
	private InputStream connect(IPlayer player, String query) throws IOException {
		player.setDataSource(liveUrl + query);
		player.prepare();
		Socket connection = relay.accept();
		connection.setSoTimeout(5000);
		InputStream in = connection.getInputStream();
		// The token line comes first; the section line is left for the caller to read.
		assertEquals("T", readLine(in));
		return in;
	}

	private static void idleWorker(IPlayer player) {
		// Runs what is queued on the player's worker looper, so a control sent there takes effect
		// before the clock moves.
		shadowOf(((CommonPlayer) player).mWorkerThread.getLooper()).idle();
	}

	private static void advanceClock(int seconds) {
		// Advances Robolectric's clock, which SystemClock.elapsedRealtime follows, and runs
		// main-looper messages due in that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	@Test
	public void factoryGivesPlayerForType() {
		// Record maps to RecordPlayer and every other type to LivePlayer; a null Context throws
		// NullPointerException.
		assertTrue(player(PlayType.Record) instanceof RecordPlayer);
		for (PlayType type : new PlayType[] {PlayType.HLS, PlayType.AULP, PlayType.ATLP}) {
			assertTrue(player(type) instanceof LivePlayer);
		}
		try {
			new PlayerFactory(null);
			fail();
		} catch (NullPointerException expected) {
		}
	}

	@Test
	public void liveViewConnectsAndReportsState() throws Exception {
		IPlayer player = player(PlayType.ATLP);
		InputStream in = connect(player, "");
		assertEquals("", readLine(in));
		PlayEvent connected = await(4098);
		// Events 4096, 4097 and 4098 must arrive in that order. arg2 of 4098 is the connection
		// number, so it is not negative.
		assertTrue(awaitEvent(4096, 0) < awaitEvent(4097, 0));
		assertTrue(awaitEvent(4097, 0) < events.indexOf(connected));
		assertEquals(PlayType.ATLP, connected.getPlayType());
		assertTrue(connected.getMsg().arg2 >= 0);

		// release closes that connection and ends the worker thread
		player.release();
		// read blocks, up to the 5 s socket timeout, until the worker has run the disconnect.
		assertEquals(-1, in.read());
		((CommonPlayer) player).mWorkerThread.join(5000);
		assertFalse(((CommonPlayer) player).mWorkerThread.isAlive());
	}

	@Test
	public void liveViewFailsWithoutRelayOrToken() throws Exception {
		// With the relay closed connect fails, and without a token PlatformAPI returns -1 before
		// connecting. Both must come out as event 1 carrying an LYException with code -1.
		relay.close();
		String noToken = liveUrl.replace("token=T&", "");
		for (String url : new String[] {liveUrl, noToken}) {
			// Cleared for each url so await(1) finds this player's failure, not the previous one.
			events.clear();
			IPlayer player = player(PlayType.HLS);
			player.setDataSource(url);
			player.prepare();
			LYException e = (LYException) await(1).getMsg().obj;
			assertEquals(-1, e.getCode());
			assertEquals("连接失败", e.getMessage());
		}
	}

	@Test
	public void liveViewOnOpenConnection() throws Exception {
		// Opens the connection outside any player with an empty section and keeps the relay's end
		// in peer.
		int fd = PlatformAPI.getInstance().connect(liveUrl, "");
		Socket peer = relay.accept();
		IPlayer player = player(PlayType.HLS);
		player.setDataSource(fd);
		player.prepare();
		assertEquals(fd, await(4098).getMsg().arg2);
		// With this short timeout, any accept within 200 ms would mean the player connected on its
		// own.
		relay.setSoTimeout(200);
		try {
			relay.accept();
			fail("a new connection was made");
		} catch (SocketTimeoutException expected) {
		}
		// the connection was handed in: release leaves it open
		player.release();
		((CommonPlayer) player).mWorkerThread.join(5000);
		// send returning 1 shows the connection is still registered and writable after release.
		assertEquals(1, PlatformAPI.getInstance().send(fd, new byte[1], 1));
		PlatformAPI.getInstance().disconnect(fd);
		peer.close();
	}

	@Test
	public void talkSendsMicrophoneAudio() throws Exception {
		IPlayer player = player(PlayType.HLS);
		InputStream in = connect(player, "");
		assertEquals("", readLine(in));
		await(4098);

		player.startTalk();
		// The bytes after the empty section line are microphone PCM forwarded by
		// MicrophoneEncoder.
		assertTrue(in.read(new byte[64]) > 0);
		player.stopTalk();
		// stopTalk clears the encoder's thread at once, before its capture loop ends.
		assertFalse(((CommonPlayer) player).mMicrophoneEncoder.isRecording());

		player.startTalk();
		player.release();
		assertFalse(((CommonPlayer) player).mMicrophoneEncoder.isRecording());
	}

	private HttpServer useCloudApi() throws IOException {
		// Port 0 picks a free port. The proxy properties send HttpURLConnection requests, whatever
		// their host, to this server.
		HttpServer server = CloudApiServer.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		return server;
	}

	@Test
	public void recordPlaybackFollowsTheTimeline() throws Exception {
		HttpServer server = useCloudApi();
		IPlayer player = player(PlayType.Record);
		InputStream in = connect(player, "&cid=c1&begin=100&end=200&play=0");
		// begin and end become start and end of the timeline request. The server echoes them, and
		// the player writes that body as the section line.
		assertEquals("{\"cid\":\"c1\",\"start\":100,\"end\":200}", readLine(in));
		int connected = awaitEvent(4098, 0);
		// Searched only after the connection event. arg1 100 is begin, and the duration is 200 -
		// 100 = 100.
		int position = awaitEvent(8197, connected);
		assertEquals(100, events.get(position).getMsg().arg1);
		assertEquals(100, player.getDuration());

		// The position grows by one per elapsed second from 100: 101 after 1 s, then 103 after 2 s
		// more.
		advanceClock(1);
		assertEquals(101, events.get(awaitEvent(8197, position + 1)).getMsg().arg1);
		advanceClock(2);
		assertEquals(103, player.getCurrentPosition());

		// without begin and end the timeline is asked without start and end
		IPlayer whole = player(PlayType.Record);
		in = connect(whole, "&cid=c2");
		assertEquals("{\"cid\":\"c2\"}", readLine(in));

		// the token reaches the API as given, though it holds + / =
		String[] asked = new String[1];
		// This handler is more specific than /v2/record/, so it takes c3. It keeps the raw query
		// and answers 404, so the player fails with event 1.
		server.createContext("/v2/record/c3/", exchange -> {
			asked[0] = exchange.getRequestURI().getRawQuery();
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
		});
		IPlayer tokened = player(PlayType.Record);
		// %2B, %2F and %3D stand for + / =. Decoding the raw query once must give a+b/c=, which
		// holds only if the player encoded the token for the request.
		tokened.setDataSource(liveUrl.replace("token=T", "token=a%2Bb%2Fc%3D") + "&cid=c3");
		tokened.prepare();
		await(1);
		assertEquals("client_token=a+b/c=", URLDecoder.decode(asked[0], "UTF-8"));
		server.stop(0);
	}

	@Test
	public void recordControlsReachTheDecoder() throws Exception {
		HttpServer server = useCloudApi();
		IPlayer player = player(PlayType.Record);
		connect(player, "&cid=c1&begin=100&end=200&play=0");
		await(8197);

		// Seek moves the position to 150 at once and event 8196 follows; 2 s later it is 152.
		player.seekTo(150);
		assertNotNull(await(8196));
		assertEquals(150, player.getCurrentPosition());
		advanceClock(2);
		assertEquals(152, player.getCurrentPosition());

		// Paused, the position stays at 152 for 3 s; after resume it goes on from 152 to 154 in 2
		// s.
		player.pause();
		idleWorker(player);
		advanceClock(3);
		assertEquals(152, player.getCurrentPosition());

		player.resume();
		idleWorker(player);
		advanceClock(2);
		assertEquals(154, player.getCurrentPosition());
		server.stop(0);
	}

	@Test
	public void recordFailsWhenTheApiIsDown() throws Exception {
		// The server stops at once, but the proxy properties still name its port, so the timeline
		// request fails.
		useCloudApi().stop(0);
		IPlayer player = player(PlayType.Record);
		player.setDataSource(liveUrl + "&cid=c1");
		player.prepare();
		LYException e = (LYException) await(1).getMsg().obj;
		assertEquals(-1, e.getCode());
		assertEquals("获取录像失败", e.getMessage());
	}
}
