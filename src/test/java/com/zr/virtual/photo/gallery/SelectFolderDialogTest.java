/*
 * Checks the settings screen's folder picker against a fake image store, and the FolderPrefs
 * helper it saves through. ImageStore answers media queries with four image rows, which the dialog
 * shows as three folders; openDialog clicks the selected-folders radio button, runs the main
 * looper and returns the dialog's list, and checked reads one row's check box. The first test
 * toggles rows, confirms, reopens and then switches to all folders; the second loads and saves a
 * hand-written preferences file.
 */
package com.zr.virtual.photo.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SelectFolderDialogTest {

	/** Plays the device's image store: four images in three folders. */
	public static class ImageStore extends ContentProvider {
		/**
		 * Uri, selection and order are ignored; each row has two values, so the projection must
		 * have exactly two columns, or MatrixCursor.addRow throws.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			// Camera appears twice, so three folders result, listed as Camera, Holiday, Download:
			// the order of first appearance, not alphabetical.
			cursor.addRow(new Object[] { "Camera", "/sdcard/DCIM/Camera/a.jpg" });
			cursor.addRow(new Object[] { "Holiday", "/sdcard/Pictures/Holiday/b.jpg" });
			cursor.addRow(new Object[] { "Camera", "/sdcard/DCIM/Camera/c.jpg" });
			cursor.addRow(new Object[] { "Download", "/sdcard/Download/d.png" });
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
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
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private static ListView openDialog(GallerySettingsActivity activity) {
		activity.findViewById(R.id.rbSelectedFolders).performClick();
		// Runs the main-thread work queued by the click so the dialog fragment is added and shown
		// before it is looked up by tag.
		shadowOf(Looper.getMainLooper()).idle();
		SelectFolderDialog fragment = (SelectFolderDialog) activity.getSupportFragmentManager()
		        .findFragmentByTag("folder_select_dlg");
		assertTrue(fragment.getDialog().isShowing());
		// The first ListView in the dialog holds one row per folder.
		return GallerySettingsActivityTest.find((AlertDialog) fragment.getDialog(), ListView.class)
		        .get(0);
	}

	private static boolean checked(ListView list, int row) {
		return ((CheckBox) list.getChildAt(row).findViewById(R.id.chkBox)).isChecked();
	}

	@Test
	public void selectedFoldersAreListedToggledAndSaved() {
		// Registering under MediaStore.AUTHORITY makes the activity's media queries reach
		// ImageStore.
		Robolectric.buildContentProvider(ImageStore.class).create(MediaStore.AUTHORITY);
		GallerySettingsActivity activity = Robolectric.buildActivity(GallerySettingsActivity.class)
		        .setup().get();
		SharedPreferences prefs = activity.getSharedPreferences(
		        activity.getString(R.string.SELECTED_FOLDERS_PREFS), Context.MODE_PRIVATE);

		ListView list = openDialog(activity);
		assertEquals(3, list.getChildCount());
		assertEquals("Holiday", ((TextView) list.getChildAt(1).findViewById(R.id.itemText)).getText()
		        .toString());
		// The small text is the image path up to and including its last slash.
		assertEquals("/sdcard/Pictures/Holiday/", ((TextView) list.getChildAt(1)
		        .findViewById(R.id.itemSmallText)).getText().toString());

		// Rows 0 and 2 are checked once; row 1 is checked and then unchecked, leaving two folders.
		list.getChildAt(0).performClick();
		list.getChildAt(2).performClick();
		list.getChildAt(1).performClick();
		list.getChildAt(1).performClick();
		assertFalse(checked(list, 1));
		assertTrue(checked(list, 2));
		GallerySettingsActivityTest.clickButton(AlertDialog.BUTTON_POSITIVE);

		// Stored as a count plus keys k0, k1 in list order, Camera before Download.
		assertEquals(2, prefs.getInt("ItemCount", 0));
		assertEquals("/sdcard/DCIM/Camera/", prefs.getString("k0", null));
		assertEquals("/sdcard/Download/", prefs.getString("k1", null));

		list = openDialog(activity);
		// Reopening reads the saved file back, so the boxes show the last confirmed choice.
		assertTrue(checked(list, 0));
		assertFalse(checked(list, 1));
		assertTrue(checked(list, 2));
		GallerySettingsActivityTest.clickButton(AlertDialog.BUTTON_POSITIVE);

		activity.findViewById(R.id.rbAllFolders).performClick();
		// Choosing all folders empties the list: the count drops to 0 and the indexed keys are
		// removed.
		assertEquals(0, prefs.getInt("ItemCount", -1));
		assertFalse(prefs.contains("k0"));
	}

	@Test
	public void folderPrefsLoadMissingEntriesAsEmptyAndSaveOverWholeFile() {
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("list",
		        Context.MODE_PRIVATE);
		// k0 is absent, so the count of 2 promises an entry that is not there.
		prefs.edit().putInt("ItemCount", 2).putString("k1", "/b/").putString("other", "x").commit();
		// The missing k0 loads as an empty string rather than being skipped, so the list has the 2
		// entries the count names.
		assertEquals(Arrays.asList("", "/b/"), FolderPrefs.loadList(prefs, "k"));

		// Saving replaces the whole file: the unrelated key and the stale k1 both go, leaving only
		// the new entry.
		FolderPrefs.saveList(prefs, Arrays.asList("/c/"), "k");
		assertFalse(prefs.contains("other"));
		assertFalse(prefs.contains("k1"));
		assertEquals(Arrays.asList("/c/"), FolderPrefs.loadList(prefs, "k"));
	}
}
