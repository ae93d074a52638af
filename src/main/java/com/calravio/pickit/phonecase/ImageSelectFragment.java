/*
 * Lists the image server's pictures and passes a chosen one to the host screen through a Handler,
 * which setHandler must supply before the view is created. loadImages reads URL lines on a worker
 * thread and posts showImages to the handler's thread. showImages keeps those URLs and shows their
 * last path segments in the same order, so a list position indexes imageUrls. A tap downloads on
 * another worker thread, which then calls imageSelected and sends the message from there.
 */
package com.calravio.pickit.phonecase;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calravio.pickit.R;
import com.calravio.pickit.common.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** The image server's case images; a tap downloads one and sends MESSAGE_IMAGE_SELECTED. */
public class ImageSelectFragment extends Fragment implements OnItemClickListener {

	public static String casePath;

	Handler handler;
	ListView listView;
	List<String> imageUrls = new ArrayList<String>();

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		listView = new ListView(getActivity());
		listView.setOnItemClickListener(this);
		loadImages("cases");
		return listView;
	}

	/** Asks the image server for image URLs off the main thread, then lists them. */
	void loadImages(final String query) {
		// The query is appended as it is to the image_server string, for example "cases" here or
		// "search?q=..." from SearchFragment.
		final String url = getString(R.string.image_server) + query;
		new Thread(() -> {
			List<String> urls = new ArrayList<String>();
			try {
				urls = Utils.readLines(url);
			} catch (IOException ex) {
				Log.d("test", "image list failed: " + ex);
			}
			// A failed read leaves urls empty, so showImages clears the list. The final copy is
			// needed because the lambda cannot capture the reassigned urls.
			final List<String> found = urls;
			handler.post(() -> showImages(found));
		}).start();
	}

	void showImages(List<String> urls) {
		imageUrls = urls;
		List<String> names = new ArrayList<String>();
		for (String url : urls)
			names.add(url.substring(url.lastIndexOf('/') + 1));
		listView.setAdapter(new ArrayAdapter<String>(listView.getContext(),
				android.R.layout.simple_list_item_1, names));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final String url = imageUrls.get(position);
		new Thread(() -> {
			try {
				imageSelected(Utils.download(listView.getContext(), url));
			} catch (IOException ex) {
				Log.d("test", "download failed: " + ex);
			}
		}).start();
	}

	void imageSelected(String path) {
		// casePath is static, so the last picture chosen through any instance stays readable from
		// other classes.
		casePath = path;
		handler.sendEmptyMessage(PhonecaseImageSelect.MESSAGE_IMAGE_SELECTED);
	}
}
