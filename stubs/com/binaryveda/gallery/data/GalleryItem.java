// Stand-in for the gallery library's item: a picture or a folder of MediaStore.
package com.binaryveda.gallery.data;

public class GalleryItem {
	public String id;
	public String bucketID;
	public String name;

	@Override
	public String toString() {
		return name;
	}
}
