package com.standin.server;

import com.standard.kit.secret.SimpleCipher;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

/**
 * Stand-in server for every host the SDK names (the hosts file in this folder points them all
 * here): HTTP on port 80 and, when the system property standin.keystore names its key store,
 * HTTPS on port 443; it routes by path whatever the host. It stands in for the game's portal,
 * pay server and pages; it is not those services.
 */
public class StandInServer {
	public static final int PORT = 80;
	public static final int TLS_PORT = 443;

	/** The pictures the stand-ins hand out (background, user icons): a small plain PNG. */
	private static final byte[] BACKGROUND = java.util.Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAQAAAAECAYAAACp8Z5+AAAAEklEQVR4nGOQ07L4j4wZSBcAABjJF/HoRllGAAAAAElFTkSuQmCC");

	private static HttpServer sServer;
	private static HttpsServer sTlsServer;
	/** The portal's state; new at each start. */
	public static Portal portal;
	/** The pay server's state; new at each start. */
	public static PayServer pay;
	/** The forum's state; new at each start. */
	public static Forum forum;
	/** The paths of the requests to the portal, forum, upload and pay that came over plain HTTP. */
	public static final List<String> cleartext = new CopyOnWriteArrayList<String>();

	/** Starts the servers on 127.0.0.1 with a fresh state; running ones are kept. */
	public static synchronized void start() throws IOException {
		if (sServer != null) {
			return;
		}
		portal = new Portal();
		pay = new PayServer();
		forum = new Forum();
		cleartext.clear();
		HttpHandler handler = new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				try {
					route(exchange);
				} catch (Exception e) {
					send(exchange, 400, "text/plain", ("bad request: " + e).getBytes("UTF-8"));
				}
			}
		};
		sServer = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		sServer.createContext("/", handler);
		sServer.start();
		String keyStore = System.getProperty("standin.keystore");
		if (keyStore != null) {
			sTlsServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", TLS_PORT), 0);
			sTlsServer.setHttpsConfigurator(new HttpsConfigurator(tls(keyStore)));
			sTlsServer.createContext("/", handler);
			sTlsServer.start();
		}
	}

	public static synchronized void stop() {
		if (sServer != null) {
			sServer.stop(0);
			sServer = null;
		}
		if (sTlsServer != null) {
			sTlsServer.stop(0);
			sTlsServer = null;
		}
	}

	private static SSLContext tls(String keyStorePath) throws IOException {
		try {
			char[] password = System.getProperty("standin.keystore.password", "standin").toCharArray();
			KeyStore keyStore = KeyStore.getInstance("PKCS12");
			FileInputStream in = new FileInputStream(keyStorePath);
			keyStore.load(in, password);
			in.close();
			KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			keys.init(keyStore, password);
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(keys.getKeyManagers(), null, null);
			return context;
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	private static void route(HttpExchange exchange) throws Exception {
		String path = exchange.getRequestURI().getPath();
		if (!(exchange instanceof HttpsExchange) && (path.equals("/gamesdk/portal01") || path.equals("/forum/")
				|| path.equals("/pack/app/upload/") || path.startsWith("/flplug"))) {
			cleartext.add(path);
		}
		if (path.equals("/gamesdk/portal01") || path.equals("/forum/") || path.equals("/pack/app/upload/")) {
			// request: encrypt(compress(JSON)); answer: head + encrypt(compress(JSON))
			byte[] body = SimpleCipher.decompressAfterdecrypt(readBody(exchange));
			JSONObject request = new JSONObject(new String(body, "UTF-8"));
			JSONObject answer = path.equals("/gamesdk/portal01") ? portal.answer(request) : forum.answer(request);
			send(exchange, 200, "application/octet-stream",
					SimpleCipher.addHead(SimpleCipher.ecryptAfterCompressData(answer.toString().getBytes("UTF-8"))));
		} else if (path.equals("/flplug/billportsdk/gettoken")) {
			send(exchange, 200, "application/octet-stream", pay.getToken(readBody(exchange)));
		} else if (path.equals("/flplug/billportsdk/do_request")) {
			String query = exchange.getRequestURI().getQuery();
			byte[] answer = pay.pay(query == null ? "" : query.replaceAll("^.*orderid=([^&]*).*$", "$1"),
					readBody(exchange));
			if (answer == null) {
				send(exchange, 404, "text/plain", "no such order".getBytes("UTF-8"));
			} else {
				send(exchange, 200, "application/octet-stream", answer);
			}
		} else if (path.startsWith("/flplugweb/gateway/trade/")) {
			send(exchange, 200, "text/html; charset=UTF-8", pay.tradePage(path, readBody(exchange)).getBytes("UTF-8"));
		} else if (path.startsWith("/pack/app/files/") && forum.files.containsKey(path.substring(16))) {
			send(exchange, 200, "image/jpeg", forum.files.get(path.substring(16)));
		} else if (path.startsWith("/forum/wap/")) {
			String page = forum.page(path, exchange.getRequestURI().getQuery());
			if (page == null) {
				send(exchange, 404, "text/plain", "no such page".getBytes("UTF-8"));
			} else {
				send(exchange, 200, "text/html; charset=UTF-8", page.getBytes("UTF-8"));
			}
		} else if (path.endsWith(".png")) {
			// the background and the Weibo stand-in's user icons
			send(exchange, 200, "image/png", BACKGROUND);
		} else {
			String page = portal.page(path);
			if (page == null) {
				send(exchange, 404, "text/plain", "no such page".getBytes("UTF-8"));
			} else {
				send(exchange, 200, "text/html; charset=UTF-8", page.getBytes("UTF-8"));
			}
		}
	}

	static byte[] readBody(HttpExchange exchange) throws IOException {
		InputStream in = exchange.getRequestBody();
		byte[] body = in.readAllBytes();
		in.close();
		return body;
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
