package com.calravio.pickit.print.ppvp;

import android.graphics.Bitmap;
import android.util.Log;

import com.calravio.pickit.print.ppvp.P2PService.PrinterDevice;

import java.io.ByteArrayOutputStream;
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

	/** Sends the image as a JPEG to the printer off the main thread. */
	public static void print(final PrinterDevice printerDevice, final Bitmap image) {
		state = STATE_PRINTING;
		progress = 0;
		new Thread(() -> {
			try {
				ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
				image.compress(Bitmap.CompressFormat.JPEG, 95, jpeg);
				P2PService.sendPrint(printerDevice, jpeg.toByteArray());
				state = STATE_DONE;
			} catch (IOException ex) {
				Log.d("test", "print failed: " + ex);
				state = STATE_FAILED;
			}
		}).start();
	}
}
