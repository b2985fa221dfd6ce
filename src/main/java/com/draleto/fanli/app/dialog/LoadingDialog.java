/*
 * A modal progress dialog that shows an optional message and resets its progress bar to zero each
 * time it is shown. Its views exist only after onCreate, which the first show() triggers. The back
 * key is ignored unless backKeyCancelable is true.
 */
package com.draleto.fanli.app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.view.KeyEvent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.draleto.fanli.app.R;
import com.draleto.fanli.app.util.CommonUtils;

public class LoadingDialog extends AppCompatDialog {
	private TextView messageView;
	private ProgressBar progressBar;
	private String message;
	private boolean backKeyCancelable;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The views can only be looked up after the content view is set.
		setContentView(R.layout.loading_process_drawable_dialog_layout);

		messageView = (TextView) findViewById(R.id.loading_process_dialog);
		progressBar = (ProgressBar) findViewById(R.id.horprogressbar);
		// A touch outside the dialog does not cancel it.
		setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void show() {
		super.show();
		// Runs after super.show() because the first show triggers onCreate, and messageView is
		// null until then. A blank message leaves the layout's default text in place.
		if (!CommonUtils.isBlank(message)) {
			messageView.setText(message);
		}
		// Resets progress to 0 on every show, so a reused dialog never starts partly filled.
		if (progressBar != null)
			progressBar.setProgress(0);
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// backKeyCancelable defaults to false, so back presses are consumed here and never reach
		// super.
		if (!this.backKeyCancelable && keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}

	public LoadingDialog(Context context) {
		// Theme 0 lets AppCompatDialog resolve the dialog theme from the context.
		super(context, 0);
	}

	/**
	 * Shown from the next show() on.
	 */
	public void setMessage(String message) {
		this.message = message;
	}

}
