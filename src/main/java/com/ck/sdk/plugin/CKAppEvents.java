/*
 * Forwards game analytics calls to a statistics plugin that init loads through PluginFactory.
 * Every forwarding method goes through isNullPlugin. Calls made before init, or when no plugin is
 * configured, are logged and dropped rather than queued.
 */
package com.ck.sdk.plugin;

import com.ck.sdk.CKSDK;
import com.ck.sdk.Constants;
import com.ck.sdk.PayParams;
import com.ck.sdk.PluginFactory;
import com.ck.sdk.bean.UserExtraData;
import com.ck.sdk.interfaces.IAppEvents;
import com.ck.sdk.utils.LogUtil;

public class CKAppEvents {
	private static final String TAG = "CKAppEvents";
	private static CKAppEvents instance;
    private IAppEvents appEventsPlugin;

    private CKAppEvents(){}

    /**
     * Lazy singleton without locking; two threads racing on the first call could each create an
     * instance.
     */
    public static CKAppEvents getInstance(){
        if(instance == null){
            instance = new CKAppEvents();
        }
        return instance;
    }
    
    /**
     * Returns true and logs when no plugin is loaded; callers forward only on false.
     */
    private boolean isNullPlugin() {
		boolean isNull = false;
		if (appEventsPlugin == null) {
			isNull = true;
			LogUtil.iT(TAG, "CKAppEventsPlugin is null");
		}
		return isNull;
	}
    
    public void createRole(UserExtraData extraData){
    	if (!isNullPlugin()) {
    		appEventsPlugin.createRole(extraData);
		}
    }
    
    public void init(){
    	// Each call replaces any earlier plugin. The plugin's own init goes through the SDK
    	// context's runOnUiThread, so it runs at once on the UI thread and later from any other
    	// thread.
    	appEventsPlugin = (IAppEvents) PluginFactory.getInstance().initPlugin(Constants.PLUGIN_TYPE_STAT);
    	if (!isNullPlugin()) {
    		CKSDK.getInstance().getContext().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					appEventsPlugin.init();
				}
			});
        }
    }
    
    public void login(String uid){
    	if (!isNullPlugin()) {
    		appEventsPlugin.login(uid);
		}
    }
    
    public void payFail(PayParams params){
    	if (!isNullPlugin()) {
    		appEventsPlugin.payFail(params);
		}
    }
    
    public void payStart(PayParams params){
    	if (!isNullPlugin()) {
    		appEventsPlugin.payStart(params);
		}
    }
    
    public void paySucess(PayParams params){
    	if (!isNullPlugin()) {
    		appEventsPlugin.paySucess(params);
		}
    }
    
    public void register(String uid){
    	if (!isNullPlugin()) {
    		appEventsPlugin.register(uid);
		}
    }
    
    public void setEvent(UserExtraData extraData){
    	if (!isNullPlugin()) {
    		appEventsPlugin.setEvent(extraData);
		}
    }
    
    public void setEvent(String eventName){
    	if (!isNullPlugin()) {
    		appEventsPlugin.setEvent(eventName);
		}
    }
    
    public void toOLStore(){
    	if (!isNullPlugin()) {
    		appEventsPlugin.toOLStore();
		}
    }
    
    public void tutorialCompleted(UserExtraData extraData){
    	if (!isNullPlugin()) {
    		appEventsPlugin.tutorialCompleted(extraData);
		}
    }

}
