/*
 * Drives the PhonecaseImageSelect screen against ScreenHost's image server, album media and
 * printers, opening a fresh screen in each test. The tests check which content frame is shown
 * after taps and back presses, and the case, album and search lists and the preview they lead to.
 * They also check printer discovery and choice, and what printing does with no printer, a
 * dock-type printer (code 45) or another type (code 25). Loading, downloads and printing run on
 * worker threads, so the helpers wait by advancing the main looper.
 */
package com.calravio.pickit.phonecase;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.calravio.pickit.R;
import com.calravio.pickit.common.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

public class PhonecaseImageSelectTest extends ScreenHost {

	@Test
	public void opensOnTheCaseImages() {
		open();
		assertShown(R.id.frameLayoutImages);
		// Before any printer is connected, both the title text and the printer name are expected
		// to be empty.
		assertEquals("", text(screen.findViewById(R.id.textview_titlebar_text)));
		assertEquals("", text(screen.printerName));
	}

	@Test
	public void backAndCloseGoToTheCaseImagesThenFinish() {
		open();
		screen.albumView.performClick();
		assertShown(R.id.frameLayoutGallery);
		screen.onBackPressed();
		assertOnCaseImages();
		screen.googleView.performClick();
		assertShown(R.id.frameLayoutSearch);
		screen.closeButton.performClick();
		assertOnCaseImages();
		screen.onBackPressed();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void caseImageShowsItsPrintImage() throws Exception {
		open();
		ListView cases = screen.imageSelectFragment.listView;
		waitFor(() -> cases.getCount() == 3);
		assertEquals(Arrays.asList("ocean_blue.png", "sunset_orange.png", "sunset_red.png"), names(cases));
		// Position 1 is sunset_orange.png; its preview must be cropped exactly to the print size.
		cases.performItemClick(null, 1, 1);
		Bitmap shown = waitForPreview();
		assertEquals(Constants.PRINT_WIDTH, shown.getWidth());
		assertEquals(Constants.PRINT_HEIGHT, shown.getHeight());
		// This is the corner colour expected from that sample once it is cropped to the print
		// size.
		assertEquals(0xfff08c1e, shown.getPixel(0, 0));
		screen.onBackPressed();
		assertOnCaseImages();
	}

	@Test
	public void albumPictureShowsItsPreview() throws Exception {
		open();
		screen.albumView.performClick();
		assertEquals(Arrays.asList("Beach", "Family"), names(list(screen.folderViewFragment)));
		// Tapping the first folder (Beach) swaps in the bucket list; idle lets that fragment be
		// created before its list is read.
		list(screen.folderViewFragment).performItemClick(null, 0, 0);
		idle();
		assertEquals(Arrays.asList("beach_1.png", "beach_2.png"), names(list(screen.folderImagesFragment)));
		list(screen.folderImagesFragment).performItemClick(null, 1, 1);
		waitForPreview();
		// An album picture is expected to leave the sample file's own path in casePath, not a
		// downloaded copy in the cache.
		assertEquals(new File(SAMPLES, "albums/Beach/beach_2.png").getAbsolutePath(), ImageSelectFragment.casePath);
		screen.onBackPressed();
		assertShown(R.id.frameLayoutGalleryBucket);
		screen.onBackPressed();
		assertShown(R.id.frameLayoutGallery);
		screen.onBackPressed();
		assertOnCaseImages();
	}

	@Test
	public void searchListsMatchesThatStayAcrossTabs() throws Exception {
		open();
		screen.googleView.performClick();
		idle();
		SearchFragment search = screen.searchFragment;
		// The uppercase word is expected to match the lowercase sunset names from the server.
		search("SUNSET");
		waitFor(() -> names(search.listView).equals(Arrays.asList("sunset_orange.png", "sunset_red.png")));
		search.listView.performItemClick(null, 1, 1);
		waitForPreview();
		assertTrue(search.filename.endsWith("sunset_red.png"));
		// The round trip through the case tab and back checks that the search results and the
		// search frame are kept when the user returns to the search tab.
		screen.stickerView.performClick();
		screen.imageSelectFragment.listView.performItemClick(null, 0, 0);
		waitForPreview();
		screen.onBackPressed();
		assertOnCaseImages();
		screen.googleView.performClick();
		assertShown(R.id.frameLayoutSearch);
		assertEquals(2, search.listView.getCount());
		search.listView.performItemClick(null, 1, 1);
		waitForPreview();
		screen.onBackPressed();
		assertShown(R.id.frameLayoutSearch);
		// An empty word clears the list in SearchFragment without asking the server, so no wait is
		// needed.
		search("");
		assertEquals(0, search.listView.getCount());
	}

	@Test
	public void findsPrintersAndChoosesOne() throws Exception {
		// The printer at 9100 with code 45 is expected to be found first and connected
		// automatically.
		printer(9100, 45);
		printer(9101, 25);
		open();
		waitFor(() -> screen.printDialog.wifiDeviceList.size() == 2);
		assertEquals("Printer 45", text(screen.printerName));
		assertEquals(View.GONE, screen.printButtonInvisible.getVisibility());
		assertFalse(screen.printButtonInvisible.isEnabled());
		// Code 45 is expected to give model 2 with the Bolle height, and to store 2 under
		// "printertype" in the screen's preferences.
		assertEquals(2, Constants.currentPrinterModel);
		assertEquals(Constants.PRINT_HEIGHT_BOLLE, Constants.PRINT_HEIGHT);
		assertEquals(2, screen.getSharedPreferences("printertype", 0).getInt("printertype", 0));
		// Index 1 is the second printer, code 25, which is expected to switch to model 1 with the
		// Nike height.
		choosePrinter(1);
		assertEquals("Printer 25", text(screen.printerName));
		assertEquals(1, Constants.currentPrinterModel);
		assertEquals(Constants.PRINT_HEIGHT_NIKE, Constants.PRINT_HEIGHT);
	}

	@Test
	public void withoutPrinterThePrintButtonGivesNotFound() {
		open();
		// With no printer, the hidden print button is still clickable and is expected to open the
		// not-found dialog. Its OK opens Bluetooth settings and its shop part opens shopURL.
		screen.printButtonInvisible.performClick();
		assertEquals(screen.getString(R.string.printacase_printer_not_found), text(dialogView(R.id.textview_dialog_message)));
		dialogView(R.id.imageview_dialog_connect_message_ok).performClick();
		assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
		screen.printButtonInvisible.performClick();
		dialogView(R.id.relativelayout_dialog_shop).performClick();
		assertEquals(Uri.parse(Constants.shopURL), shadowOf(screen).getNextStartedActivity().getData());
	}

	@Test
	public void printButtonPrintsOnDockTypesAndAsksOnOthers() throws Exception {
		// With no printer, a print tap is expected to start nothing, so the progress bar stays
		// hidden.
		previewCase(0);
		screen.printButton.performClick();
		assertEquals(View.GONE, screen.progressBar.getVisibility());
		File dock = printer(9100, 45);
		previewCase(1);
		screen.printButton.performClick();
		assertPrinted(dock);
		// Closing the dock printer makes the next screen find only the new code-25 printer,
		// because findPrinters leaves out addresses that do not answer.
		printers.get(0).close();
		File other = printer(9101, 25);
		previewCase(1);
		screen.printButton.performClick();
		// On the unsupported-type dialog, OK is expected to cancel the print. The shop part, on a
		// second tap, is expected to print anyway.
		dialogView(R.id.imageview_dialog_connect_message_ok).performClick();
		assertEquals(View.GONE, screen.progressBar.getVisibility());
		screen.printButton.performClick();
		dialogView(R.id.relativelayout_dialog_shop).performClick();
		assertPrinted(other);
	}

	@Test
	public void printDialogChoicePrintsOnTheDockModelAndAsksOnOthers() throws Exception {
		File dock = printer(9100, 45);
		printer(9101, 25);
		previewCase(2);
		// Choosing index 1 connects code 25 and is expected to warn. connect then moves it to
		// index 0, so the second choosePrinter(1) picks the dock printer, which prints.
		choosePrinter(1);
		assertTrue(text(dialogView(R.id.textview_dialog_message)).contains("does not support"));
		dialogView(R.id.imageview_dialog_connect_message_ok).performClick();
		choosePrinter(1);
		assertPrinted(dock);
	}

	@Test
	public void statusScreenShowsAFailedPrint() throws Exception {
		printer(9100, 45);
		previewCase(1);
		// The printer is closed after discovery, so the print's connection fails and
		// PrintController ends in STATE_FAILED.
		printers.get(0).close();
		screen.printButton.performClick();
		PhonecasePrintStatus status = openStatus();
		waitFor(() -> text(status.statusText).equals("Print failed"));
	}

	// The support library wraps a fragment's view in a frame.
	static ListView list(Fragment fragment) {
		return (ListView) ((ViewGroup) fragment.getView()).getChildAt(0);
	}

	static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	static View dialogView(int id) {
		return ShadowDialog.getLatestDialog().findViewById(id);
	}

	void assertOnCaseImages() {
		assertShown(R.id.frameLayoutImages);
		// Being back on the case images also means the sticker tab carries the screen's selected
		// colour.
		assertEquals(screen.selectedColor, ((ColorDrawable) screen.stickerView.getBackground()).getColor());
	}

	void search(String word) {
		((TextView) screen.findViewById(R.id.edittext_search)).setText(word);
		screen.findViewById(R.id.button_search).performClick();
	}

	void choosePrinter(int index) {
		screen.printerName.performClick();
		// Clicking the item runs PrintDialog's item handler, which connects and sends -1; idle
		// then lets the screen handle that message.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(index);
		idle();
	}

	Bitmap waitForPreview() throws Exception {
		// The preview counts as ready only once the screen is in preview mode and the progress bar
		// is hidden again.
		waitFor(() -> screen.inPreviewMode && screen.progressBar.getVisibility() == View.GONE);
		assertShown(R.id.frameLayoutPreview);
		return ((BitmapDrawable) screen.previewFragment.imageView.getDrawable()).getBitmap();
	}

	void previewCase(int printerCount) throws Exception {
		open();
		// Print tests wait for discovery and for the three case images, so a tap never races the
		// printer search.
		waitFor(() -> screen.printDialog.wifiDeviceList.size() == printerCount
				&& screen.imageSelectFragment.listView.getCount() == 3);
		screen.imageSelectFragment.listView.performItemClick(null, 0, 0);
		waitForPreview();
	}

	PhonecasePrintStatus openStatus() {
		idle();
		// Robolectric only records the started intent, so the status screen is built here from
		// that intent.
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(PhonecasePrintStatus.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(PhonecasePrintStatus.class, intent).setup().get();
	}

	/** The status screen ends on done, and the printer holds one JPEG of the print size. */
	void assertPrinted(File printerFolder) throws Exception {
		PhonecasePrintStatus status = openStatus();
		waitFor(() -> text(status.statusText).equals("Print done"));
		File[] prints = printerFolder.listFiles();
		// Exactly one file is expected, which shows the printer saved a single complete print.
		assertEquals(1, prints.length);
		byte[] jpeg = Files.readAllBytes(prints[0].toPath());
		// The first two bytes must be the JPEG start-of-image marker, FF D8.
		assertEquals(0xffd8, (jpeg[0] & 0xff) << 8 | jpeg[1] & 0xff);
		Bitmap printed = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
		assertEquals(Constants.PRINT_WIDTH, printed.getWidth());
		assertEquals(Constants.PRINT_HEIGHT, printed.getHeight());
	}
}
