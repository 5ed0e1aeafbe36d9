// Stand-in for the maker's servers the game talks to, for a machine without them:
// - the statistics and feedback receiver (POST http://stats.skat.example/php/skat_debugger.php):
//   each form post is written as one line to the records file, and answered 200;
// - the content server (GET http://www.skatapp.example/android/data/...): the content index and
//   the images it names, served from the files under stubs/files/ (path = URL path).
// The game reaches it as its HTTP proxy: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT.
// Run from the repository root: java stubs/StubServer.java [port [records file]]
// (defaults 8080 and stubs/posts.txt; port 0 takes a free one). It prints the port it listens on.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

public class StubServer {

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		Path records = Path.of(args.length > 1 ? args[1] : "stubs/posts.txt");
		Path files = Path.of("stubs/files");
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/php/skat_debugger.php", ex -> {
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			List<String> fields = new ArrayList<>();
			for (String pair : body.split("&")) {
				fields.add(URLDecoder.decode(pair, StandardCharsets.UTF_8).replace("\r", "").replace("\n", "\\n"));
			}
			String line = Instant.now() + " " + ex.getRequestURI() + " " + String.join(" | ", fields) + "\n";
			synchronized (StubServer.class) {
				Files.writeString(records, line, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
			}
			answer(ex, 200, "OK".getBytes(StandardCharsets.UTF_8));
		});
		server.createContext("/", ex -> {
			Path file = files.resolve(ex.getRequestURI().getPath().substring(1)).normalize();
			if (file.startsWith(files) && Files.isRegularFile(file)) {
				answer(ex, 200, Files.readAllBytes(file));
			} else {
				answer(ex, 404, new byte[0]);
			}
		});
		server.start();
		System.out.println("StubServer on 127.0.0.1:" + server.getAddress().getPort() + ", posts to " + records.toAbsolutePath());
	}

	static void answer(HttpExchange ex, int status, byte[] body) throws IOException {
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
		System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " " + status);
	}
}
