package fr.inria.arles.thinglib.RESTAccess;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Reads the device's mailbox at the registry and shows each message as a notification, the way a
 * pushed message is shown. A failed poll is logged and the next one tries again.
 */
public class PollTask implements Runnable {
	private static final String TAG = "PollTask";

	@Override
	public void run() {
		try {
			URL url = new URL(Static_Addresses.REGISTRY_URL + "get_messages?device_id=" + MainActivity.UNIQUE_ID);
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
			StringBuilder response = new StringBuilder();
			String line;
			while ((line = in.readLine()) != null) {
				response.append(line);
			}
			in.close();
			con.disconnect();

			JSONArray messages = (JSONArray) ((JSONObject) new JSONParser().parse(response.toString())).get("value");
			if (messages == null) {
				return;
			}
			for (Object message : messages) {
				ShowMessage_UITask showTask = new ShowMessage_UITask();
				showTask.setData(String.valueOf(message));
				MainActivity.mainActivity.runOnUiThread(showTask);
			}
		} catch (Exception e) {
			Log.e(TAG, "Polling the mailbox failed: " + e);
		}
	}
}
