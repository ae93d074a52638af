// Stand-in for the gallery library's folder list: the buckets of MediaStore.Images.Media, by
// name; a tap calls the activity's onFolderClick.
package com.binaryveda.gallery;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore.Images.Media;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.binaryveda.gallery.data.GalleryItem;

import java.util.ArrayList;
import java.util.List;

public class FolderViewFragment extends Fragment implements AdapterView.OnItemClickListener {

	final List<GalleryItem> items = new ArrayList<GalleryItem>();

	/** The bucket whose pictures are listed; null lists the buckets. */
	String bucket() {
		return null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
		String bucket = bucket();
		Cursor c = getActivity().getContentResolver().query(Media.EXTERNAL_CONTENT_URI,
				new String[] { Media._ID, Media.BUCKET_ID, Media.BUCKET_DISPLAY_NAME, Media.DISPLAY_NAME },
				bucket == null ? null : Media.BUCKET_ID + "=?", bucket == null ? null : new String[] { bucket },
				Media.BUCKET_DISPLAY_NAME + ", " + Media.DISPLAY_NAME);
		while (c.moveToNext()) {
			GalleryItem item = new GalleryItem();
			item.id = c.getString(0);
			item.bucketID = c.getString(1);
			item.name = c.getString(bucket == null ? 2 : 3);
			if (bucket != null || items.isEmpty() || !items.get(items.size() - 1).bucketID.equals(item.bucketID))
				items.add(item);
		}
		c.close();
		ListView list = new ListView(getActivity());
		list.setAdapter(new ArrayAdapter<GalleryItem>(getActivity(), android.R.layout.simple_list_item_1, items));
		list.setOnItemClickListener(this);
		return list;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		((GalleryFragmentInterface) getActivity()).onFolderClick(items.get(position));
	}
}
