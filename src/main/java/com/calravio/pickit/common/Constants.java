/*
 * Holds the app's shared print settings: fixed geometry sets for each printer model, the geometry
 * currently in use, preference keys, intent extra keys and activity request codes.
 * setConnectedPrinterType turns a printer code into a model id and copies the matching geometry
 * set into the PRINT_* fields. It also copies the model into the gallery library's Common and
 * ScrollViewFragment and saves it in shared preferences. Code that sizes prints should read the
 * PRINT_* fields only after that call has run for the connected printer.
 */
package com.calravio.pickit.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Log;

import com.binaryveda.gallery.ScrollViewFragment;
import com.binaryveda.gallery.helpers.Common;
import com.calravio.pickit.application.PickitApplication;
import com.calravio.pickit.print.ppvp.PrintController;

public class Constants {

	/**
	 * When this equals PRINTER_TYPE_DOCK, setConnectedPrinterType leaves the active geometry and
	 * square mode untouched and only records the model.
	 */
	public static int appPrinterType = Constants.PRINTER_TYPE_NIKE;
	public static int currentPrinterType = 0;
	public static boolean SQUARE_MODE = false;
	/**
	 * Active geometry, starting out equal to the Nike set and overwritten by
	 * setConnectedPrinterType. Each set keeps the inner area inside the canvas, e.g. Nike 50 + 540
	 * = 590 ≤ 640 and 68 + 890 = 958 ≤ 1024.
	 */
	public static int PRINT_WIDTH = 640;
	public static int PRINT_HEIGHT = 1024;
	public static int PRINT_POLAROID_WIDTH = 540;
	public static int PRINT_POLAROID_HEIGHT = 890;
	public static int PRINT_POLAROID_LEFT = 50;
	public static int PRINT_POLAROID_TOP = 68;

	public static int PRINT_WIDTH_NIKE = 640;
	public static int PRINT_HEIGHT_NIKE = 1024;
	public static int PRINT_POLAROID_WIDTH_NIKE = 540;
	public static int PRINT_POLAROID_HEIGHT_NIKE = 890;
	public static int PRINT_POLAROID_LEFT_NIKE = 50;
	public static int PRINT_POLAROID_TOP_NIKE = 68;
	
	public static int PRINT_WIDTH_BOLLE = 1240;
	public static int PRINT_HEIGHT_BOLLE = 1864;
	public static int PRINT_POLAROID_WIDTH_BOLLE = 1054;
	public static int PRINT_POLAROID_HEIGHT_BOLLE = 1672;
	public static int PRINT_POLAROID_LEFT_BOLLE = 78;
	public static int PRINT_POLAROID_TOP_BOLLE = 96;
	
	public static int PRINT_WIDTH_SQUARE3 = 896;
	public static int PRINT_HEIGHT_SQUARE3 = 896;
	public static int PRINT_POLAROID_WIDTH_SQUARE3 = 736;
	public static int PRINT_POLAROID_HEIGHT_SQUARE3 = 736;
	public static int PRINT_POLAROID_LEFT_SQUARE3 = 80;
	public static int PRINT_POLAROID_TOP_SQUARE3 = 80;

	//rockchip-based square printer
	public static int PRINT_WIDTH_SQUARE3_ROCKCHIP = 896;
	public static int PRINT_HEIGHT_SQUARE3_ROCKCHIP = 896;
	public static int PRINT_POLAROID_WIDTH_SQUARE3_ROCKCHIP = 736;
	public static int PRINT_POLAROID_HEIGHT_SQUARE3_ROCKCHIP = 736;
	public static int PRINT_POLAROID_LEFT_SQUARE3_ROCKCHIP = 95;
	public static int PRINT_POLAROID_TOP_SQUARE3_ROCKCHIP = 80;

	/**
	 * Model ids that setConnectedPrinterType compares its mapped result against and stores in
	 * currentPrinterModel.
	 */
	public static final int PRINTER_TYPE_BOLLE = 0;
	public static final int PRINTER_TYPE_NIKE = 1;
	public static final int PRINTER_TYPE_DOCK = 2;
	public static final int PRINTER_TYPE_SQUARE3 = 3;
	public static final int PRINTER_TYPE_SQUARE4 = 4;

