// Stand-in for the Renlanix ad server, on 127.0.0.1: answers "<url><adUnitId>[&apps=...]" with a
// beacon followed by the unit's creative, read from stubs/ads/<adUnitId>.html, or with a page that
// holds no creative; other paths serve the files of stubs/ads. In a creative, ${server} stands for
// this server's root. It prints, and keeps, what each ad request asked for.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdServer {
	private static final String AD_PATH = "/ma/1.0/arh";
	private final HttpServer server;
	private int beacons;
	/** Each ad request's query, decoded: "auid=477307&apps=[...]". */
	public final List<String> received = new CopyOnWriteArrayList<String>();

	public AdServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public String root() {
		return "http://127.0.0.1:" + port();
	}

	/** The value for Renlanix.URL. */
	public String adUrl() {
		return root() + AD_PATH + "?auid=";
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body;
		if (path.equals(AD_PATH)) {
			String query = URLDecoder.decode(exchange.getRequestURI().getRawQuery(), "UTF-8");
			received.add(query);
			System.out.println("ad server: received " + query);
			String unit = query.replaceAll("^auid=(\\d+).*", "$1");
			byte[] creative = read("ads/" + unit + ".html");
			int beacon = ++beacons;
			String page = "<div id='beacon_" + beacon + "' style='display:none'><img src='" + root() + "/beacon/" + beacon + "'/></div>\n"
					+ (creative == null ? "<html><body></body></html>" : new String(creative, StandardCharsets.UTF_8).replace("${server}", root()));
			body = page.getBytes(StandardCharsets.UTF_8);
		} else {
			body = read("ads" + path);
		}
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}
		exchange.close();
	}

	private static byte[] read(String resource) throws IOException {
		try (InputStream in = AdServer.class.getClassLoader().getResourceAsStream(resource)) {
			return in == null ? null : in.readAllBytes();
		}
	}
}
