/*
 * Wraps the Facebook share dialog and game request dialog for one host activity. The constructor
 * runs init, which initializes the Facebook SDK and registers callbacks for both dialogs on a
 * single CallbackManager; shareFb and fbInvitableFriends then open the dialogs. Results reach
 * those callbacks only when the host forwards its onActivityResult to this object. Every callback
 * shows a toast and then finishes the host activity, and share outcomes are also reported to the
 * optional listener.
 */
package com.gh.platform.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.gh.platform.action.GHEventAction;
import com.gh.platform.constant.GHEventType;
import com.gh.platform.util.GHToast;

public class GHFacebookShare{
	/**
	 * Shared by both dialogs, it routes each returned activity result to the dialog callback
	 * registered for that request.
	 */
	private CallbackManager callbackManager;
    private ShareDialog shareDialog;
    private Activity activity;
    GameRequestDialog requestDialog;
    private GHShareFacebookListener shareFacebookListener;
    
    public GHFacebookShare(Activity activity){
    	this.activity=activity;
    	init();
    }
    
    private GHEventAction eventAction;
    private void init(){
    	// Used in the shown code only to log an event after a successful share.
    	eventAction=new GHEventAction(activity);
    	eventAction.setContext(activity);
    	FacebookSdk.sdkInitialize(activity.getApplicationContext());
    	callbackManager = CallbackManager.Factory.create();
	    shareDialog = new ShareDialog(activity);

	    // Share outcomes map to listener codes 1 for success, -1 for error and 2 for cancel; all
	    // three go through onShareFacebookSuccess.
	    shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result> () {
			@Override
			public void onSuccess(Sharer.Result result) {
				GHToast.showFastToast(activity, "gh_fb_share_success");
				if(shareFacebookListener!=null){
					shareFacebookListener.onShareFacebookSuccess(1);
				}
				// Only a successful share is logged as an event, and it carries no extra
				// parameters.
				eventAction.handlerLogEvent(GHEventType.GH_EVENT_TYPE_FB_SHARE, null);
				activity.finish();
					
			}
			
			@Override
			public void onError(FacebookException error) {
				GHToast.showFastToast(activity, "gh_fb_share_error");
				if(error!=null)error.printStackTrace();
				if(shareFacebookListener!=null){
					shareFacebookListener.onShareFacebookSuccess(-1);
				}
				activity.finish();
			}
			
			@Override
			public void onCancel() {
				GHToast.showFastToast(activity, "gh_fb_share_cancel");
				if(shareFacebookListener!=null){
					shareFacebookListener.onShareFacebookSuccess(2);
				}
				activity.finish();
			}

		});
	    // Game request results never reach shareFacebookListener; a success only shows the
	    // returned request id as a toast.
	    requestDialog = new GameRequestDialog(activity);
	    requestDialog.registerCallback(callbackManager,
	            new FacebookCallback<GameRequestDialog.Result>() {
	                public void onSuccess(GameRequestDialog.Result result) {
	                    String id = result.getRequestId();
	                    GHToast.showToast(activity, id);
	                    activity.finish();
	                }

	                public void onCancel() {
	                	GHToast.showFastToast(activity, "gh_fb_share_cancel");
	                    activity.finish();
	                }

	                public void onError(FacebookException error) {
	                	GHToast.showFastToast(activity, "gh_fb_share_error");
	                	if(error!=null)error.printStackTrace();
	                    activity.finish();
	                }

	            });
    }

    /**
     * Builds link content from the two texts and two URL strings and shows it in the share dialog;
     * the outcome arrives later through the share callback registered in init.
     */
    public void shareFb(String contentTitle,String contentDescription, String imageUrl, String contentUrl){
    	ShareLinkContent content=null;
    	try {
			 content = new ShareLinkContent.Builder()
					.setContentTitle(contentTitle)
					.setContentDescription(
							contentDescription)
					.setImageUrl(Uri.parse(imageUrl))
					.setContentUrl(Uri.parse(contentUrl))
					.build();
		 
		}catch (Exception e) {
			e.printStackTrace();
		}
	    shareDialog.show(content);
    }
    
    public void fbInvitableFriends(){

        // The invitation message is fixed here, so callers cannot change it.
        GameRequestContent content = new GameRequestContent.Builder()
                .setMessage("Come play this level with me")
                .build();
        requestDialog.show(content);
    }
    
    /**
     * Receives 1, -1 or 2 from the share callbacks; despite the method name it is also called on
     * error and on cancel.
     */
    public interface GHShareFacebookListener{
    	public void onShareFacebookSuccess(int cancelOrSuccess);
    }
    
    public void setOnShareFacebookListener(GHShareFacebookListener shareFacebookListener){
    	this.shareFacebookListener=shareFacebookListener;
    }

	/**
	 * Must be called from the host activity's onActivityResult, or none of the dialog callbacks
	 * registered in init will run.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		callbackManager.onActivityResult(requestCode,resultCode, data);
	}
}