	/**
	 * Stays DOCK until setConnectedPrinterType runs.
	 */
	public static int currentPrinterModel = PRINTER_TYPE_DOCK;

	public static String PREVIEW_FILE_NAME = "pickitpreview.x";
	public static String COLLAGE_FILE_NAME = "pickitcollage.x";

	public static String PRINTER_TYPE_PREFS = "printertype";
	public static String PORTRAIT_IF_SQUARE = "PORTRAIT_IF_SQUARE";
	public static String CAMERA_CAPTURE_SHOW_SAVE_SUCCESS = "CAMERA_CAPTURE_SHOW_SAVE_SUCCESS";
	public static String CAMERA_CAPTURE_FILE_URI = "CAMERA_CAPTURE_FILE_URI";
	public static String TEMP_IMAGE_FILE_URI = "TEMP_IMAGE_FILE_URI";
	public static String SELECTED_BUCKET_NAME = "SELECTED_BUCKET_NAME";
	public static String SELECTED_DATE_NAME = "SELECTED_DATE_NAME";
	public static String RETURN_IMAGE_SELECTION_RESULT = "RETURN_RESULT";

	/**
	 * Request codes for activity launches, kept as distinct values so results can be told apart.
	 */
	public static int LAUNCHING_ADJUST_ACTIVITY = 0x1000;
	public static int LAUNCHING_ROTATE_ACTIVITY = 0x1001;
	public static int LAUNCHING_CROP_ACTIVITY = 0x1002;
	public static int LAUNCHING_FILTERS_ACTIVITY = 0x1003;
	public static int LAUNCHING_DECORATE_ACTIVITY = 0x1004;
	public static int LAUNCHING_COLLAGE_ACTIVITY = 0x1005;

	public static int ADJUST_OPERATION_SUCCESS = 1;
	public static int ADJUST_OPERATION_FAIL = 0;

	public static String COLLAGE_JSON_FILE = "COLLAGE_JSON_FILE";
	public static String COLLAGE_ID_PHOTO_MODE = "COLLAGE_ID_PHOTO_MODE";

	public static String JSON_FILE = "JSON_FILE";
	public static String PROFILE_PIC = "PROFILE_PIC";
	public static String DATETIME = "DATETIME";
	public static String LIKES = "LIKES";
	public static String MESSAGE = "MESSAGE";

	public static final int SELECT_PHOTO = 100;
	public static boolean SHOW_PRINTER_TYPE = false;
	public static String SUPPRESS_RESOLUTION_WARNING = "SUPPRESS_RESOLUTION_WARNING";
	public static int MAX_SEARCH_RETRIES = 5;
	public static int MAX_COPIES = 10;
	
	public static int sharpenMethod = 1;
	
