/*
 * Drives ImageSwitcherTestActivity2 under Robolectric. Each test writes numbered PNGs to external
 * storage and registers the provider stub. It then launches the activity and idles the main looper
 * before reading the gallery and the switcher. The shown picture is identified by its drawable's
 * width, and swipes are fed straight to onTouchEvent. Slideshow checks poll while running what the
 * Animator thread posts, and delay values are checked through what the activity prints to
 * System.out.
 */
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
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.Gallery;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import device.MediaStoreProvider;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ImageSwitcherTestActivity2Test {
	private ActivityController<ImageSwitcherTestActivity2> controller;
	private ImageSwitcherTestActivity2 activity;
	private Gallery gallery;

	/** Picture i is 10 * (i + 1) pixels wide, so the shown drawable's width tells which it is. */
	private void launch(int pictures, boolean provider) throws Exception {
		// The files are written before the activity is built, so the provider's first query
		// already lists them; for example, p2.png comes out 30 by 10 pixels.
		for (int i = 0; i < pictures; i++) {
			ImageIO.write(new BufferedImage(10 * (i + 1), 10, BufferedImage.TYPE_INT_RGB), "png",
					new File(Environment.getExternalStorageDirectory(), "p" + i + ".png"));
		}
		if (provider) {
			Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
		}
		// setup() takes the activity through create, start and resume; the idle afterwards runs
		// anything it posted to the main looper before the views are read.
		controller = Robolectric.buildActivity(ImageSwitcherTestActivity2.class).setup();
		activity = controller.get();
		idle();
		gallery = activity.findViewById(R.id.gallery);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private int shown() {
		ImageSwitcher switcher = activity.findViewById(R.id.imageSwitcher);
		// Reads the drawable of child 1 of the switcher; a 30-pixel width gives 30 / 10 - 1 = 2.
		return ((ImageView) switcher.getChildAt(1)).getDrawable().getIntrinsicWidth() / 10 - 1;
	}

	/** Waits up to 5 s for the Animator thread's work, running what it posts to the main looper. */
	private static void await(BooleanSupplier condition) throws InterruptedException {
		// Polls up to 100 times at 50 ms each, idling the looper every round so that what the
		// Animator thread posted gets applied, then fails the test if the condition still does not
		// hold.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	/** Stores the delay as Preferences does, then comes back to the activity. */
	private void chooseDelay(String delay) {
		PreferenceManager.getDefaultSharedPreferences(activity).edit()
				.putString(ImageSwitcherTestActivity2.PREFERENCES_SLIDESHOW_DELAY, delay).commit();
		// The pause and resume stand in for coming back from the preferences screen, which is when
		// the test expects a changed delay to be read.
		controller.pause().resume();
	}

	private void swipe(float fromX, float toX, float y) {
		// Down and up share one time and one y, so only the horizontal distance between fromX and
		// toX separates one swipe from another.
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
		// Touches 50 pixels below the gallery stay outside it; going from 200 to 100 steps forward
		// and from 100 to 200 steps back.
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

		// A 19-pixel move is expected to be too short to step. A full swipe at half the gallery's
		// height falls inside the gallery and is expected not to move the switcher, so picture 0
		// stays.
		swipe(119, 100, below);
		swipe(200, 100, gallery.getHeight() / 2);
		assertEquals(0, shown());
	}

	@Test
	public void preferencesOpenTheDelayList() throws Exception {
		launch(1, true);
		shadowOf(activity).clickMenuItem(0);
		Intent started = shadowOf(activity).getNextStartedActivity();
		// Menu item 0 is the preferences entry, and the intent it started is used to build the
		// preferences activity.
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

	@Test
	public void playMovesAfterTheDelayAndWrapsPauseKeepsThePictureDestroyEndsTheThread() throws Exception {
		launch(2, true);
		chooseDelay("Fast");
		ImageView button = activity.findViewById(R.id.pause_and_play);
		// Play is expected to store the slideshow flag and swap the button to the pause icon.
		button.performClick();
		idle();
		assertTrue(PreferenceManager.getDefaultSharedPreferences(activity)
				.getBoolean(ImageSwitcherTestActivity2.PREFERENCES_SHOW_SLIDESHOW, false));
		assertEquals(R.drawable.pause_blue, shadowOf(button.getDrawable()).getCreatedFromResId());
		assertEquals(0, shown());
		// With two pictures the slideshow goes from 0 to 1 and then wraps back to 0.
		await(() -> shown() == 1);
		await(() -> shown() == 0);

		button.performClick();
		assertEquals(R.drawable.play_blue, shadowOf(button.getDrawable()).getCreatedFromResId());
		// Two idle seconds while paused with no change show that the Animator has stopped moving.
		Thread.sleep(2000);
		idle();
		assertEquals(0, shown());

		// The count is taken before destroy and compared to it afterwards, so Animator threads
		// that are not this activity's don't affect the check.
		long animators = animatorThreads();
		controller.pause().stop().destroy();
		await(() -> animatorThreads() == animators - 1);
	}

	private static long animatorThreads() {
		// A thread counts when any frame of its stack is in Animator, such as one still inside its
		// run method.
		return Thread.getAllStackTraces().values().stream().filter(trace -> Arrays.stream(trace)
				.anyMatch(frame -> frame.getClassName().equals(Animator.class.getName()))).count();
	}

	@Test
	public void delayChosenWhileStoppedAppliesOnPlayAndOneChosenWhilePlayingOnResume() throws Exception {
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		PrintStream console = System.out;
		// Autoflush makes each println reach the buffer at once, so the polling in await sees it.
		System.setOut(new PrintStream(printed, true));
		try {
			launch(2, true);
			chooseDelay("Slow");
			activity.findViewById(R.id.pause_and_play).performClick();
			// Slow is expected to be printed as 6000 once play starts, and Fast as 1500 after the
			// resume while playing.
			await(() -> printed.toString().contains("6000"));
			chooseDelay("Fast");
			await(() -> printed.toString().contains("1500"));
			controller.pause();
		} finally {
			System.setOut(console);
		}
	}
}
