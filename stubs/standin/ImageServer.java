// Stand-in for the image server: HTTP on localhost, serving one folder. /cases lists its image
// URLs, /search?q=WORD those whose names hold WORD in any case, /img/NAME is the file.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;

public class ImageServer {

	public static HttpServer start(int port, File folder) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", exchange -> answer(exchange, port, folder));
		server.start();
		return server;
	}

	static void answer(HttpExchange exchange, int port, File folder) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String query = exchange.getRequestURI().getQuery();
		File file = new File(folder, path.replaceFirst("^/img/", ""));
		byte[] body;
		if (path.equals("/cases") || path.equals("/search")) {
			String word = query == null ? "" : query.replaceFirst("^q=", "").toLowerCase();
			String[] names = folder.list();
			Arrays.sort(names);
			StringBuilder lines = new StringBuilder();
			for (String name : names)
				if (name.toLowerCase().contains(word))
					lines.append("http://localhost:" + port + "/img/" + name + "\n");
			body = lines.toString().getBytes("UTF-8");
		} else if (path.startsWith("/img/") && file.isFile()) {
			body = Files.readAllBytes(file.toPath());
		} else {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}
}
