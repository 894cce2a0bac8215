/*
 * Shows the device's image thumbnails in a gallery strip with a large fading ImageSwitcher above
 * it, and runs a slideshow on a background Animator thread. The shown image follows the gallery's
 * selection: swipes, the gallery itself and move() all set that selection, and onItemSelected
 * loads the file into the switcher. Slideshow on/off and its delay are kept in default
 * SharedPreferences; the play/pause button flips the flag, and onResume reapplies both settings.
 * The activity and its Animator share one lock object, and each change to the animator's pause or
 * end state is followed by notifyAll() on it, so the thread rereads its flags at once.
 */
package alvelix.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import java.io.File;
import java.util.ArrayList;

public class ImageSwitcherTestActivity2 extends Activity implements ViewSwitcher.ViewFactory, AdapterView.OnItemSelectedListener, Movable {

	private ImageSwitcher switcher;
	/**
	 * File paths of the images, filled once in onCreate and indexed by position; the adapter,
	 * touch handling and move() all read it.
	 */
	private ArrayList<String> srcLocations;

	private Gallery gallery;

	/**
	 * Index of the shown image, set by onItemSelected and stepped by swipes and move(), all of
	 * which run on the UI thread.
	 */
	private int position;

	/**
	 * X of the last ACTION_DOWN outside the gallery, compared at ACTION_UP to detect a swipe.
	 */
	private float touchStartPositionX;

	private ImageAdapter adapter;

	private Animator animator;

	/**
	 * Monitor shared with animator: wait() on it holds the thread between moves, and notifyAll()
	 * wakes it after a state change.
	 */
	private Object lock = new Object();

	private SharedPreferences sharedPreferences;
	
	private static final int MENU_ITEM_PREFERENCES = 0;
	private static final int MENU_ITEM_ABOUT = 1;
	
