/*
 * Answers a GET for the noise level by starting a sensing request with itself as the listener,
 * then blocking the request thread until a reply arrives. onNewResponse builds the JSON reply from
 * sound-amplitude responses, prepends the payload to the on-screen log, sets the replied flag,
 * wakes the waiting GET and stops sensing. The reply and replied fields are the state the two
 * threads share.
 */
package fr.inria.arles.thinglib.RESTAccess;

import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.widget.TextView;

import fr.inria.arles.thinglib.R;
import fr.inria.arles.thinglib.datatypes.DefaultDoubleNoiseLevelData;
import fr.inria.arles.thinglib.devices.SensorResponse;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;
import org.restlet.resource.Get;
import org.restlet.resource.ServerResource;

public class SoundRestletResource extends ServerResource implements ResponseListener{
	private static final String TAG = "SoundRestletResource";
	private String reply="";
	private boolean replied = false;
    
    @Get
    @Override
    public String toString() {
        Log.e(TAG, "Received GET Request");
        MediatorService.getController().senseNow(this);
        try
        {
        	Log.i(TAG,"wait()");
        	synchronized(this)
        	{
        		// Checking the replied flag under the lock means a response that arrives before
        		// wait starts is not missed. Without a response, the wait ends after 10 s and the
        		// empty reply is returned.
        		if (!replied)
        			wait(10000);
        	}
        }catch(InterruptedException ie)
        {
        	Log.e(TAG,"exception: "+ie.toString());
        }
        Log.i(TAG,"unstuck from wait(). reply len: "+reply.length());
        	
        return reply;
    }

    @Override
	public void onNewResponse(Iterable<SensorResponse> sensorResponses) {
		   Log.i(TAG, "Received response");
		   // Only responses implementing the sound-amplitude interface change the reply, and if
		   // several do, the last one wins. The waiter is notified even when none matched, so the
		   // GET then returns an empty string.
		   for (SensorResponse sensorResponse : sensorResponses) 
		   {
			   Log.i(TAG, "New response from: "+sensorResponse.sensorInfo.getUid());
			   if (sensorResponse.sensorInfo.implementsInterface("fr.inria.arles.sensor.soundAmplitude")) {
		   		   handleSoundResponse(sensorResponse);
		   		   writeToLog(sensorResponse.payload.toString());
			   }
		   }
		   
		   Log.i(TAG,"reply len: "+reply.length());
		   
			  //the wait() function will succesfully return when we call notifyAll();
			 	Log.i(TAG,"Notify()");
			 	synchronized(this)
			 	{
			 		replied = true;
			 		notifyAll();
			 	}
			 	
			 	MediatorService.getController().stopSensing();
		   
		}	
	

	
	
	private void handleSoundResponse(SensorResponse sensorResponse)
	{
		// The pattern keeps at least one integer digit and exactly three decimals. For example,
		// 42.5 is formatted as "42.500" and 0.1234 as "0.123".
		DecimalFormat decFormat = new DecimalFormat("#0.000");
		// The payload must be DefaultDoubleNoiseLevelData, or the cast throws ClassCastException.
		double noiseValue = ((DefaultDoubleNoiseLevelData)sensorResponse.payload).getNoiseLevel();
		String dB; //needed for formatting purposes

		dB = decFormat.format(noiseValue);
					
		//FORMING THE ANSWER
		JSONObject JSONdata = new JSONObject();
		JSONObject JSONreply = new JSONObject();
				
		try
		{
			JSONdata.put("value", dB);
			JSONdata.put("timestamp", sensorResponse.payload.timestamp);
			JSONdata.put("dataType", sensorResponse.payload.getUid());
			// The reply has the shape
			// {"sensorDataResponse":{"value":"42.500","timestamp":…,"dataType":…}}.
			JSONreply.put("sensorDataResponse", JSONdata);
		}catch(JSONException e){
			e.printStackTrace();
		}
				
		reply=JSONreply.toString();
		
		Log.i(TAG, "Got sound Response: dB: "+dB+" reply len:" + reply.length());
		
	}
	   
	private void writeToLog(final String text)
	{
		// The TextView may only be touched on the UI thread. Each new entry is put above the
		// previous text, so the newest appears first.
		MainActivity.mainActivity.runOnUiThread(new Runnable() {
			TextView log;
			@Override
			public void run() {
				log = (TextView) MainActivity.mainActivity.findViewById(R.id._TV_Log);
				log.setMovementMethod(new ScrollingMovementMethod());
				log.setText("SOUND - "+text+"\n" + log.getText());	
			}
		 
		 });  	
		
	}
	
}
