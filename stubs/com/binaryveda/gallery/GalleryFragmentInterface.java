// Stand-in for the gallery library's callback interface (the library is served by no registry).
package com.binaryveda.gallery;

import com.binaryveda.gallery.data.GalleryItem;

import java.util.List;

public interface GalleryFragmentInterface {
	void onDayClick(GalleryItem image);

	void onFolderClick(GalleryItem image);

	void onItemClick(GalleryItem image);

	void onItemSelectionChanged(List<GalleryItem> items);

	void onVideostart(GalleryItem image);

	void onItemsLoaded();
}