	/**
	 * Boolean preference key, true while the slideshow runs; a missing value counts as false.
	 */
	public static final String PREFERENCES_SHOW_SLIDESHOW = "showSlideshow";
	/**
	 * String preference key holding Slow, Medium or Fast, read in onResume.
	 */
	public static final String PREFERENCES_SLIDESHOW_DELAY = "slideshow_delay";

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main2);

		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		
		switcher = findViewById(R.id.imageSwitcher);
		gallery = findViewById(R.id.gallery);

		ImageView pauseAndPlayImageView = findViewById(R.id.pause_and_play);
		pauseAndPlayImageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				// Flips the stored flag and commits before the two calls below, because both read
				// it back from preferences.
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putBoolean(PREFERENCES_SHOW_SLIDESHOW, !sharedPreferences.getBoolean(PREFERENCES_SHOW_SLIDESHOW, false));
				editor.commit();
				
				handlePauseAndPlayButton();
				handleSlideShow();
			}
		});
		
		// Starting icon only; onResume resets it from the stored flag.
		pauseAndPlayImageView.setImageResource(R.drawable.play_blue);
		
		switcher.setFactory(this);
		switcher.setInAnimation(AnimationUtils.loadAnimation(this,
				android.R.anim.fade_in));
		switcher.setOutAnimation(AnimationUtils.loadAnimation(this,
				android.R.anim.fade_out));

		srcLocations = new ArrayList<String>();
		readImages(this, srcLocations);

		adapter = new ImageAdapter(this);
		gallery.setAdapter(adapter);
		gallery.setOnItemSelectedListener(this);
		
		animator = new Animator(lock, this);
		// The thread starts unpaused, and onResume, which follows onCreate, pauses it if the
		// stored flag is off.
		new Thread(animator).start();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Rect r = new Rect();
		gallery.getDrawingRect(r);
		// Only touches outside the gallery's drawing rect count as swipes; the gallery handles its
		// own.
		if (r != null && !r.contains((int) event.getX(), (int) event.getY())) {

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touchStartPositionX = event.getX();
				break;

			case MotionEvent.ACTION_UP:
				alert(position + "");
				// A move of more than 20 px is a swipe: down at x=100 and up at x=130 gives 30 and
				// steps back one image, while a shorter move changes nothing.
				if (event.getX() - touchStartPositionX > 20) {
					// swipe to the right: previous image
					if (position != 0) {
						position--;
					}
				} else if (event.getX() - touchStartPositionX < -20) {
					// swipe to the left: next image
					if (position < srcLocations.size() - 1) {
						position++;
					}
				}
				// Moving the gallery selection makes onItemSelected show the new image.
				gallery.setSelection(position);
			}

		}

		return true;
	}
	
	public void handlePauseAndPlayButton() {
		ImageView pauseAndPlayView = findViewById(R.id.pause_and_play);
		// The icon shows the action the button offers: pause while the slideshow runs, play while
		// it is stopped.
		if (sharedPreferences.getBoolean(PREFERENCES_SHOW_SLIDESHOW, false)) {
			pauseAndPlayView.setImageResource(R.drawable.pause_blue);
		} else {
			pauseAndPlayView.setImageResource(R.drawable.play_blue);
		}
	}

	class ImageAdapter extends BaseAdapter {
		private Context context;

		public ImageAdapter(Context context) {
			this.context = context;
		}

		public int getCount() {
			return srcLocations.size();
		}

		public Object getItem(int position) {

			return srcLocations.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Builds a new 130x100 thumbnail view for each call, loaded straight from the file path.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView iv = new ImageView(context);
			Uri imageUri = Uri.fromFile(new File(srcLocations.get(position)));
			iv.setImageURI(imageUri);
			iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			iv.setLayoutParams(new Gallery.LayoutParams(130, 100));

			return iv;
		}

	}

	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Keeps position in step with the gallery, so swipes and move() continue from the picked
		// image.
		this.position = position;
		Uri imageUri = Uri.fromFile(new File(srcLocations.get(position)));
		switcher.setImageURI(imageUri);

	}

	private void readImages(Context context, ArrayList<String> srcLocations) {
		// Queries the thumbnail table, not the full image table, so the collected paths point at
		// thumbnail files.
		Uri uri = MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI;

		Cursor cursor = context.getContentResolver().query(uri, null, null,
				null, null);
		if (cursor != null) {
			cursor.moveToFirst();
			// Walks the rows by count, and each row adds the value of its _data column, the file
			// path; an empty table leaves the list empty, as does a null cursor.
			for (int rowLoop = 0; rowLoop < cursor.getCount(); rowLoop++) {
				String[] columns = cursor.getColumnNames();
				for (String column : columns) {
					if ("_data".equals(column)) {
						int columnIndex = cursor
								.getColumnIndexOrThrow(column);
						srcLocations.add(cursor.getString(columnIndex));
					}
				}

				cursor.moveToNext();
			}
			cursor.close();
		} else {
			System.err.println("Cursor is null");
		}
	}

	/**
	 * ImageSwitcher calls this for each of its two child views; each fills the switcher and scales
	 * its image to fit.
	 */
	public View makeView() {
		ImageView iv = new ImageView(this);
		System.out.println("Making view");
		iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
		iv.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
		
		return iv;
	}

	public void onNothingSelected(AdapterView<?> parent) {
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, MENU_ITEM_PREFERENCES, Menu.NONE, "Preferences");
		menu.add(Menu.NONE, MENU_ITEM_ABOUT, Menu.NONE, "About");
		
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every item, handled or not, returns true, marking the click as consumed.
		switch(item.getItemId()) {
		case MENU_ITEM_PREFERENCES:
			Intent settingsActivity = new Intent(this, CustomPreferenceActivity.class);
			startActivity(settingsActivity);
			break;
		case MENU_ITEM_ABOUT:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("This application was developed by Alex Doe. Please rate and leave any feedback in the market application.")
				   .setCancelable(false)
       			   .setPositiveButton("OK", new DialogInterface.OnClickListener() {
           		   public void onClick(DialogInterface dialog, int id) {
                		dialog.dismiss();
           		   }
       			   });
			AlertDialog alert = builder.create();
			alert.setTitle("About");
			alert.show();
			break;
		default: break;
		}
		
		return true;
	}

	/**
	 * Called on the Animator thread while it holds lock, so the UI work is posted rather than done
	 * here.
	 */
	public void move() {
		//The following call is necessary since this move() method was called from a
		//different thread
		runOnUiThread(new Runnable() {
			public void run() {
				position++;
				// Wraps to the start: with 3 images, position 2 becomes 3 and then 0.
				if(position>=srcLocations.size())
					position = 0;
				
				// An animated selection, so onItemSelected fades to the next image.
				gallery.setSelection(position, true);
			}
		});
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		// The flag is set before notifyAll(), so the woken thread sees it paused, skips its move
		// and blocks in an untimed wait.
		animator.setPaused(true);
		synchronized(lock) {
			lock.notifyAll();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Ends this creation's Animator thread; the next creation starts its own.
		animator.end();
		// Wakes the thread from its wait, so it sees end and leaves its loop without moving.
		synchronized(lock) {
			lock.notifyAll();
		}
	}
	
	public void handleSlideShow() {
		boolean showSlideshow = sharedPreferences.getBoolean(PREFERENCES_SHOW_SLIDESHOW, false);
		alert("" + showSlideshow);
		// The flag drives the thread, and notifyAll() wakes it at once: a pause takes effect, or a
		// timed wait starts over with the current speed.
		animator.setPaused(!showSlideshow);
		synchronized(lock) {
			lock.notifyAll();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		handlePauseAndPlayButton();
		// The delay preference applies whether or not the slideshow is on. A missing or unknown
		// value keeps the current speed.
		String delay = sharedPreferences.getString(PREFERENCES_SLIDESHOW_DELAY, null);
		alert("Slideshow delay is: "+ delay);
		if ("Slow".equals(delay)) {
			setSpeed(Animator.SPEED_SLOW);
		} else if ("Medium".equals(delay)) {
			setSpeed(Animator.SPEED_MEDIUM);
		} else if ("Fast".equals(delay)) {
			setSpeed(Animator.SPEED_FAST);
		}
		
		// Speed is set before handleSlideShow wakes the thread, so the next delay already uses it.
		handleSlideShow();
	}
	
	private void alert(String string) {
	}

	private void setSpeed(int speed) {
		animator.setSpeed(speed);
	}
}
