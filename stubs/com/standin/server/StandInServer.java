package com.standin.server;

import com.standard.kit.secret.SimpleCipher;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.json.JSONObject;

/**
 * Stand-in server for every host the SDK names (the hosts file in this folder points them all
 * here): it routes by path whatever the host. It stands in for the game's sign-in and game
 * service portal; it is not that service.
 */
public class StandInServer {
	public static final int PORT = 80;

	/** The background picture user/initialize hands out: a small plain PNG. */
	private static final byte[] BACKGROUND = java.util.Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAQAAAAECAYAAACp8Z5+AAAAEklEQVR4nGOQ07L4j4wZSBcAABjJF/HoRllGAAAAAElFTkSuQmCC");

	private static HttpServer sServer;
	/** The portal's state; new at each start. */
	public static Portal portal;
	/** The pay server's state; new at each start. */
	public static PayServer pay;

	/** Starts the server on 127.0.0.1 at PORT with a fresh portal; a running one is kept. */
	public static synchronized void start() throws IOException {
		if (sServer != null) {
			return;
		}
		portal = new Portal();
		pay = new PayServer();
		sServer = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		sServer.createContext("/gamesdk/portal01", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				handlePortal(exchange);
			}
		});
		sServer.createContext("/flplug/billportsdk/gettoken", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				try {
					send(exchange, 200, "application/octet-stream", pay.getToken(readBody(exchange)));
				} catch (Exception e) {
					send(exchange, 400, "text/plain", ("bad request: " + e).getBytes("UTF-8"));
				}
			}
		});
		sServer.createContext("/flplug/billportsdk/do_request", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String query = exchange.getRequestURI().getQuery();
				String orderId = query == null ? "" : query.replaceAll("^.*orderid=([^&]*).*$", "$1");
				try {
					byte[] answer = pay.pay(orderId, readBody(exchange));
					if (answer == null) {
						send(exchange, 404, "text/plain", "no such order".getBytes("UTF-8"));
					} else {
						send(exchange, 200, "application/octet-stream", answer);
					}
				} catch (Exception e) {
					send(exchange, 400, "text/plain", ("bad request: " + e).getBytes("UTF-8"));
				}
			}
		});
		sServer.createContext("/flplugweb/gateway/trade/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				try {
					String page = pay.tradePage(exchange.getRequestURI().getPath(), readBody(exchange));
					send(exchange, 200, "text/html; charset=UTF-8", page.getBytes("UTF-8"));
				} catch (Exception e) {
					send(exchange, 400, "text/plain", ("bad request: " + e).getBytes("UTF-8"));
				}
			}
		});
		HttpHandler pages = new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String path = exchange.getRequestURI().getPath();
				String page = portal.page(path);
				if (path.equals("/pages/bg.png")) {
					send(exchange, 200, "image/png", BACKGROUND);
				} else if (page == null) {
					send(exchange, 404, "text/plain", "no such page".getBytes("UTF-8"));
				} else {
					send(exchange, 200, "text/html; charset=UTF-8", page.getBytes("UTF-8"));
				}
			}
		};
		sServer.createContext("/pages/", pages);
		sServer.createContext("/wap/agreement/index.jsp", pages);
		sServer.start();
	}

	public static synchronized void stop() {
		if (sServer != null) {
			sServer.stop(0);
			sServer = null;
		}
	}

	/** Request body: encrypt(compress(JSON)); answer: head + encrypt(compress(JSON)). */
	private static void handlePortal(HttpExchange exchange) throws IOException {
		JSONObject answer;
		try {
			byte[] body = SimpleCipher.decompressAfterdecrypt(readBody(exchange));
			answer = portal.answer(new JSONObject(new String(body, "UTF-8")));
		} catch (Exception e) {
			send(exchange, 400, "text/plain", ("bad request: " + e).getBytes("UTF-8"));
			return;
		}
		byte[] data = SimpleCipher.addHead(SimpleCipher.ecryptAfterCompressData(answer.toString()
				.getBytes("UTF-8")));
		send(exchange, 200, "application/octet-stream", data);
	}

	static byte[] readBody(HttpExchange exchange) throws IOException {
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	/** Answers with the body; a HEAD request gets the head alone. */
	static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		boolean head = "HEAD".equals(exchange.getRequestMethod());
		exchange.sendResponseHeaders(status, head ? -1 : body.length);
		if (!head) {
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		}
		exchange.close();
	}
}
