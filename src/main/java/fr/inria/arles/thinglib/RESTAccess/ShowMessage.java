package fr.inria.arles.thinglib.RESTAccess;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import fr.inria.arles.thinglib.R;

/**
 * Shows the text of a message notification, given as the intent's "NotificationMessage" extra.
 */
public class ShowMessage extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_show);
		TextView message = (TextView) findViewById(R.id._TV_Msg);
		message.setText(getIntent().getStringExtra("NotificationMessage"));
	}
}
