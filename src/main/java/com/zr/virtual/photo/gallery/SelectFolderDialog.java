/*
 * Shows a dialog fragment whose body is a ListView bound to a FolderAdapter, and calls the stored
 * OnFoldersSelectedListener when OK is pressed. The adapter is made in newInstance rather than in
 * onCreateDialog, so the fragment must be created through newInstance for the list to have an
 * adapter. The listener receives the dialog itself, through which getAdapter is reachable.
 */
package com.zr.virtual.photo.gallery;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.ListView;

public class SelectFolderDialog extends DialogFragment {

	public interface OnFoldersSelectedListener {
		void onFoldersSelected(SelectFolderDialog dialog);
	}

	private FolderAdapter adapter;

	private OnFoldersSelectedListener listener;

	/**
	 * Builds the adapter from the given context here, so a fragment made with the plain
	 * constructor has no adapter.
	 */
	public static SelectFolderDialog newInstance(Context context) {
		SelectFolderDialog dialog = new SelectFolderDialog();
		dialog.adapter = new FolderAdapter(context);
		return dialog;
	}

	public FolderAdapter getAdapter() {
		return adapter;
	}

	public void setOnFoldersSelectedListener(OnFoldersSelectedListener listener) {
		this.listener = listener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		ListView list = new ListView(getActivity());
		list.setAdapter(adapter);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.rb_selected_folders);
		builder.setView(list);
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Passes the fragment rather than the selection, so the handler reads what it
				// needs from the dialog, for example through getAdapter.
				listener.onFoldersSelected(SelectFolderDialog.this);
			}
		});

		return builder.create();
	}
}
