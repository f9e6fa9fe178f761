/*
 * Stand-in for the court servers, which can't be reached from here: one HTTP server on
 * 127.0.0.1 serving the app's lists, column list, version, article and column pages, images and
 * update file from the data files in stubs/data. The app reaches it as its HTTP proxy
 * (useAsProxy), so the full URL that the app asks for comes in the request line and no URL in
 * the app changes; the host is not looked at, the path picks the answer. HTTPS requests come as
 * CONNECT to a second port, which tunnels them to an HTTPS server with the same answers; its
 * certificate is made by the JDK's keytool at start for the hosts that the app asks over HTTPS,
 * and this JVM's HTTPS connections trust it. The served version is
 * the one in version.json unless the setting stub.version gives another. While the setting
 * stub.down is true every request is answered 503, as a server that is down.
 */
package com.example.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class CourtStubServer implements HttpHandler {

	private static final Pattern LIST = Pattern.compile("/jiekou/app-(zixun|wenshu|anli|fabu|gonggao)-(\\d+)-(\\d+)\\.html");
	private static final Pattern VIDEO = Pattern.compile("/ts/app/page/(\\d+)/pagenum/(\\d+)\\.cgi");
	private static final Pattern ARTICLE = Pattern.compile("/jiekou/app-xiangxi-(\\w+)\\.html");
	private static final Pattern FILE = Pattern.compile("/(pic/\\w+\\.png|download/peoplecourt\\.apk)");

	private final File dataDir;
	private final JSONObject news;
	private final JSONArray columns;
	private final HttpServer server;
	private final HttpsServer httpsServer;
	private final ServerSocket tunnel;
	private final SSLContext tls;
	private final List<String> tlsPaths = Collections.synchronizedList(new ArrayList<String>());

	private CourtStubServer(File dataDir) throws IOException, JSONException {
		this.dataDir = dataDir;
		news = new JSONObject(read("news.json"));
		columns = new JSONArray(read("columns.json"));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this);
		server.start();
		tls = tlsContext();
		httpsServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		httpsServer.setHttpsConfigurator(new HttpsConfigurator(tls));
		httpsServer.createContext("/", this);
		httpsServer.start();
		tunnel = new ServerSocket(0, 0, InetAddress.getByName("127.0.0.1"));
		Thread accept = new Thread(this::acceptTunnels, "stub-tunnel");
		accept.setDaemon(true);
		accept.start();
	}

	// A key and certificate for the HTTPS hosts, made by keytool into a fresh folder.
	private static SSLContext tlsContext() throws IOException {
		try {
			File store = new File(Files.createTempDirectory("stub-tls").toFile(), "stub.p12");
			Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
					"-alias", "stub", "-keyalg", "EC", "-groupname", "secp256r1", "-dname", "CN=court stub",
					"-ext", "SAN=dns:updates.example,dns:courtapp.chinacourt.org", "-validity", "2",
					"-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", "stubpass").inheritIO().start();
			if (keytool.waitFor() != 0) {
				throw new IOException("keytool failed");
			}
			KeyStore keys = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(store)) {
				keys.load(in, "stubpass".toCharArray());
			}
			store.delete();
			store.getParentFile().delete();
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(keys, "stubpass".toCharArray());
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init(keys);
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
			return context;
		} catch (GeneralSecurityException | InterruptedException e) {
			throw new IOException(e);
		}
	}

	// Each CONNECT is answered 200 and its bytes are then carried to and from the HTTPS server.
	private void acceptTunnels() {
		while (!tunnel.isClosed()) {
			try {
				Socket client = tunnel.accept();
				InputStream in = client.getInputStream();
				int last = 0;
				for (int b; (b = in.read()) != -1 && (last = (last << 8 | b)) != 0x0d0a0d0a;) {
					// reads the CONNECT request up to its blank line
				}
				client.getOutputStream().write("HTTP/1.1 200 Connection Established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
				Socket https = new Socket("127.0.0.1", httpsServer.getAddress().getPort());
				pump(in, https, client);
				pump(https.getInputStream(), client, https);
			} catch (IOException e) {
				// closed
			}
		}
	}

	private static void pump(InputStream from, Socket to, Socket source) {
		Thread copy = new Thread(() -> {
			try {
				byte[] buf = new byte[8192];
				for (int n; (n = from.read(buf)) != -1;) {
					to.getOutputStream().write(buf, 0, n);
				}
			} catch (IOException e) {
				// the other side closed
			}
			try {
				to.close();
				source.close();
			} catch (IOException e) {
				// already closed
			}
		}, "stub-tunnel-copy");
		copy.setDaemon(true);
		copy.start();
	}

	/** Starts the server on a free port of 127.0.0.1 over the data files in dataDir. */
	public static CourtStubServer start(File dataDir) throws IOException, JSONException {
		return new CourtStubServer(dataDir);
	}

	/** Sends every HTTP and HTTPS request of this JVM to this server, trusting its certificate. */
	public void useAsProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(tunnel.getLocalPort()));
		HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
	}

	/** How many times path was asked over HTTPS. */
	public int servedOverTls(String path) {
		return Collections.frequency(tlsPaths, path);
	}

	public void stop() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		System.clearProperty("https.proxyHost");
		System.clearProperty("https.proxyPort");
		server.stop(0);
		httpsServer.stop(0);
		try {
			tunnel.close();
		} catch (IOException e) {
			// already closed
		}
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		if (exchange instanceof HttpsExchange) {
			tlsPaths.add(path);
		}
		if (Boolean.getBoolean("stub.down")) {
			send(exchange, 503, "text/plain", "down");
			return;
		}
		try {
			Matcher m;
			if ((m = LIST.matcher(path)).matches()) {
				send(exchange, 200, "application/json", listPage(m.group(1), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3))));
			} else if ((m = VIDEO.matcher(path)).matches()) {
				JSONObject reply = new JSONObject().put("retCode", "200")
						.put("news", page(news.getJSONArray("video"), Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2))));
				send(exchange, 200, "application/json", reply.toString());
			} else if (path.equals("/kehuduan-fenlei.cgi")) {
				send(exchange, 200, "application/json", columns.toString());
			} else if (path.equals("/jiekou/app-gengxin.html")) {
				JSONObject version = new JSONObject(read("version.json"));
				version.put("version", System.getProperty("stub.version", version.getString("version")));
				send(exchange, 200, "application/json", version.toString());
			} else if ((m = ARTICLE.matcher(path)).matches() && article(m.group(1)) != null) {
				JSONObject item = article(m.group(1));
				send(exchange, 200, "text/html", html(item.getString("title"), item.getString("datetime")));
			} else if (path.startsWith("/column/") && column(path) != null) {
				send(exchange, 200, "text/html", html(column(path), ""));
			} else if ((m = FILE.matcher(path)).matches() && new File(dataDir, m.group(1)).isFile()) {
				byte[] body = Files.readAllBytes(new File(dataDir, m.group(1)).toPath());
				send(exchange, 200, path.endsWith(".png") ? "image/png" : "application/vnd.android.package-archive", body);
			} else {
				send(exchange, 404, "text/plain", "not found: " + path);
			}
		} catch (JSONException e) {
			send(exchange, 500, "text/plain", e.toString());
		}
	}

	// A list page: {"newsCode":"200","data":[...]}; the first page of zixun starts with the carousel array.
	private String listPage(String kind, int pageNo, int pageSize) throws JSONException {
		JSONArray data = page(news.getJSONArray(kind), pageNo, pageSize);
		if (kind.equals("zixun") && pageNo == 1) {
			JSONArray withCarousel = new JSONArray().put(news.getJSONArray("carousel"));
			for (int i = 0; i < data.length(); i++) {
				withCarousel.put(data.get(i));
			}
			data = withCarousel;
		}
		return new JSONObject().put("newsCode", "200").put("data", data).toString();
	}

	private static JSONArray page(JSONArray items, int pageNo, int pageSize) throws JSONException {
		JSONArray page = new JSONArray();
		for (int i = Math.max(0, (pageNo - 1) * pageSize); i < Math.min(items.length(), pageNo * pageSize); i++) {
			page.put(items.get(i));
		}
		return page;
	}

	private JSONObject article(String id) throws JSONException {
		JSONArray kinds = news.names();
		for (int k = 0; k < kinds.length(); k++) {
			JSONArray items = news.getJSONArray(kinds.getString(k));
			for (int i = 0; i < items.length(); i++) {
				if (items.getJSONObject(i).getString("id").equals(id)) {
					return items.getJSONObject(i);
				}
			}
		}
		return null;
	}

	private String column(String path) throws JSONException {
		for (int k = 0; k < columns.length(); k++) {
			JSONArray children = columns.getJSONObject(k).optJSONArray("children");
			for (int i = 0; children != null && i < children.length(); i++) {
				if (children.getJSONObject(i).getString("column_url").endsWith(path)) {
					return children.getJSONObject(i).getString("column_name");
				}
			}
		}
		return null;
	}

	private static String html(String title, String datetime) {
		return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
				+ "</h1><p>" + datetime + "</p></body></html>";
	}

	private String read(String name) throws IOException {
		return new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8);
	}

	private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
		send(exchange, status, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
