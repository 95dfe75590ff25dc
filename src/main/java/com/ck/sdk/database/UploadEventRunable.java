/*
 * Uploads locally stored events in batches and then reschedules itself. Each run() starts a worker
 * thread that, when the network is up, may purge old rows and then sends batches of up to count
 * events. run() then reposts itself on the given Handler after an interval in minutes. That
 * interval comes from the last server reply or from the SDK default. A successful reply stores the
 * upload time and the new interval in preferences and removes the sent rows.
 */
package com.ck.sdk.database;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.ck.sdk.CKSDK;
import com.ck.sdk.Constants;
import com.ck.sdk.utils.DeviceUtil;
import com.ck.sdk.utils.LogUtil;
import com.ck.sdk.utils.TimeUtils;
import com.ck.sdk.utils.files.SPUtil;
import com.ck.sdk.utils.net.HttpPostUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadEventRunable implements Runnable {
	/**
	 * Batch size. A batch that comes back full means more rows may remain, so uploadEvent runs
	 * again.
	 */
	private int count = 10;
	/**
	 * Last batch read by selectEventByCount; uploadEvent takes its length as the number of rows to
	 * delete.
	 */
	private JSONArray result;
	Handler handler = null;
	Context mContext = null;
	public UploadEventRunable(Handler handler,Context context){
		this.handler = handler;
		this.mContext = context;
	}
	
	private void delOldEvent(){
		int count = CkEventDaoDbImpl.getInstance(mContext).finEventCountByTime();
		if(count < 1){
			Log.i("test", "未查询到N天前的相关数据");
		}else{
			Log.i("test", "查询到天前数据长度 ："+count +"并进行删除");
			CkEventDaoDbImpl.getInstance(mContext).delOldEvent();
		}
	}
	
	private String selectEventByCount(){
		result = CkEventDaoDbImpl.getInstance(mContext).findEventsByCount(count);
		if(result != null && result.length() != 0){
			Log.i("test", "查询到的数据条数为=="+ result.length());
		} else{
			Log.i("test", "未查询到相关数据");
			return null;
		}
		return result.toString();
	}

	@Override
	public void run() {
		new Thread(){
			public void run() {
				// One upload at a time: a run that outlasts the interval would otherwise send the
				// same oldest rows again and delete unsent ones.
				synchronized (UploadEventRunable.class) {
					//判断网络是否能连接
					boolean isConnected = DeviceUtil.isNetWorkAvailable(mContext);
					if(isConnected){
						long lastuploadtime = SPUtil.getLong(mContext,"uploadTime",0);
						// Old rows are purged only when the last successful upload was more than
						// CkEventDaoDbImpl.dates days before today's zero time.
						long otherDates = TimeUtils.getZeroTime() - lastuploadtime;
						if(otherDates > 86400000 * CkEventDaoDbImpl.dates){
							delOldEvent();
						}
						uploadEvent();
					}
				}
			};
		}.start();
		int intervnum = SPUtil.getInt(mContext, "event_interval", -1);
		// A stored interval of 0 or less falls back to the SDK setting; this includes the -1
		// default and a reply without a time field. For example, a value of 5 gives 300000 ms.
		if(intervnum <= 0){
			intervnum = CKSDK.getInstance().getEventUploadInterval();
		}
		handler.postDelayed(this, intervnum * 60 * 1000);
	}
	
	private void uploadEvent() {
		String result = selectEventByCount();
		if (result != null) {

			// this.result is the JSONArray field set by selectEventByCount, not the local string
			// of the same name.
			int num = this.result.length();
			String logUrl = CKSDK.getInstance().getSdkSwichUrl();
			if (!TextUtils.isEmpty(logUrl)) {
				logUrl += "/event";
				if (CKSDK.getInstance().isOnlineGame()) {
					logUrl = Constants.getEvent_Url() + "/api/log/affair";
				}
				LogUtil.iT("", "begin upload event data data=");
				JSONObject jsonObject = HttpPostUtil.doHttpPostReturnJsonObjects(mContext, logUrl, result);
				if(jsonObject != null){
					// optInt returns 0 when resultCode is missing, so such a reply also counts as
					// success.
					if(jsonObject.optInt("resultCode") >= 0){
						try {
							JSONObject json = jsonObject.getJSONObject("result");
							int uploadinterval = json.optInt("time");
							SPUtil.setInt(mContext, "event_interval", uploadinterval);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						long currenttime = System.currentTimeMillis();
						SPUtil.setLong(mContext, "uploadTime", currenttime);
						CkEventDaoDbImpl.getInstance(mContext).delEventByCount(num);
						if(num == count){
							Log.i("test", "继续查找删除数据");
							uploadEvent();
						}
					}
				}
	            
			}
		}
	}
}
