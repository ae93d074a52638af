// Stand-in for Android's media provider, which Robolectric lacks: answers MediaStore.Images.Media
// queries for the pictures under one folder, each sub-folder a bucket. Register it for the
// authority "media" after setting root.
package standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.io.File;
import java.util.Arrays;

public class MediaProvider extends ContentProvider {

	public static File root;

	SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT,"
				+ " bucket_id TEXT, bucket_display_name TEXT)");
		File[] folders = root.listFiles(File::isDirectory);
		Arrays.sort(folders);
		for (File folder : folders) {
			File[] pictures = folder.listFiles(File::isFile);
			Arrays.sort(pictures);
			for (File picture : pictures) {
				ContentValues row = new ContentValues();
				row.put("_data", picture.getAbsolutePath());
				row.put("_display_name", picture.getName());
				row.put("bucket_id", String.valueOf(folder.getAbsolutePath().hashCode()));
				row.put("bucket_display_name", folder.getName());
				db.insert("images", null, row);
			}
		}
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		return db.query("images", projection, selection, args, null, null, order);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	// Read only: the app writes no media.
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