	/**
	 * Maps a printer code to a model id, switches geometry when the app type allows it, then
	 * publishes and saves the model; setPrinterType is just another name for this call.
	 */
	public static void setConnectedPrinterType(int printerType) {
		currentPrinterType = printerType;
		// Codes above 50 are folded into the 20s and 30s, e.g. 53 → (53 − 50) × 10 + 2 = 32, which
		// the next check maps to SQUARE3, and 52 → 22 maps to NIKE.
		if (currentPrinterType > 50) {
			currentPrinterType = (printerType - 50) * 10 + 2;
			printerType = currentPrinterType;
		}
		Log.d("test", "Setting printer type: " + printerType);
		// Codes 22–29 give NIKE, 30–39 give SQUARE3, 21 or ≥ 40 give DOCK. Any other value, such
		// as a model id 0–4 passed directly or −1, is kept unchanged as the model.
		if(currentPrinterType >= 22 && currentPrinterType < 30) printerType = Constants.PRINTER_TYPE_NIKE;
		else if(currentPrinterType >= 30 && currentPrinterType < 40) printerType = Constants.PRINTER_TYPE_SQUARE3;
		else if (currentPrinterType >= 40 || currentPrinterType == 21) printerType = Constants.PRINTER_TYPE_DOCK;

		Log.d("test", "Setting final printer type: " + printerType);
		if (Constants.appPrinterType != Constants.PRINTER_TYPE_DOCK) {
			// Reset first so that only a SQUARE3 result leaves square mode switched on.
			ScrollViewFragment.squarePrinterMode = false;
			if (printerType == Constants.PRINTER_TYPE_SQUARE3) {
				ScrollViewFragment.squarePrinterMode = true;
				//rockchip-based square printer
				if(PrintController.actualPrinterType > 50){
					PRINT_WIDTH = PRINT_WIDTH_SQUARE3_ROCKCHIP;
					PRINT_HEIGHT = PRINT_HEIGHT_SQUARE3_ROCKCHIP;
					PRINT_POLAROID_LEFT = PRINT_POLAROID_LEFT_SQUARE3_ROCKCHIP;
					PRINT_POLAROID_TOP = PRINT_POLAROID_TOP_SQUARE3_ROCKCHIP;
					PRINT_POLAROID_WIDTH = PRINT_POLAROID_WIDTH_SQUARE3_ROCKCHIP;
					PRINT_POLAROID_HEIGHT = PRINT_POLAROID_HEIGHT_SQUARE3_ROCKCHIP;
				}else{
					PRINT_WIDTH = PRINT_WIDTH_SQUARE3;
					PRINT_HEIGHT = PRINT_HEIGHT_SQUARE3;
					PRINT_POLAROID_LEFT = PRINT_POLAROID_LEFT_SQUARE3;
					PRINT_POLAROID_TOP = PRINT_POLAROID_TOP_SQUARE3;
					PRINT_POLAROID_WIDTH = PRINT_POLAROID_WIDTH_SQUARE3;
					PRINT_POLAROID_HEIGHT = PRINT_POLAROID_HEIGHT_SQUARE3;
				}
			} else if (printerType == Constants.PRINTER_TYPE_NIKE) {
				PRINT_WIDTH = PRINT_WIDTH_NIKE;
				PRINT_HEIGHT = PRINT_HEIGHT_NIKE;
				PRINT_POLAROID_LEFT = PRINT_POLAROID_LEFT_NIKE;
				PRINT_POLAROID_TOP = PRINT_POLAROID_TOP_NIKE;
				PRINT_POLAROID_WIDTH = PRINT_POLAROID_WIDTH_NIKE;
				PRINT_POLAROID_HEIGHT = PRINT_POLAROID_HEIGHT_NIKE;
			} else if (printerType != -1) {
				PRINT_WIDTH = PRINT_WIDTH_BOLLE;
				PRINT_HEIGHT = PRINT_HEIGHT_BOLLE;
				PRINT_POLAROID_LEFT = PRINT_POLAROID_LEFT_BOLLE;
				PRINT_POLAROID_TOP = PRINT_POLAROID_TOP_BOLLE;
				PRINT_POLAROID_WIDTH = PRINT_POLAROID_WIDTH_BOLLE;
				PRINT_POLAROID_HEIGHT = PRINT_POLAROID_HEIGHT_BOLLE;
			}
		}

	
		// The model is recorded even when the geometry was skipped or the result is −1.
		currentPrinterModel = printerType;
		Common.currentPrinterModel = currentPrinterModel;
		// store this in shared prefs...
		if (PickitApplication.currentActivity != null) {
			SharedPreferences prefs =
					PickitApplication.currentActivity.getSharedPreferences(PRINTER_TYPE_PREFS, Context.MODE_PRIVATE);
			Editor prefsEditor = prefs.edit();
			prefsEditor.putInt(PRINTER_TYPE_PREFS, printerType);
			prefsEditor.commit();
		}
	}

	public static void setPrinterType(int printerType) {
		setConnectedPrinterType(printerType);
	}
	
	/**
	 * Keeps the gallery's multi-select limit equal to the copy limit so the two cannot drift
	 * apart.
	 */
	public static void setMaxCopies(int copies){
		MAX_COPIES = copies;
		Common.MAX_MULTI_SELECT = copies;
	}
	
	public static String shopURL = "http://www.shop.example";
}
