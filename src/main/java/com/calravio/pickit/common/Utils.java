package com.calravio.pickit.common;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

public class Utils {

	/** The file path of the picture with this MediaStore _ID, or null when there is none. */
	public static String getUriFromImageID(Context context, String id) {
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA },
				MediaStore.Images.Media._ID + "=?", new String[] { id }, null);
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	/** The lines of a plain-text answer of the image server, such as its list of image URLs. */
	public static List<String> readLines(String url) throws IOException {
		List<String> lines = new ArrayList<String>();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
				new URL(url).openStream(), "UTF-8"))) {
			for (String line; (line = reader.readLine()) != null;)
				lines.add(line);
		}
		return lines;
	}

	/** Downloads an image into the cache folder under its own name and returns its path. */
	public static String download(Context context, String url) throws IOException {
		File file = new File(context.getCacheDir(), url.substring(url.lastIndexOf('/') + 1));
		try (InputStream in = new URL(url).openStream()) {
			Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		return file.getPath();
	}
}
