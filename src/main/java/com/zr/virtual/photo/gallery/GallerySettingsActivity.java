/*
 * Settings screen for the gallery. onCreate loads the default shared preferences, creates the
 * folder dialog, fills the spinners, wires the buttons and adds rotating banners. onStart copies
 * stored values into the widgets and onPause writes them back, so a spinner's position, not its
 * label, is what gets stored. Folder choices live in a separate preferences file: they are read
 * from the media store into the folder dialog's adapter and saved as a list of checked paths.
 * Light colors are picked one at a time in a color dialog, with pickedIndex recording which light
 * the result belongs to, and every save also flips a flag in a signaling preferences file.
 */
package com.zr.virtual.photo.gallery;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore.Images.ImageColumns;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;

import java.util.ArrayList;

import yuku.ambilwarna.AmbilWarnaDialog;

public class GallerySettingsActivity extends FragmentActivity implements SelectFolderDialog.OnFoldersSelectedListener,
        AmbilWarnaDialog.OnAmbilWarnaListener {

	/**
	 * Created once in onCreate and reused; its adapter is the one list that loadFolders fills and
	 * saveFolders reads.
	 */
	private SelectFolderDialog folderDialog;

	/**
	 * Eight light buttons; a button's position in this array is the index into
	 * ColorPrefKeys.lightColorKeys under which its color is read and stored.
	 */
	private int[] lightButtonIds = { R.id.btnLight0, R.id.btnLight1, R.id.btnLight2,
	        R.id.btnLight3, R.id.btnLight4, R.id.btnLight5, R.id.btnLight6, R.id.btnLight7 };

	/**
	 * Set by LightButtonListener before the color dialog opens and read in onOk, so the chosen
	 * color is stored under the key of the light that was clicked.
	 */
	private int pickedIndex;

	/**
	 * Default shared preferences, assigned in onCreate; they hold general settings and light
	 * colors but not the folder selections.
	 */
	private SharedPreferences prefs;

	/**
	 * Queries external images for each one's bucket name and file path, cuts each path down to its
	 * folder, and adds one adapter row per distinct folder. A row starts checked when its folder
	 * appears in the list saved under key "k". For example, /a/b/c.jpg and /a/b/d.png both become
	 * /a/b/, so only the first adds a row, named after its bucket.
	 */
	private void loadFolders(SharedPreferences prefs, FolderAdapter adapter) {

		String[] projection = { ImageColumns.BUCKET_DISPLAY_NAME, ImageColumns.DATA };

		Cursor cursor = getContentResolver().query(
		        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
		        projection,
		        null,
		        null,
		        null);

		if (cursor != null) {
			// When the query returns no rows, the adapter is not cleared and keeps its earlier
			// rows; the cursor is closed on both branches.
			if (cursor.moveToFirst()) {
				int nameColumn = cursor.getColumnIndex(ImageColumns.BUCKET_DISPLAY_NAME);
				int dataColumn = cursor.getColumnIndex(ImageColumns.DATA);

				ArrayList<String> uniques = new ArrayList<String>();
				ArrayList<String> checked = FolderPrefs.loadList(prefs, "k");

				adapter.clear();
				uniques.clear();

				do {
					String sName = cursor.getString(nameColumn);
					String sData = cursor.getString(dataColumn);
					int index = sData.lastIndexOf('/');
					// Keeps everything up to and including the last slash, so stored folder paths
					// end with a slash and match the saved list exactly.
					sData = sData.substring(0, index + 1);

					// The first image seen for a folder decides the name shown for it; later
					// images in the same folder are skipped.
					if (!uniques.contains(sData)) {
						uniques.add(sData);

						adapter.addItem(sName, sData, checked.contains(sData));
					}

				} while (cursor.moveToNext());

				cursor.close();
			}
			else {
				cursor.close();
			}
		}
	}

	/**
	 * Collects the paths of checked rows from the folder dialog's adapter and stores them under
	 * key "k"; when no row is checked, an empty list is saved.
	 */
	private void saveFolders(SharedPreferences prefs, FolderAdapter adapter) {
		ArrayList<FolderAdapter.FolderItem> items = folderDialog.getAdapter().getItems();
		ArrayList<String> selected = new ArrayList<String>();

		for (FolderAdapter.FolderItem item : items) {
			if (item.selected) {
				selected.add(item.path);
			}
		}

		FolderPrefs.saveList(prefs, selected, "k");
	}

	/**
	 * Registers six banner images, each paired with a store page link that opens when the banner
	 * is touched; the order here is the rotation order.
	 */
	private void setupBanners() {
		ZrAdBanner banner = findViewById(R.id.adBanner);

		banner.addBanner(R.drawable.ban_creepy,
		        "https://play.google.com/store/apps/details?id=com.example.creepylab");

		banner.addBanner(R.drawable.ban_musicride,
		        "https://play.google.com/store/apps/details?id=com.example.music.ride");

		banner.addBanner(R.drawable.ban_spraythewall,
		        "https://play.google.com/store/apps/details?id=com.example.spray.wall");

		banner.addBanner(R.drawable.ban_heart,
		        "https://play.google.com/store/apps/details?id=com.example.valentine.photo.heart");

		banner.addBanner(R.drawable.ban_tron,
		        "https://play.google.com/store/apps/details?id=com.example.traceon");

		banner.addBanner(
		        R.drawable.ban_falling_images,
		        "https://play.google.com/store/apps/details?id=com.example.falling.photo.gallery");
	}

	/**
	 * Wires the buttons and fills the spinners. The item order in each spinner adapter defines the
	 * integer that loadSettings and saveSettings store, so reordering or inserting items changes
	 * the meaning of values already saved.
	 */
	private void setupListeners() {
		Button btnAbout = findViewById(R.id.btnAbout);
		btnAbout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				LayoutInflater dialogInflater = getLayoutInflater();

				AlertDialog.Builder builder = new AlertDialog.Builder(GallerySettingsActivity.this);
				builder.setTitle(getString(R.string.app_name));
				// Inflated with no parent because the dialog supplies its own container.
				View content = dialogInflater.inflate(R.layout.about_dlg, null);

				builder.setView(content);

				AlertDialog dialog = builder.create();
				dialog.show();
			}
		});

		ImageView rateImage = findViewById(R.id.imageButton1);
		rateImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri
				        .parse("market://details?id=com.example.virtual.photo.gallery"));

				startActivity(marketIntent);
			}
		});

		RadioButton btnSelectedFolders = findViewById(R.id.rbSelectedFolders);
		btnSelectedFolders.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Folder choices use their own named preferences file, separate from prefs.
				SharedPreferences prefs = getSharedPreferences(
				        getString(R.string.SELECTED_FOLDERS_PREFS), Context.MODE_PRIVATE);

				// The listener is set and the adapter refilled before show, so the dialog opens
				// with the current folders and their saved checks.
				folderDialog.setOnFoldersSelectedListener(GallerySettingsActivity.this);
				loadFolders(prefs, folderDialog.getAdapter());
				FragmentManager fragmentManager = getSupportFragmentManager();
				folderDialog.show(fragmentManager, "folder_select_dlg");
			}
		});

		RadioButton btnAllFolders = findViewById(R.id.rbAllFolders);
		btnAllFolders.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences prefs = getSharedPreferences(
				        getString(R.string.SELECTED_FOLDERS_PREFS), Context.MODE_PRIVATE);

				FolderAdapter adapter = folderDialog.getAdapter();
				// Clearing the adapter first leaves saveFolders no rows to read, so choosing all
				// folders stores an empty selection list.
				adapter.clear();
				saveFolders(prefs, adapter);
			}
		});

		ArrayAdapter<String> autochangeAdapter = new ArrayAdapter<String>(this,
		        android.R.layout.simple_spinner_item);
		autochangeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Stored as a position: 0 is Never, and the default of 3 means 1 minute.
		autochangeAdapter.add("Never");
		autochangeAdapter.add("15 seconds");
		autochangeAdapter.add("30 seconds");
		autochangeAdapter.add("1 minute");
		autochangeAdapter.add("2 minutes");
		autochangeAdapter.add("3 minutes");
		autochangeAdapter.add("4 minutes");
		autochangeAdapter.add("5 minutes");
		autochangeAdapter.add("10 minutes");

		Spinner spinAutochange = findViewById(R.id.spinAutochange);
		spinAutochange.setAdapter(autochangeAdapter);

		ArrayAdapter<String> qualityAdapter = new ArrayAdapter<String>(this,
		        android.R.layout.simple_spinner_item);
		qualityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		qualityAdapter.add(getString(R.string.low));
		qualityAdapter.add(getString(R.string.med));
		qualityAdapter.add(getString(R.string.high));

		Spinner spinQuality = findViewById(R.id.spinQuality);
		spinQuality.setAdapter(qualityAdapter);

		ArrayAdapter<String> picPerWallAdapter = new ArrayAdapter<String>(this,
		        android.R.layout.simple_spinner_item);
		picPerWallAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// The stored value is the position, not the count: position 0 is 2 pictures and position 3
		// is 5.
		picPerWallAdapter.add("2");
		picPerWallAdapter.add("3");
		picPerWallAdapter.add("4");
		picPerWallAdapter.add("5");

		Spinner spinPicPerWall = findViewById(R.id.spinPicPerWall);
		spinPicPerWall.setAdapter(picPerWallAdapter);

		ArrayAdapter<String> frameTypeAdapter = new ArrayAdapter<String>(this,
		        android.R.layout.simple_spinner_item);
		frameTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		frameTypeAdapter.add(getString(R.string.orange));
		frameTypeAdapter.add(getString(R.string.silver));
		frameTypeAdapter.add(getString(R.string.brown));
		frameTypeAdapter.add(getString(R.string.gold));
		frameTypeAdapter.add(getString(R.string.blue));
		frameTypeAdapter.add(getString(R.string.random));

		Spinner spinFrameType = findViewById(R.id.spinFrameType);
		spinFrameType.setAdapter(frameTypeAdapter);

		ArrayAdapter<String> smoothAdapter = new ArrayAdapter<String>(this,
		        android.R.layout.simple_spinner_item);
		smoothAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Positions 0 to 4 show 1 to 5, so the default of 2 shows as 3; the intensity spinner
		// below uses the same mapping.
		smoothAdapter.add("1");
		smoothAdapter.add("2");
		smoothAdapter.add("3");
		smoothAdapter.add("4");
		smoothAdapter.add("5");

		Spinner spinSmooth = findViewById(R.id.spinSpotLightSmoothness);
		spinSmooth.setAdapter(smoothAdapter);

		ArrayAdapter<String> intensityAdapter = new ArrayAdapter<String>(this,
		        android.R.layout.simple_spinner_item);
		intensityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		intensityAdapter.add("1");
		intensityAdapter.add("2");
		intensityAdapter.add("3");
		intensityAdapter.add("4");
		intensityAdapter.add("5");

		Spinner spinIntensity = findViewById(R.id.spinSpotLightIntensity);
		spinIntensity.setAdapter(intensityAdapter);

		SeekBar sbAmbientLight = findViewById(R.id.sbAmbientLevel);
		// Progress runs from 0 to 200; loadSettings uses 120 when nothing is stored.
		sbAmbientLight.setMax(200);

		for (int i = 0; i < lightButtonIds.length; ++i) {
			ImageButton btnLight = findViewById(lightButtonIds[i]);
			// Each listener captures its loop index, which ties the button to its light's color
			// key.
			btnLight.setOnClickListener(new LightButtonListener(i));
		}

		ArrayAdapter<String> perspAdapter = new ArrayAdapter<String>(this,
		        android.R.layout.simple_spinner_item);
		perspAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		perspAdapter.add(getString(R.string.low));
		perspAdapter.add(getString(R.string.med));
		perspAdapter.add(getString(R.string.high));

		Spinner spinPersp = findViewById(R.id.spinPerspective);
		spinPersp.setAdapter(perspAdapter);
	}

	private void loadSettings() {
		RadioGroup rg = findViewById(R.id.rgFolders);

		// Defaults to all folders when the flag has never been saved.
		boolean any = prefs.getBoolean(getString(R.string.ALL_FOLDERS_PREFS), true);

		if (any) {
			rg.check(R.id.rbAllFolders);
		}
		else {
			rg.check(R.id.rbSelectedFolders);
		}

		int autochangeTime = prefs.getInt(getString(R.string.AUTOCHANGE_PREFS), 3);

		Spinner spinAutochange = findViewById(R.id.spinAutochange);
		spinAutochange.setSelection(autochangeTime);

		int quality = prefs.getInt(getString(R.string.TEXTURE_QUALITY_PREFS), 1);

		Spinner spinQuality = findViewById(R.id.spinQuality);
		spinQuality.setSelection(quality);

		// A default of 0 selects 2 pictures per wall.
		int picsPerWall = prefs.getInt(getString(R.string.PICTURES_PER_WALL_PREFS), 0);

		Spinner spinPicPerWall = findViewById(R.id.spinPicPerWall);
		spinPicPerWall.setSelection(picsPerWall);

		int frameType = prefs.getInt(getString(R.string.FRAME_TYPE_PREFS), 0);
		Spinner spinFrameType = findViewById(R.id.spinFrameType);
		spinFrameType.setSelection(frameType);

		boolean whiteBorder = prefs.getBoolean(getString(R.string.WHITE_BORDER_PREFS), false);
		CheckBox chkEnableBorder = findViewById(R.id.chkEnableBorder);
		chkEnableBorder.setChecked(whiteBorder);

		int smooth = prefs.getInt(getString(R.string.SPOT_SMOOTH_PREFS), 2);
		Spinner spinSmooth = findViewById(R.id.spinSpotLightSmoothness);
		spinSmooth.setSelection(smooth);

		int intensity = prefs.getInt(getString(R.string.SPOT_INTENSITY_PREFS), 2);
		Spinner spinIntensity = findViewById(R.id.spinSpotLightIntensity);
		spinIntensity.setSelection(intensity);

		// The default of 120 falls inside the 0 to 200 range set in setupListeners.
		int ambientLight = prefs.getInt(getString(R.string.AMBIENT_LIGHT_PREFS), 120);
		SeekBar sbAmbientLight = findViewById(R.id.sbAmbientLevel);
		sbAmbientLight.setProgress(ambientLight);

		boolean addFountain = prefs.getBoolean(getString(R.string.ADD_FOUNTAIN_PREFS), true);
		CheckBox chkAddFountain = findViewById(R.id.chkAddFountain);
		chkAddFountain.setChecked(addFountain);

		int perspectiveType = prefs.getInt(getString(R.string.PERSPECTIVE_PREFS), 0);
		Spinner spinPerspective = findViewById(R.id.spinPerspective);
		spinPerspective.setSelection(perspectiveType);
	}

	/**
	 * Writes every widget's current state into prefs in one edit, storing spinner positions as
	 * ints. It runs from onPause, so leaving the screen saves any changes.
	 */
	private void saveSettings() {
		Editor ed = prefs.edit();

		RadioGroup rg = findViewById(R.id.rgFolders);

		if (rg.getCheckedRadioButtonId() == R.id.rbAllFolders) {
			ed.putBoolean(getString(R.string.ALL_FOLDERS_PREFS), true);
		}
		else {
			ed.putBoolean(getString(R.string.ALL_FOLDERS_PREFS), false);
		}

		Spinner spin = findViewById(R.id.spinAutochange);
		int picked = spin.getSelectedItemPosition();

		ed.putInt(getString(R.string.AUTOCHANGE_PREFS), picked);

		spin = findViewById(R.id.spinQuality);
		picked = spin.getSelectedItemPosition();

		ed.putInt(getString(R.string.TEXTURE_QUALITY_PREFS), picked);

		spin = findViewById(R.id.spinPicPerWall);
		picked = spin.getSelectedItemPosition();

		ed.putInt(getString(R.string.PICTURES_PER_WALL_PREFS), picked);

		spin = findViewById(R.id.spinFrameType);
		picked = spin.getSelectedItemPosition();

		ed.putInt(getString(R.string.FRAME_TYPE_PREFS), picked);

		CheckBox checked = findViewById(R.id.chkEnableBorder);
		ed.putBoolean(getString(R.string.WHITE_BORDER_PREFS), checked.isChecked());

		spin = findViewById(R.id.spinSpotLightSmoothness);
		picked = spin.getSelectedItemPosition();

		ed.putInt(getString(R.string.SPOT_SMOOTH_PREFS), picked);

		spin = findViewById(R.id.spinSpotLightIntensity);
		picked = spin.getSelectedItemPosition();

		ed.putInt(getString(R.string.SPOT_INTENSITY_PREFS), picked);

		SeekBar sbAmbientLevel = findViewById(R.id.sbAmbientLevel);
		ed.putInt(getString(R.string.AMBIENT_LIGHT_PREFS), sbAmbientLevel.getProgress());

		CheckBox chkAddFountain = findViewById(R.id.chkAddFountain);
		ed.putBoolean(getString(R.string.ADD_FOUNTAIN_PREFS), chkAddFountain.isChecked());

		Spinner spinPerspective = findViewById(R.id.spinPerspective);
		ed.putInt(getString(R.string.PERSPECTIVE_PREFS), spinPerspective.getSelectedItemPosition());

		// commit writes synchronously, so the new settings are stored before the signaling flag
		// changes.
		ed.commit();

		Context con = getApplicationContext();
		SharedPreferences signalingPrefs = con.getSharedPreferences(
		        getString(R.string.SIGNALING_PREFS_NAME), Context.MODE_PRIVATE);

		Editor signalingEd = signalingPrefs.edit();
		// Reads the flag, treating a missing value as true, and stores its opposite, so every save
		// changes the stored value: the first save writes false, the next writes true.
		boolean isSet = signalingPrefs.getBoolean("SET", true);
		signalingEd.putBoolean("SET", !isSet);
		signalingEd.commit();
	}

	@Override
	public void onFoldersSelected(SelectFolderDialog dialog) {
		SharedPreferences prefs = getSharedPreferences(getString(R.string.SELECTED_FOLDERS_PREFS),
		        Context.MODE_PRIVATE);

		saveFolders(prefs, folderDialog.getAdapter());
	}

	@Override
	public void onCancel(AmbilWarnaDialog dialog) {

	}

	@Override
	public void onOk(AmbilWarnaDialog dialog, int color) {
		// Stores the color under the key for pickedIndex, the light whose button opened the
		// dialog.
		Editor ed = prefs.edit();
		ed.putInt(ColorPrefKeys.lightColorKeys[pickedIndex], color);
		ed.commit();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Assigned before anything reads it; both loadSettings in onStart and the light buttons
		// depend on it.
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		setContentView(R.layout.settings_activity);

		// Created before setupListeners because the folder radio button handlers use it.
		folderDialog = SelectFolderDialog.newInstance(this);

		setupListeners();
		setupBanners();
	}

	@Override
	protected void onPause() {
		super.onPause();
		saveSettings();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs each time the screen becomes visible and replaces the widgets' state with stored
		// values.
		loadSettings();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Opens a color picker for one light, starting from its stored color or a fixed default, and
	 * records which light is being edited.
	 */
	private class LightButtonListener implements OnClickListener {

		private int index;

		public LightButtonListener(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			// Must be set before the dialog is shown, because onOk reads it to choose the key.
			pickedIndex = index;

			int initialColor = prefs.getInt(ColorPrefKeys.lightColorKeys[index], -6250336);

			AmbilWarnaDialog ambilWarnaDialog = new AmbilWarnaDialog(GallerySettingsActivity.this, initialColor,
					GallerySettingsActivity.this);
			ambilWarnaDialog.show();
		}
	}
}
