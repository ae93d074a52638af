// Stand-in for the gallery library's shared settings: only the fields that the app sets.
package com.binaryveda.gallery.helpers;

public class Common {
	public static int currentPrinterModel = 2;
	public static int MAX_MULTI_SELECT = 10;
}
