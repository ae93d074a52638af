// Stand-in for the gallery library's picture grid: only the flag that the app sets.
package com.binaryveda.gallery;

public class ScrollViewFragment {
	public static boolean squarePrinterMode = false;
}
