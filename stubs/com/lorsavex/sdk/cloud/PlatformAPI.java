/*
 * Stand-in for the maker's native cloud-connection library, which can't be had here.
 * A connection is a plain TCP connection to the relay named by the url's host and port
 * parameters; the token and then the section are written to it, a line each.
 */
package com.lorsavex.sdk.cloud;

import com.lorsavex.sdk.util.SchemeUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class PlatformAPI {
	private static final PlatformAPI sInstance = new PlatformAPI();

	private final Map<Integer, Socket> mConnections = new ConcurrentHashMap<>();
	private final AtomicInteger mNextFd = new AtomicInteger();

	public static PlatformAPI getInstance() {
		return sInstance;
	}

	/**
	 * @return the connection, a number &gt;= 0, or -1 when a parameter is missing or the
	 *         relay can't be reached
	 */
	public int connect(String url, String section) {
		String token = SchemeUtil.getParamValue(url, "token");
		String host = SchemeUtil.getHost(url);
		String port = SchemeUtil.getParamValue(url, "port");
		if (token == null || host == null || port == null) {
			return -1;
		}
		try {
			Socket socket = new Socket(host, Integer.parseInt(port));
			String lines = token + "\n" + section + "\n";
			socket.getOutputStream().write(lines.getBytes(StandardCharsets.UTF_8));
			int fd = mNextFd.getAndIncrement();
			mConnections.put(fd, socket);
			return fd;
		} catch (IOException | NumberFormatException e) {
			return -1;
		}
	}

	/**
	 * @return length, or -1 when the connection is unknown or the write fails
	 */
	public int send(int fd, byte[] data, int length) {
		Socket socket = mConnections.get(fd);
		if (socket == null) {
			return -1;
		}
		try {
			OutputStream out = socket.getOutputStream();
			out.write(data, 0, length);
			return length;
		} catch (IOException e) {
			return -1;
		}
	}

	public void disconnect(int fd) {
		Socket socket = mConnections.remove(fd);
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException ignored) {
			}
		}
	}
}
