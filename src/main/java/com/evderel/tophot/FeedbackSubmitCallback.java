/*
 * Handles the Retrofit reply to a feedback submission. Both outcomes first clear the submitting
 * flag and close the progress dialog. On success, the body is re-serialised with Gson, its data is
 * extracted and decrypted, and a JSON status is read. Status 1 shows a success toast and empties
 * the three inputs; any other status, a null body, or any parse or decrypt exception shows the
 * unsuccessful toast.
 */
package com.evderel.tophot;

import com.evderel.tophot.support.AppUtils;
import com.evderel.tophot.support.ToastHelper;
import com.evderel.tophot.support.UrlSafeAes;
import com.google.gson.Gson;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class FeedbackSubmitCallback implements Callback<Object> {
	final FeedbackActivity activity;
	
	FeedbackSubmitCallback(FeedbackActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void success(Object o, Response response) {
		activity.submitting = false;
    	activity.progressDialog.cancel();
    	
    	if (o != null) {
    		// The body arrives as a generic Object, so it is turned back into JSON text before
    		// AppUtils.extractData picks out the encrypted part.
    		String json = new Gson().toJson(o);
    		try {
				json = UrlSafeAes.decryptUrlSafe(AppUtils.extractData(json));
				final JSONObject object = new JSONObject(json);
	            // optInt returns 0 when status is missing, and that counts as a failure.
	            if(object.optInt("status") == 1) {
	            	ToastHelper.getInstance(activity).show(activity.getString(R.string.submit_success));
	            
		            activity.phoneInput.setText("");
		            activity.emailInput.setText("");
		            activity.contentInput.setText("");
	            } else {
	            	ToastHelper.getInstance(activity).show(activity.getString(R.string.unsuccessful));
	            }
			} catch (Exception e) {
				e.printStackTrace();
				ToastHelper.getInstance(activity).show(activity.getString(R.string.unsuccessful));
			}
    			
    	} else {
    		ToastHelper.getInstance(activity).show(activity.getString(R.string.unsuccessful));
    	}
	}
	
	@Override
	public void failure(RetrofitError arg0) {
		activity.submitting = false;
    	activity.progressDialog.cancel();
    	ToastHelper.getInstance(activity).show(activity.getString(R.string.unsuccessful));
	}
}
