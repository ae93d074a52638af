/*
 * Shows the chosen picture as it will be printed, and starts the print. onCreateView builds
 * printImage from the file at path on a worker thread and then sends MESSAGE_PREPARE_DONE.
 * setHandler must come before the view is created. printImage stays null until that message, so
 * the host calls updateViews and preparePrint after it.
 */
package com.calravio.pickit.phonecase;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calravio.pickit.common.Constants;
import com.calravio.pickit.print.ppvp.P2PService.PrinterDevice;
import com.calravio.pickit.print.ppvp.PrintController;

public class PreviewFragment extends Fragment {

	String path;
	Handler handler;
	ImageView imageView;
	Bitmap printImage;

	public PreviewFragment(String path) {
		this.path = path;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/** Prepares the print image off the main thread: the picture centre-cropped to the print size. */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		imageView = new ImageView(getActivity());
		new Thread(() -> {
			printImage = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(path),
					Constants.PRINT_WIDTH, Constants.PRINT_HEIGHT);
			handler.sendEmptyMessage(PhonecaseImageSelect.MESSAGE_PREPARE_DONE);
		}).start();
		return imageView;
	}

	public void updateViews() {
		imageView.setImageBitmap(printImage);
	}

	/** Sends the print image to the printer and tells the screen that it started. */
	public void preparePrint(PrinterDevice printerDevice) {
		// PrintController.print sets the printing state and returns at once, so
		// MESSAGE_START_PRINT follows before the printer has received anything.
		PrintController.print(printerDevice, printImage);
		handler.sendEmptyMessage(PhonecaseImageSelect.MESSAGE_START_PRINT);
	}
}
