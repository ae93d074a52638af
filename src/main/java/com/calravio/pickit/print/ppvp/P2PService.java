package com.calravio.pickit.print.ppvp;

import android.content.Context;
import android.util.Log;

import com.calravio.pickit.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * Talks to the printers over TCP. A printer writes one line "CODE NAME" on each connection; a
 * print is "PRINT N", a newline and N bytes, and the printer answers the percent received after
 * each quarter, then closes once the print is saved.
 */
public class P2PService {

	public static class PrinterDevice {
		public String name;
		public String address;
		public int deviceType;
	}

	/** Asks each address of the setting printer_address; one that does not answer is left out. */
	public static List<PrinterDevice> findPrinters(Context context) {
		List<PrinterDevice> printers = new ArrayList<PrinterDevice>();
		for (String address : context.getString(R.string.printer_address).split(",")) {
			try {
				Socket socket = connect(address.trim());
				try {
					String[] hello = reader(socket).readLine().split(" ", 2);
					PrinterDevice printer = new PrinterDevice();
					printer.address = address.trim();
					printer.deviceType = Integer.parseInt(hello[0]);
					printer.name = hello[1];
					printers.add(printer);
				} finally {
					socket.close();
				}
			} catch (Exception ex) {
				Log.d("test", "no printer at " + address + ": " + ex);
			}
		}
		return printers;
	}

	/** Sends a print, keeping PrintController.progress; fails unless the printer got it all. */
	static void sendPrint(PrinterDevice printer, byte[] jpeg) throws IOException {
		Socket socket = connect(printer.address);
		try {
			BufferedReader in = reader(socket);
			in.readLine();
			OutputStream out = socket.getOutputStream();
			out.write(("PRINT " + jpeg.length + "\n").getBytes("US-ASCII"));
			out.write(jpeg);
			for (String line; (line = in.readLine()) != null;)
				PrintController.progress = Integer.parseInt(line);
		} finally {
			socket.close();
		}
		if (PrintController.progress != 100)
			throw new IOException("the printer stopped at " + PrintController.progress + "%");
	}

	static Socket connect(String address) throws IOException {
		int colon = address.lastIndexOf(':');
		Socket socket = new Socket();
		socket.connect(new InetSocketAddress(address.substring(0, colon),
				Integer.parseInt(address.substring(colon + 1))), 2000);
		socket.setSoTimeout(10000);
		return socket;
	}

	static BufferedReader reader(Socket socket) throws IOException {
		return new BufferedReader(new InputStreamReader(socket.getInputStream(), "US-ASCII"));
	}
}
