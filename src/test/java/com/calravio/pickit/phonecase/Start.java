package com.calravio.pickit.phonecase;

import com.calravio.pickit.R;

import org.junit.Test;

/**
 * The start: `mvn -B -ntp test -Dtest=Start` runs the host's stand-ins, opens the screen and
 * prints what it shows.
 */
public class Start extends ScreenHost {

	@Test
	public void start() throws Exception {
		printer(9100, 45);
		printer(9101, 25);
		open();
		waitFor(() -> screen.printDialog.wifiDeviceList.size() == 2
				&& screen.imageSelectFragment.listView.getCount() == 3);
		assertShown(R.id.frameLayoutImages);
		System.out.println("Case images: " + names(screen.imageSelectFragment.listView));
		System.out.println("Printer: " + screen.printerName.getText());
	}
}
