/*
 * Builds and shows a non-cancelable login dialog sized to a fraction of the screen, with the
 * fraction chosen by isTablet. customDialog inflates the layout, wires the login button and the
 * back key, shows the dialog and only then sets the window size. A click checks connectivity
 * through ConnectionDetector. If online, it hands the entered fields, this object, the save-user
 * checkbox state and the given preferences to LoginAsync; otherwise it shows a centered toast.
 */
package com.galrifen.actuel.amax.amaxtrgovackiputnik.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.galrifen.actuel.amax.amaxtrgovackiputnik.ConnectionDetector;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.R;
import com.galrifen.actuel.amax.amaxtrgovackiputnik.async.LoginAsync;

public class DialogLogin  {

	/**
	 * Width and height fractions of the display, set in customDialog before the window is sized
	 * from them.
	 */
	private double mera1;
	private double mera2;
	private Button btnLogin;
	private EditText editUser;
	private EditText editPassword;
	private Activity activity;
	ProgressDialog pd = null;
	private Context context;
	private boolean auto_login;
	private boolean first_time_run;
	public Dialog dialog;
	private ConnectionDetector cd;
	private Boolean isConnectionExist;
	private CheckBox checkBox_saveUser;

	/**
	 * The context is cast to Activity, so it must be one or the constructor throws
	 * ClassCastException; that activity is what the back key later finishes.
	 */
	public DialogLogin(Context context,boolean first_time_run ) {
		this.context = context;
		this.activity = (Activity) context;
		this.cd = new ConnectionDetector(this.context);
		this.isConnectionExist = false;
		this.first_time_run = first_time_run;
	}

	public void customDialog(final SharedPreferences sharedPreferences) {
		auto_login = false;
		int dispalyOrientation =  this.context.getResources().getConfiguration().orientation;
		dialog = new Dialog(context);

		// tablets get a smaller share of the screen than phones
		if (isTablet(context)) {
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_login);

			// Example: a 1600x2560 display gives a 1280x1536 window.
			mera1 = 0.8;
			mera2 = 0.6;

		} else {
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_login);
			// Example: a 1080x1920 display gives 1026x1632, each product truncated by the int
			// cast.
			mera1 = 0.95;
			mera2 = 0.85;
		}
		editUser = (EditText) dialog.findViewById(R.id.eUser);
		editPassword = (EditText) dialog.findViewById(R.id.ePassword);
		btnLogin = (Button) dialog.findViewById(R.id.bLogin);
		checkBox_saveUser = (CheckBox) dialog.findViewById(R.id.cbSaveUser);

		btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is rechecked on every click, so each attempt reflects the current
                // network state rather than the state when the dialog was built.
                isConnectionExist = cd.checkInternetConn();

				if (isConnectionExist) {
					new LoginAsync( activity, editPassword, editUser, btnLogin,
							DialogLogin.this,checkBox_saveUser.isChecked(),sharedPreferences).execute();
				} else {
					Toast toast = Toast
							.makeText(activity, "Morate da se konektujete na internet.",
									Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
		});

		// With the dialog not cancelable, back does not close it by default, so the key listener
		// below decides what back does.
		dialog.setCancelable(false);
		dialog.show();
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					// Back both closes the dialog and finishes the hosting activity; returning
					// true stops any further handling of the key.
					dialog.cancel();
					activity.finish();
					return true;
				}
				return false;
			}
		});

        Window window = dialog.getWindow();

        window.setLayout(
                (int)(this.context.getResources().getDisplayMetrics().widthPixels * this.mera1),
                (int)(this.context.getResources().getDisplayMetrics().heightPixels * this.mera2));

	}


	/**
	 * Only the size-class bits of screenLayout are compared. Large and xlarge count as tablets, and
	 * every other class counts as a phone.
	 */
	public static boolean isTablet(Context context) {
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);

    }

}
