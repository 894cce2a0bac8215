/*
 * Launches the manifest's launcher activity under Robolectric in place of a device and prints the
 * gallery's items to standard output.
 */
package device;

import static org.robolectric.Shadows.shadowOf;

import alvelix.android.R;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Gallery;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start, standing in for the phone: registers MediaStoreProvider, starts the launcher activity
 * from the manifest, then prints each picture that the gallery lists, the shown one marked "showing".
 * Run it with: mvn -q test -Dtest=Phone -Dpictures=/path/to/folder
 */
@RunWith(RobolectricTestRunner.class)
public class Phone {

	@Test
	public void start() throws Exception {
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("alvelix.android");
		Activity activity = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		Gallery gallery = activity.findViewById(R.id.gallery);
		for (int i = 0; i < gallery.getCount(); i++) {
			System.out.println(gallery.getItemAtPosition(i) + (i == gallery.getSelectedItemPosition() ? " showing" : ""));
		}
	}
}
