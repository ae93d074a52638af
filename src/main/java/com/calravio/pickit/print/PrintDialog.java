/*
 * Keeps the found printers with the connected one first, and sets the title bar and printer type
 * from it. The host forwards its onResume and onPause here. onResume searches on a worker thread,
 * and the result is applied on the handler's thread only if no onPause came in between. connect
 * moves the chosen printer to index 0, shows its name and passes its type code to PrintController
 * and Constants.
 */
package com.calravio.pickit.print;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.calravio.pickit.R;
import com.calravio.pickit.common.Constants;
import com.calravio.pickit.print.ppvp.P2PService;
import com.calravio.pickit.print.ppvp.P2PService.PrinterDevice;
import com.calravio.pickit.print.ppvp.PrintController;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the printers and connects the first; tapping the printer name lets the user choose
 * another, which sends -1 to the screen's handler.
 */
public class PrintDialog {

	public List<PrinterDevice> wifiDeviceList = new ArrayList<PrinterDevice>();

	Activity activity;
	Handler handler;
	boolean resumed = false;

	// The two flags serve print screens that this program does not hold.
	public PrintDialog(Activity activity, Handler handler, boolean optionA, boolean optionB) {
		this.activity = activity;
		this.handler = handler;
		activity.findViewById(R.id.textview_titlebar_printername).setOnClickListener(v -> show());
	}

	/** Finds the printers off the main thread. */
	public void onResume() {
		resumed = true;
		new Thread(() -> {
			List<PrinterDevice> printers = P2PService.findPrinters(activity);
			handler.post(() -> {
				if (!resumed)
					return;
				wifiDeviceList = printers;
				// With no printer found, the list becomes empty, but the name and type from an
				// earlier connect stay as they were.
				if (!printers.isEmpty()) {
					View invisible = activity.findViewById(R.id.btn_titlebar_printInvisible);
					invisible.setVisibility(View.GONE);
					invisible.setEnabled(false);
					connect(printers.get(0));
				}
			});
		}).start();
	}

	public void onPause() {
		resumed = false;
	}

	void connect(PrinterDevice printer) {
		// Removing before inserting keeps each printer once. PrinterDevice does not override
		// equals, so remove matches this same object only.
		wifiDeviceList.remove(printer);
		wifiDeviceList.add(0, printer);
		((TextView) activity.findViewById(R.id.textview_titlebar_printername)).setText(printer.name);
		PrintController.actualPrinterType = printer.deviceType;
		Constants.setConnectedPrinterType(printer.deviceType);
	}

	void show() {
		CharSequence[] names = new CharSequence[wifiDeviceList.size()];
		for (int i = 0; i < names.length; i++)
			names[i] = wifiDeviceList.get(i).name;
		new AlertDialog.Builder(activity).setTitle("Printers")
				.setItems(names, (dialog, which) -> {
					connect(wifiDeviceList.get(which));
					// The dialog item was picked from the current order. After connect, the choice
					// sits at index 0 and the earlier first printer shifts down by one.
					handler.sendEmptyMessage(-1);
				}).show();
	}
}
