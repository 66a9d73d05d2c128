/*
 * Drives GallerySettingsActivity through Robolectric. It checks the views and spinner contents,
 * the saving of every setting to default shared preferences on pause and their reload on a fresh
 * start, the about dialog, the rate link, the ad banner cycle and the per-light colour dialog.
 * Each test gets its own activity, built and taken through setup in the field initialisers. Dialog
 * contents are reached by walking the dialog's view tree with find and collect. clickButton idles
 * the main looper after a dialog button so that queued work runs before anything is checked.
 */
package com.zr.virtual.photo.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GallerySettingsActivityTest {

	/**
	 * setup runs the activity through create, start, post-create, resume and visible, so the
	 * layout and loaded settings are in place before any test body runs.
	 */
	private final ActivityController<GallerySettingsActivity> controller = Robolectric
	        .buildActivity(GallerySettingsActivity.class).setup();

	private final GallerySettingsActivity activity = controller.get();

	private Spinner spinner(int id) {
		return (Spinner) activity.findViewById(id);
	}

	@Test
	public void appStartsWithEveryViewAndFilledSpinners() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof VirtualGalleryApp);
		// The running application must be VirtualGalleryApp for the cast, and _canShowAd is
		// expected to be true after startup.
		assertTrue(((VirtualGalleryApp) RuntimeEnvironment.getApplication())._canShowAd);

		assertEquals(9, spinner(R.id.spinAutochange).getCount());
		assertEquals(3, spinner(R.id.spinQuality).getCount());
		assertEquals(4, spinner(R.id.spinPicPerWall).getCount());
		assertEquals(6, spinner(R.id.spinFrameType).getCount());
		assertEquals(5, spinner(R.id.spinSpotLightSmoothness).getCount());
		assertEquals(5, spinner(R.id.spinSpotLightIntensity).getCount());
		assertEquals(3, spinner(R.id.spinPerspective).getCount());
		assertEquals(200, ((SeekBar) activity.findViewById(R.id.sbAmbientLevel)).getMax());
		for (int id : new int[] { R.id.rgFolders, R.id.chkEnableBorder, R.id.chkAddFountain,
		        R.id.btnLight0, R.id.btnLight7, R.id.btnAbout, R.id.imageButton1, R.id.adBanner }) {
			// isShown needs the view and every ancestor to be visible, so this also fails if a
			// container hides a control.
			assertTrue(activity.findViewById(id).isShown());
		}
		// the defaults that loadSettings gives with nothing saved
		assertEquals(3, spinner(R.id.spinAutochange).getSelectedItemPosition());
		assertEquals(R.id.rbAllFolders, ((RadioGroup) activity.findViewById(R.id.rgFolders))
		        .getCheckedRadioButtonId());
	}

	@Test
	public void settingsAreSavedOnPauseAndLoadedOnStart() {
		((RadioGroup) activity.findViewById(R.id.rgFolders)).check(R.id.rbSelectedFolders);
		// Every setting is changed before pause, so each key read below reflects what the pause
		// wrote.
		spinner(R.id.spinAutochange).setSelection(8);
		spinner(R.id.spinQuality).setSelection(2);
		spinner(R.id.spinPicPerWall).setSelection(3);
		spinner(R.id.spinFrameType).setSelection(5);
		spinner(R.id.spinSpotLightSmoothness).setSelection(4);
		spinner(R.id.spinSpotLightIntensity).setSelection(0);
		spinner(R.id.spinPerspective).setSelection(2);
		((CheckBox) activity.findViewById(R.id.chkEnableBorder)).setChecked(true);
		((CheckBox) activity.findViewById(R.id.chkAddFountain)).setChecked(false);
		((SeekBar) activity.findViewById(R.id.sbAmbientLevel)).setProgress(33);
		controller.pause();

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		// Each read's fallback is the opposite of the expected value, or -1 for ints, so a missing
		// key fails the assertion.
		assertFalse(prefs.getBoolean(activity.getString(R.string.ALL_FOLDERS_PREFS), true));
		assertEquals(8, prefs.getInt(activity.getString(R.string.AUTOCHANGE_PREFS), -1));
		assertEquals(2, prefs.getInt(activity.getString(R.string.TEXTURE_QUALITY_PREFS), -1));
		assertEquals(3, prefs.getInt(activity.getString(R.string.PICTURES_PER_WALL_PREFS), -1));
		assertEquals(5, prefs.getInt(activity.getString(R.string.FRAME_TYPE_PREFS), -1));
		assertEquals(4, prefs.getInt(activity.getString(R.string.SPOT_SMOOTH_PREFS), -1));
		assertEquals(0, prefs.getInt(activity.getString(R.string.SPOT_INTENSITY_PREFS), -1));
		assertEquals(2, prefs.getInt(activity.getString(R.string.PERSPECTIVE_PREFS), -1));
		assertEquals(33, prefs.getInt(activity.getString(R.string.AMBIENT_LIGHT_PREFS), -1));
		assertTrue(prefs.getBoolean(activity.getString(R.string.WHITE_BORDER_PREFS), false));
		assertFalse(prefs.getBoolean(activity.getString(R.string.ADD_FOUNTAIN_PREFS), true));
		// The SET flag in this separate private file reads false after the activity's first pause.
		SharedPreferences signaling = activity.getSharedPreferences(
		        activity.getString(R.string.SIGNALING_PREFS_NAME), Context.MODE_PRIVATE);
		assertFalse(signaling.getBoolean("SET", true));

		// A second activity built from scratch shows the values the first one saved.
		GallerySettingsActivity next = Robolectric.buildActivity(GallerySettingsActivity.class)
		        .setup().get();
		assertEquals(R.id.rbSelectedFolders, ((RadioGroup) next.findViewById(R.id.rgFolders))
		        .getCheckedRadioButtonId());
		assertEquals(8, ((Spinner) next.findViewById(R.id.spinAutochange)).getSelectedItemPosition());
		assertEquals(5, ((Spinner) next.findViewById(R.id.spinFrameType)).getSelectedItemPosition());
		assertEquals(33, ((SeekBar) next.findViewById(R.id.sbAmbientLevel)).getProgress());
		assertTrue(((CheckBox) next.findViewById(R.id.chkEnableBorder)).isChecked());
		assertFalse(((CheckBox) next.findViewById(R.id.chkAddFountain)).isChecked());

		// A further resume and pause of the first activity leaves SET true.
		controller.resume().pause();
		assertTrue(signaling.getBoolean("SET", false));
	}

	@Test
	public void aboutOpensDialogTitledWithAppName() {
		activity.findViewById(R.id.btnAbout).performClick();

		// Robolectric keeps the most recently created AlertDialog, which the about click should
		// have shown.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(activity.getString(R.string.app_name), shadowOf(dialog).getTitle());
	}

	@Test
	public void rateButtonOpensMarketPage() {
		activity.findViewById(R.id.imageButton1).performClick();

		// The rate button is expected to start a view intent for the app's market page.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.example.virtual.photo.gallery", intent.getDataString());
	}

	@Test
	public void bannerShowsNextImageEachDelayAndATapOpensItsUrl() {
		ZrAdBanner banner = (ZrAdBanner) activity.findViewById(R.id.adBanner);
		int first = bannerColor(banner);
		// Idling the main looper for one display delay runs the banner's scheduled switch, so the
		// corner pixel of the shown bitmap changes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(banner.getDisplayDelay()));
		int second = bannerColor(banner);
		assertNotEquals(first, second);
		// the second image shown is ban_spraythewall

		long now = SystemClock.uptimeMillis();
		// A down touch at (5, 5) opens the link tied to the image now shown, and the pixel
		// comparison then confirms which image that is.
		banner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertEquals("https://play.google.com/store/apps/details?id=com.example.spray.wall",
		        shadowOf(activity).getNextStartedActivity().getDataString());
		assertEquals(((BitmapDrawable) activity.getDrawable(R.drawable.ban_spraythewall))
		        .getBitmap().getPixel(0, 0), second);

		// After the activity is destroyed, another delay leaves the image unchanged, so the
		// banner's switching stops with the activity.
		controller.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(banner.getDisplayDelay()));
		assertEquals(second, bannerColor(banner));
	}

	/**
	 * Compares banner images by their top-left pixel only.
	 */
	private static int bannerColor(ZrAdBanner banner) {
		Bitmap bitmap = ((BitmapDrawable) banner.getDrawable()).getBitmap();
		return bitmap.getPixel(0, 0);
	}

	@Test
	public void lightButtonPicksAndSavesItsColour() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		// Light 2 opens a dialog with three SeekBars found in tree order, read as red, green and
		// blue. With nothing saved, the first and third start at 0xA0.
		activity.findViewById(R.id.btnLight2).performClick();
		ArrayList<SeekBar> channels = find(ShadowAlertDialog.getLatestAlertDialog(), SeekBar.class);
		assertEquals(0xA0, channels.get(0).getProgress());
		assertEquals(0xA0, channels.get(2).getProgress());

		channels.get(0).setProgress(0x12);
		channels.get(1).setProgress(0x34);
		channels.get(2).setProgress(0x56);
		// OK combines the channels with full alpha, so 0x12, 0x34 and 0x56 give 0xFF123456, saved
		// under spot2.
		clickButton(AlertDialog.BUTTON_POSITIVE);
		assertEquals(0xFF123456, prefs.getInt("spot2", 0));

		// Reopening shows the saved green 0x34, so the dialog starts from the stored colour.
		activity.findViewById(R.id.btnLight2).performClick();
		channels = find(ShadowAlertDialog.getLatestAlertDialog(), SeekBar.class);
		assertEquals(0x34, channels.get(1).getProgress());

		activity.findViewById(R.id.btnLight5).performClick();
		find(ShadowAlertDialog.getLatestAlertDialog(), SeekBar.class).get(0).setProgress(0);
		// Cancel leaves spot5 unwritten even though a channel was moved.
		clickButton(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(prefs.contains("spot5"));
	}

	static void clickButton(int which) {
		// The looper is idled after the click so work posted by the dialog's handler finishes
		// before the caller's assertions.
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static <T extends View> ArrayList<T> find(AlertDialog dialog, Class<T> type) {
		ArrayList<T> found = new ArrayList<T>();
		// Starts from the decor view so the dialog's whole tree is searched, buttons included.
		collect(dialog.getWindow().getDecorView(), type, found);
		return found;
	}

	/**
	 * Depth-first with the parent before its children, so results come back in tree order. A
	 * ViewGroup that matches the type is both collected and descended into.
	 */
	private static <T extends View> void collect(View view, Class<T> type, ArrayList<T> found) {
		if (type.isInstance(view)) {
			found.add(type.cast(view));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), type, found);
			}
		}
	}
}
