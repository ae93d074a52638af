// Stand-in for the gallery library's folder view: the pictures of one bucket; a tap calls the
// activity's onItemClick.
package com.binaryveda.gallery;

import android.view.View;
import android.widget.AdapterView;

public class BucketViewFragment extends FolderViewFragment {

	public String startLoadingImagesForAlbumID;

	@Override
	String bucket() {
		return startLoadingImagesForAlbumID;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		((GalleryFragmentInterface) getActivity()).onItemClick(items.get(position));
	}
}
