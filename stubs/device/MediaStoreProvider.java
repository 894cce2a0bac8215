/*
 * Answers every query with rows built from files in one folder, ignoring the uri, projection,
 * selection and sort order that the real media provider applies.
 */
package device;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import java.io.File;
import java.util.Arrays;

/**
 * Stand-in for the phone's media provider: a query gives one row per picture file (png, jpg, jpeg,
 * gif, bmp) in the folder that the system property "pictures" names, else in the external storage
 * directory, sorted by name, with the file's path in the "_data" column.
 */
public class MediaStoreProvider extends ContentProvider {

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String folder = System.getProperty("pictures");
		File[] files = (folder != null ? new File(folder) : Environment.getExternalStorageDirectory())
				.listFiles((dir, name) -> name.toLowerCase().matches(".*\\.(png|jpe?g|gif|bmp)"));
		MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "_data"});
		if (files != null) {
			Arrays.sort(files);
			for (int i = 0; i < files.length; i++) {
				cursor.addRow(new Object[] {i, files[i].getPath()});
			}
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
