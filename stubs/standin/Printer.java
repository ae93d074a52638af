// Stand-in for a photo printer (a device): TCP on localhost, speaking the protocol that
// P2PService describes; it saves each print as a new file in its folder.
package standin;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

public class Printer extends Thread {

	final ServerSocket server;
	final int type;
	final String name;
	final File folder;

	public Printer(int port, int type, String name, File folder) throws IOException {
		server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		this.type = type;
		this.name = name;
		this.folder = folder;
		setDaemon(true);
		start();
	}

	@Override
	public void run() {
		while (!server.isClosed()) {
			try (Socket socket = server.accept()) {
				serve(socket);
			} catch (IOException | RuntimeException ex) {
				// a client that went away, or the printer was stopped
			}
		}
	}

	void serve(Socket socket) throws IOException {
		OutputStream out = socket.getOutputStream();
		out.write((type + " " + name + "\n").getBytes("US-ASCII"));
		DataInputStream in = new DataInputStream(socket.getInputStream());
		StringBuilder line = new StringBuilder();
		for (int b; (b = in.read()) > 0 && b != '\n';)
			line.append((char) b);
		if (!line.toString().startsWith("PRINT "))
			return;
		byte[] data = new byte[Integer.parseInt(line.substring(6))];
		for (int quarter = 1; quarter <= 4; quarter++) {
			int from = data.length * (quarter - 1) / 4;
			in.readFully(data, from, data.length * quarter / 4 - from);
			out.write((quarter * 25 + "\n").getBytes("US-ASCII"));
		}
		Files.write(File.createTempFile("print", ".jpg", folder).toPath(), data);
	}

	public void close() throws IOException {
		server.close();
	}
}
