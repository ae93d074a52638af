/*
 * Reuses ImageSelectFragment's loading, listing and download steps behind a layout with a word box
 * and a search button. Unlike the superclass, it loads nothing when the view is created, so the
 * list stays empty until a search. The word is trimmed and URI-encoded into a search?q= query. A
 * chosen picture's path goes into the instance field filename instead of the static casePath.
 */
package com.calravio.pickit.phonecase;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.calravio.pickit.R;

import java.util.ArrayList;

/** The image server's images whose names hold the word; a tap sends MESSAGE_IMAGE_SELECTED_SEARCH. */
public class SearchFragment extends ImageSelectFragment {

	public String filename;

	public void setSelectHandler(Handler handler) {
		setHandler(handler);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_search, container, false);
		final EditText word = (EditText) view.findViewById(R.id.edittext_search);
		// This assigns the inherited listView, so the superclass's showImages and onItemClick work
		// on this layout's list.
		listView = (ListView) view.findViewById(R.id.listview_search);
		listView.setOnItemClickListener(this);
		view.findViewById(R.id.button_search).setOnClickListener(v -> {
			String text = word.getText().toString().trim();
			// An empty word asks the server nothing and clears the list.
			if (text.length() == 0)
				showImages(new ArrayList<String>());
			else
				loadImages("search?q=" + Uri.encode(text));
		});
		return view;
	}

	@Override
	void imageSelected(String path) {
		filename = path;
		handler.sendEmptyMessage(PhonecaseImageSelect.MESSAGE_IMAGE_SELECTED_SEARCH);
	}
}
