/*
 * Stand-in for the cloud API server, which can't be had here. It answers
 * GET /v2/record/{cid}/timeline with a small JSON body made from the request: the cid, and
 * start and end when they are asked. Callers reach it through the JVM's proxy settings
 * http.proxyHost=127.0.0.1 and http.proxyPort=PORT.
 */
package com.lorsavex.sdk.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class CloudApiServer {
	/**
	 * @param port 0 picks a free one
	 */
	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/v2/record/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				// /v2/record/{cid}/timeline
				String[] path = exchange.getRequestURI().getPath().split("/");
				if (!"GET".equals(exchange.getRequestMethod()) || path.length != 5
						|| !"timeline".equals(path[4])) {
					exchange.sendResponseHeaders(404, -1);
					exchange.close();
					return;
				}
				String body = "{\"cid\":\"" + path[3] + "\"";
				String query = exchange.getRequestURI().getQuery();
				for (String param : query == null ? new String[0] : query.split("&")) {
					String[] pair = param.split("=", 2);
					if (pair.length == 2 && (pair[0].equals("start") || pair[0].equals("end"))) {
						body += ",\"" + pair[0] + "\":" + Long.parseLong(pair[1]);
					}
				}
				byte[] bytes = (body + "}").getBytes(StandardCharsets.UTF_8);
				exchange.getResponseHeaders().set("Content-Type", "application/json");
				exchange.sendResponseHeaders(200, bytes.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(bytes);
				}
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]));
		System.out.println("cloud API stand-in on port " + server.getAddress().getPort());
	}
}
