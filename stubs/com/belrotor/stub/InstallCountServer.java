package com.belrotor.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the maker's install-counting server, which cannot be had. It listens on
 * 127.0.0.1, takes the form UploadThread posts (imei, apkid), records every form it is sent and
 * answers "success" for an imei it has not seen and "exist" for one it has. Point the app's
 * "UploadUrl" setting at url().
 */
public class InstallCountServer {
	public static final String PATH = "/client/UploadAndroidInstalledVolume.aspx";

	/** Every form received, in order. */
	public final List<Map<String, String>> forms = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	private final HttpServer server;

	public InstallCountServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext(PATH, this::handle);
		server.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		String answer;
		synchronized (forms) {
			answer = "success";
			for (Map<String, String> earlier : forms)
				if (earlier.get("imei") != null && earlier.get("imei").equals(form.get("imei")))
					answer = "exist";
			forms.add(form);
		}
		byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
