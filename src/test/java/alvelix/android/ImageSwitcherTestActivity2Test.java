package alvelix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.preference.ListPreference;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.Gallery;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import device.MediaStoreProvider;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ImageSwitcherTestActivity2Test {
	private ImageSwitcherTestActivity2 activity;
	private Gallery gallery;

	/** Picture i is 10 * (i + 1) pixels wide, so the shown drawable's width tells which it is. */
	private void launch(int pictures, boolean provider) throws Exception {
		for (int i = 0; i < pictures; i++) {
			ImageIO.write(new BufferedImage(10 * (i + 1), 10, BufferedImage.TYPE_INT_RGB), "png",
					new File(Environment.getExternalStorageDirectory(), "p" + i + ".png"));
		}
		if (provider) {
			Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
		}
		activity = Robolectric.buildActivity(ImageSwitcherTestActivity2.class).setup().get();
		idle();
		gallery = activity.findViewById(R.id.gallery);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private int shown() {
		ImageSwitcher switcher = activity.findViewById(R.id.imageSwitcher);
		return ((ImageView) switcher.getChildAt(1)).getDrawable().getIntrinsicWidth() / 10 - 1;
	}

	private void swipe(float fromX, float toX, float y) {
		activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, y, 0));
		activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, y, 0));
		idle();
	}

	@Test
	public void launchListsThePicturesAndShowsTheSelectedOne() throws Exception {
		launch(3, true);
		assertEquals(3, gallery.getCount());
		assertTrue(((String) gallery.getItemAtPosition(2)).endsWith("p2.png"));
		assertEquals(0, gallery.getSelectedItemPosition());
		assertEquals(0, shown());

		gallery.setSelection(2);
		idle();
		assertEquals(2, shown());
	}

	@Test
	public void swipesOutsideTheGalleryStepAndStopAtEitherEnd() throws Exception {
		launch(3, true);
		float below = gallery.getHeight() + 50;
		swipe(200, 100, below);
		swipe(200, 100, below);
		assertEquals(2, shown());
		swipe(200, 100, below);
		assertEquals(2, shown());
		swipe(100, 200, below);
		swipe(100, 200, below);
		assertEquals(0, shown());
		swipe(100, 200, below);
		assertEquals(0, shown());

		swipe(119, 100, below);
		swipe(200, 100, gallery.getHeight() / 2);
		assertEquals(0, shown());
	}

	@Test
	public void preferencesOpenTheDelayList() throws Exception {
		launch(1, true);
		shadowOf(activity).clickMenuItem(0);
		Intent started = shadowOf(activity).getNextStartedActivity();
		CustomPreferenceActivity preferences = Robolectric.buildActivity(CustomPreferenceActivity.class, started).setup().get();
		ListPreference delay = (ListPreference) preferences.findPreference(ImageSwitcherTestActivity2.PREFERENCES_SLIDESHOW_DELAY);
		assertEquals("[Slow, Medium, Fast]", Arrays.toString(delay.getEntryValues()));
		assertEquals("[Slow, Medium, Fast]", Arrays.toString(delay.getEntries()));
	}

	@Test
	public void aboutShowsItsDialogAndOkClosesIt() throws Exception {
		launch(1, true);
		shadowOf(activity).clickMenuItem(1);
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(about.isShowing());
		assertEquals("About", shadowOf(about).getTitle());
		about.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(about.isShowing());
	}

	@Test
	public void noPicturesOrNoProviderOpenAnEmptyGallery() throws Exception {
		launch(0, true);
		assertEquals(0, gallery.getCount());
		launch(0, false);
		assertEquals(0, gallery.getCount());
	}
}
