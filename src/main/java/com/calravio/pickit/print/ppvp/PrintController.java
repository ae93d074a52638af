package com.calravio.pickit.print.ppvp;

import android.util.Log;

import com.calravio.pickit.print.ppvp.P2PService.PrinterDevice;

import java.io.IOException;

public class PrintController {

	/** The type code that the connected printer reported, before Constants maps it. */
	public static int actualPrinterType = 0;

	public static final int STATE_PRINTING = 0;
	public static final int STATE_DONE = 1;
	public static final int STATE_FAILED = 2;

	/** The running print job: its state and the percent that the printer has received. */
	public static volatile int state = STATE_DONE;
	public static volatile int progress = 0;

	/** Sends the JPEG to the printer off the main thread. */
	public static void print(final PrinterDevice printerDevice, final byte[] jpeg) {
		state = STATE_PRINTING;
		progress = 0;
		new Thread(() -> {
			try {
				P2PService.sendPrint(printerDevice, jpeg);
				state = STATE_DONE;
			} catch (IOException ex) {
				Log.d("test", "print failed: " + ex);
				state = STATE_FAILED;
			}
		}).start();
	}
}
