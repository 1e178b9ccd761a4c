package net.zaldetix.snwLibs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;

/**
 * A dialog with a title, a message and two buttons whose View.OnClickListeners are given.
 */
public final class ConfirmDialog extends DialogFragment {

	private final String title;
	private final String message;
	private View.OnClickListener positiveListener = null;
	private View.OnClickListener negativeListener = null;

	public ConfirmDialog(String title_, String message_) {
		title = title_;
		message = message_;
	}

	public void setPositiveListener(View.OnClickListener listener) {
		positiveListener = listener;
	}

	public void setNegativeListener(View.OnClickListener listener) {
		negativeListener = listener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity()).setTitle(title).setMessage(message)
				.setPositiveButton("OK", null).setNegativeButton("キャンセル", null).create();
	}

	@Override
	public void onStart() {
		super.onStart();
		// The buttons exist once the dialog is shown; their View listeners replace the closing ones.
		AlertDialog dialog = (AlertDialog) getDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(positiveListener);
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(negativeListener);
	}
}
