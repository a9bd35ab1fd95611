/*
 * Accepts a POST whose text body is shown to the user through ShowMessage_UITask, run on the main
 * activity's UI thread. It answers with 200 when the body was read, or 500 when reading it threw.
 */
package fr.inria.arles.thinglib.RESTAccess;

import android.util.Log;

import java.io.IOException;

import org.restlet.Response;
import org.restlet.data.Status;
import org.restlet.representation.Representation;
import org.restlet.resource.Post;
import org.restlet.resource.ServerResource;

public class MessagingRestletResource extends ServerResource
{

        private static final String TAG = MessagingRestletResource.class.getSimpleName();

        
        @Post
        public Response receiveMsg(Representation entity)
        {
                Log.e(TAG, "Received POST Request");
                
                ShowMessage_UITask assistUITask = new ShowMessage_UITask();
                
        		try 
        		{
        			// If reading the body fails, nothing is shown and the sender gets an error.
        			assistUITask.setData(entity.getText());
        		} 
        		catch (IOException e)
        		{
        			e.printStackTrace();
        			// Response.getCurrent gives the response of the request handled on this
        			// thread, so this status reaches the sender.
        			Response r = Response.getCurrent();
        			r.setStatus(Status.SERVER_ERROR_INTERNAL);
        			return r;
        		}
        		
        		// Only queues the task; the status below is set before the message is actually
        		// displayed.
        		MainActivity.mainActivity.runOnUiThread(assistUITask);
                
                Response r = Response.getCurrent();
                // The body was read: the reply is 200.
                r.setStatus(Status.SUCCESS_OK);
                
                return r;
        }
}
