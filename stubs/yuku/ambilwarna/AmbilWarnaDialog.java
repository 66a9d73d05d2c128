// Stand-in for the AmbilWarna colour-picker library (not served by any registry here): a dialog that
// opens on the initial colour, with a red, a green and a blue slider that change it, OK and Cancel.
package yuku.ambilwarna;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

public class AmbilWarnaDialog {

	public interface OnAmbilWarnaListener {
		void onCancel(AmbilWarnaDialog dialog);

		void onOk(AmbilWarnaDialog dialog, int color);
	}

	private final AlertDialog dialog;

	private final SeekBar[] channels = new SeekBar[3];

	private final View preview;

	private final int alpha;

	public AmbilWarnaDialog(Context context, int color, final OnAmbilWarnaListener listener) {
		alpha = Color.alpha(color);
		int[] values = { Color.red(color), Color.green(color), Color.blue(color) };

		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		preview = new View(context);
		content.addView(preview, LinearLayout.LayoutParams.MATCH_PARENT, 96);

		SeekBar.OnSeekBarChangeListener changed = new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				preview.setBackgroundColor(getColor());
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		};
		// Red, green and blue are picked on three sliders here, unlike AmbilWarna, which picks hue
		// on a bar and saturation and value on a square.
		for (int i = 0; i < 3; i++) {
			channels[i] = new SeekBar(context);
			channels[i].setMax(255);
			channels[i].setProgress(values[i]);
			channels[i].setOnSeekBarChangeListener(changed);
			content.addView(channels[i]);
		}
		preview.setBackgroundColor(getColor());

		dialog = new AlertDialog.Builder(context).setView(content)
		        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			        @Override
			        public void onClick(DialogInterface d, int which) {
				        listener.onOk(AmbilWarnaDialog.this, getColor());
			        }
		        }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			        @Override
			        public void onClick(DialogInterface d, int which) {
				        // Only this button reports a cancel; dismissing the dialog by Back or an
				        // outside touch calls no listener, unlike AmbilWarna, which reports those
				        // too.
				        listener.onCancel(AmbilWarnaDialog.this);
			        }
		        }).create();
	}

	private int getColor() {
		return Color.argb(alpha, channels[0].getProgress(), channels[1].getProgress(),
		        channels[2].getProgress());
	}

	public void show() {
		dialog.show();
	}
}
