/*
 * Checks which model and print geometry Constants derives from a printer type code. All steps
 * share static state and run in one method, so each assert depends on the calls before it.
 */
package com.calravio.pickit.common;

import static org.junit.Assert.*;

import com.binaryveda.gallery.ScrollViewFragment;
import com.binaryveda.gallery.helpers.Common;
import com.calravio.pickit.print.ppvp.PrintController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConstantsTest {

	/**
	 * The raw code goes into actualPrinterType before setConnectedPrinterType, in the same order
	 * PrintDialog.connect uses.
	 */
	static void assertType(int code, int model, int height, int left) {
		PrintController.actualPrinterType = code;
		Constants.setConnectedPrinterType(code);
		assertEquals(model, Common.currentPrinterModel);
		assertEquals(height, Constants.PRINT_HEIGHT);
		assertEquals(left, Constants.PRINT_POLAROID_LEFT);
	}

	@Test
	public void printerCodesSetModelAndGeometry() {
		assertType(25, Constants.PRINTER_TYPE_NIKE, 1024, 50);
		assertType(35, Constants.PRINTER_TYPE_SQUARE3, 896, 80);
		// squarePrinterMode is expected to turn on after a Square3 code and off again after the
		// dock code 21.
		assertTrue(ScrollViewFragment.squarePrinterMode);
		assertType(53, Constants.PRINTER_TYPE_SQUARE3, 896, 95);
		assertType(21, Constants.PRINTER_TYPE_DOCK, 1864, 78);
		assertFalse(ScrollViewFragment.squarePrinterMode);
		// Code 10, which is not among the codes above, is expected to become model 10 itself, with
		// the same height and left as code 21.
		assertType(10, 10, 1864, 78);
		// With appPrinterType set to the dock type, code 25 still gives the Nike model, but with
		// height 1864 and left 78 instead of 1024 and 50.
		Constants.appPrinterType = Constants.PRINTER_TYPE_DOCK;
		assertType(25, Constants.PRINTER_TYPE_NIKE, 1864, 78);
		Constants.appPrinterType = Constants.PRINTER_TYPE_NIKE;
		Constants.setPrinterType(45);
		assertEquals(Constants.PRINTER_TYPE_DOCK, Constants.currentPrinterModel);
		Constants.setMaxCopies(4);
		assertEquals(4, Common.MAX_MULTI_SELECT);
	}
}
