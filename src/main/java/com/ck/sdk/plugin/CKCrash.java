/*
 * Catches uncaught exceptions, turns each into a JSON crash report with device, app and game
 * state, and posts the reports one at a time to the error endpoint. init installs the handler only
 * when the SDK parameter openCrash is 1; it also caches device fields and re-sends any reports
 * left over from earlier runs. Pending reports are kept in the error_log preferences as a
 * timestamp, then --, then a JSON array. Each new crash appends to that array, saves it, then
 * uploads. Once handled, a crash also starts an event upload, waits three seconds and kills the
 * process.
 */
package com.ck.sdk.plugin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ck.sdk.CKApplication;
import com.ck.sdk.CKSDK;
import com.ck.sdk.Constants;
import com.ck.sdk.database.UploadEventRunable;
import com.ck.sdk.utils.DeviceInfo;
import com.ck.sdk.utils.DeviceUtil;
import com.ck.sdk.utils.GameState;
import com.ck.sdk.utils.LogUtil;
import com.ck.sdk.utils.TimeUtils;
import com.ck.sdk.utils.files.PreferencesHelper;
import com.ck.sdk.utils.files.SPUtil;
import com.ck.sdk.utils.net.PostHttp;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class CKCrash implements Thread.UncaughtExceptionHandler {

    /**
     * Handler that was installed before init; it receives the crashes that handleException
     * declines.
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private static CKCrash instance;
    private Context mContext;
    private String url;

    // 程序的版本号
    private int version_code;
    private String version_name;
    private String imei;
    private String imsi;
    private int channelid;
    private String os_version_name;
    private String iccid;
    private String android_id;
    private String net_type;
    private String mem_info;
    private String lang;
    private String phone_model;
    private String cp_serverId;
    private String cp_roleid;
    private String sdk_version_ck;
    private String sdk_version_account;
    private String sdk_version_pay;
    private String sid;
    private int sub_ckappid;
    private int channelChildId;

    private long runtime_milliseconds;
    private long first_startup_time;

    private int ckappid;

    private String cpu_info;

    /**
     * Time of the crash in this process. It stays 0 when only leftover reports are being re-sent,
     * and upLoadInfo uses that to choose its start time.
     */
    private long crashStart;
    /**
     * Start time of this app run, read from the currentStartTime preference in getDeviceInfo;
     * runtime_milliseconds is measured from it.
     */
    private long currentTimeMillis;
    /**
     * Created in init only when crash reporting is on. saveCrashInfo and upLoadInfo depend on it,
     * and the handler is installed in that same branch.
     */
    private PreferencesHelper mPreferencesHelper;
    private static final String TAG = CKCrash.class.getSimpleName();
    private static final String ERROR_LOG = "error_log";
    /**
     * Preference key holding the pending reports as timestamp--JSONArray.
     */
    private static final String EXTRA_MSG_KEY="error_msg";

    /**
     * 保证只有一个CrashHandler实例
     */
    private CKCrash() {
        // The context is the SDK's application, and the error endpoint URL is fixed once, when the
        // singleton is first created.
        mContext = CKSDK.getInstance().getApplication();
        url = Constants.getEvent_Url()+"/api/log/error";
    }

    /**
     * 获取CKCrash实例 ,单例模式
     */
    public static CKCrash getInstance() {
        // Lazy singleton without locking. mContext is whatever
        // CKSDK.getInstance().getApplication() returns at the moment of that first call.
        if (instance == null) {
            instance = new CKCrash();
        }
        return instance;
    }

    /**
     * 初始化, 获取系统默认的UncaughtException处理器, 设置该CrashHandler为程序的默认处理器,
     * 并上传之前保存但未上传的错误信息
     *
     */
    public void init() {
        // The openCrash value decides everything. With any value other than 1, no handler is
        // installed and no stored report is re-sent.
        if(CKSDK.getInstance().getSDKParams().getInt("openCrash") == 1){
            LogUtil.iT(TAG, "init()");
            getDeviceInfo();
            // The previous default handler is saved before it is replaced, so declined crashes can
            // still reach it.
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
            mPreferencesHelper = new PreferencesHelper(CKSDK.getInstance().getApplication(),ERROR_LOG);
            // A non-empty value means reports from an earlier run were not confirmed by the
            // server. They are parsed and re-sent on a background thread so init doesn't wait on
            // the network.
            String msg=mPreferencesHelper.getString(EXTRA_MSG_KEY, "");
            LogUtil.iT(TAG, "msg:" + msg);
            if(!TextUtils.isEmpty(msg)){
                new Thread(){
                    public void run(){
                        // Stored value splits at the first "--": index 0 is the timestamp, index 1
                        // the JSON array, which may itself hold "--".
                        String errDate=msg.split("--", 2)[0];
                        String errorMsg=msg.split("--", 2)[1];
                        LogUtil.iT(TAG, "errDate:"+errDate);
                        LogUtil.iT(TAG, "errorMsg:"+errorMsg);
                        JSONArray json = null;

                        try {
                            json = new JSONArray(errorMsg);
                            LogUtil.iT(TAG, "json:"+json);
                            if(json!=null){
                                upLoadInfo(json);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();


            }
        }

        // Logs the time since currentTimeMillis. getDeviceInfo loads that field only when crash
        // reporting is on; otherwise it is still 0.
        long endTime = System.currentTimeMillis();
        LogUtil.iT(TAG, "CKCrash-初始化时间："+(endTime-currentTimeMillis));

    }

    private void getDeviceInfo() {
        ckappid = CKSDK.getInstance().getCKAppID();
        sub_ckappid = CKSDK.getInstance().getSubCKAppId();
        channelid = CKSDK.getInstance().getCurrChannel();
        channelChildId = CKSDK.getInstance().getSubChannelID();
        sid = CKApplication.sessionId;
        imei = DeviceInfo.getImei();
        imsi = DeviceInfo.getImsi();
        iccid = DeviceInfo.getIccid();
        android_id = DeviceInfo.getAndroid_id();
        os_version_name = DeviceInfo.getOs_version_name();
        lang = DeviceUtil.getlanCountry(mContext);
        version_name = DeviceInfo.getVersion_name();
        version_code = DeviceInfo.getVersion_code();
        phone_model = DeviceInfo.getPhone_model();

        cpu_info = DeviceInfo.getCpu_info();
        // Both times default to now when the preference is missing, which makes
        // runtime_milliseconds roughly the time since init.
        first_startup_time = SPUtil.getLong(mContext, "userFirstStartTime", System.currentTimeMillis());
        currentTimeMillis = SPUtil.getLong(mContext, "currentStartTime", System.currentTimeMillis());
    }


    /**
     * 当UncaughtException发生时会转入该函数来处理
     */
    @Override
    public void uncaughtException(final Thread thread, final Throwable ex) {

        crashStart =System.currentTimeMillis();
        LogUtil.iT(TAG, "crashStart:"+crashStart);

        // handleException returns false only for a null throwable or one with an empty stack
        // trace; the report itself is built on another thread.
        boolean isException = handleException(ex);

        // The else branch also covers a declined crash when no earlier handler existed, so the
        // process is killed in that case too.
        if (!isException && mDefaultHandler != null) {
            LogUtil.iT(TAG, "没有处理则让系统默认的异常处理器来处理："+thread.getName());
            // 系统自带异常处理
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            LogUtil.iT(TAG, "处理异常");

            // An event upload is started here rather than posted to the main looper, which may be
            // this thread; it sleeps 3 s, giving the report thread and the upload time before the
            // process is killed.
            try {
                Handler handler = new Handler(mContext.getMainLooper());
                UploadEventRunable uploadrun =new UploadEventRunable(handler,mContext);
                uploadrun.run();
                Thread.sleep(3000);
            } catch(Exception e) {
                LogUtil.iT(TAG, "error : "+ e);
            }

            //退出程序
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    /**
     * 自定义异常处理
     *
     * @param ex
     * @return true:如果处理了该异常信息;否则返回false
     */
    @SuppressLint("NewApi")
    private boolean handleException(final Throwable ex) {
        // Without a stack frame, saveCrashInfo could not fill error_class_name and the other frame
        // fields, so such throwables go to the default handler.
        if (ex == null || ex.getStackTrace().length == 0) {
            return false;
        }
        new Thread(){
            @Override
            public void run() {
                // The worker gets its own Looper. Looper.loop() at the end keeps the thread alive
                // until the crashing thread kills the process.
                Looper.prepare();
                LogUtil.iT(TAG, "new Thread_start--ex："+ex);
                JSONArray json = saveCrashInfo(mContext, ex);
                if(json!=null){
                    String timestamp = TimeUtils.getMMCPSTime(Calendar.getInstance().getTime().getTime());
                    // The merged array is saved before sending, so if the process dies during the
                    // upload, the next init finds and re-sends every report.
                    mPreferencesHelper.setString(EXTRA_MSG_KEY,timestamp +"--"+json.toString());
                    upLoadInfo(json);
                }
                LogUtil.iT(TAG, "new Thread_end--ex:"+ex);
                Looper.loop();
            }
        }.start();
        // Returns true at once; the save and the upload race the 3 s sleep in uncaughtException.
        return true;
    }




    // 上传错误日志
    private void upLoadInfo(JSONArray json) {

        LogUtil.iT(TAG, "json:"+json.toString());
        LogUtil.iT(TAG, "json.length:"+json.length());
        // Entries are posted one by one. For example, with three entries where the first succeeds,
        // that entry is removed, i drops to -1, and the loop resumes at index 0 with the former
        // second entry.
        for(int i=0;i<json.length();i++){
            try {
                JSONObject j = (JSONObject) json.get(i);
                if(j!=null){
                    String result = PostHttp.sendPost(url,j);
                    LogUtil.iT(TAG, "发送请求的结果,result:"+result);

                    // A reply that isn't a JSON object throws JSONException. It is caught below
                    // for this entry alone, which leaves the entry pending.
                    JSONObject jResult = new JSONObject(result);
                    String resultCode = jResult.optString("code");
                    // Only a code of exactly "0" counts as delivered; any other code, or none,
                    // keeps the entry.
                    if("0".equals(resultCode)){
                        LogUtil.iT(TAG, "上传成功："+json.get(i));
                        // A sent entry is removed and i is stepped back so the next entry isn't
                        // skipped. Failed entries stay in the array and in the preference, which
                        // is cleared once the array is empty.
                        json.remove(i);
                        i--;
                        // The preference is rewritten after each success, so the stored state
                        // matches what is still unsent if the process ends mid-loop.
                        mPreferencesHelper.setString(EXTRA_MSG_KEY, TimeUtils.getMMCPSTime(System.currentTimeMillis()) + "--" + json);
                        if(json.length()==0){
                            mPreferencesHelper.removeKey(EXTRA_MSG_KEY);
                            long crashEnd = System.currentTimeMillis();
                            long crashDuringMilliSeconds=0;
                            // crashStart 0 means this is a re-send from init, so the duration is
                            // measured from the app start time instead.
                            if(crashStart==0){
                                crashDuringMilliSeconds = crashEnd -currentTimeMillis;
                            }else{
                                crashDuringMilliSeconds = crashEnd - crashStart;
                            }
                            LogUtil.iT(TAG, "上传完毕:"+crashEnd);
                            LogUtil.iT(TAG, "上传需要的时间:"+crashDuringMilliSeconds);
                        }
                    }else{
                        LogUtil.iT(TAG, "上传失败："+result);
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 收集错误信息, 与之前保存的未上传错误信息合并
     *
     * @param ctx
     * @param ex
     * @return 包含所有待上传错误信息的JSONArray
     */
    public JSONArray saveCrashInfo(Context ctx, Throwable ex) {
        // Stored JSON that can't be parsed is dropped; if building the new report fails, the
        // earlier entries come back without it.
        JSONArray jsonArray = null;

        String errDate = null;
        String errorMsg = null;
        String msg=mPreferencesHelper.getString(EXTRA_MSG_KEY, "");
        LogUtil.iT(TAG, "msg:"+msg);
        try {

            if(!TextUtils.isEmpty(msg)){
                errDate=msg.split("--", 2)[0];
                errorMsg=msg.split("--", 2)[1];
                LogUtil.iT(TAG, "errDate:"+errDate);
                LogUtil.iT(TAG, "errorMsg:"+errorMsg);
                try {
                    jsonArray = new JSONArray(errorMsg);
                } catch (JSONException e) {
                    // Stored reports that can't be parsed can't be sent; the new report replaces them.
                    jsonArray = new JSONArray();
                }
            }else{
                LogUtil.iT(TAG, "SP中没有错误信息。。。");
                jsonArray = new JSONArray();
            }
            // 机器内存信息
            mem_info = DeviceUtil.getTotalMemory(mContext)+","+DeviceUtil.getAvailMemory(mContext)+","+DeviceUtil.getCurrAppUsageMemory(mContext);
            // For example, "3.5 GB,1.2 GB,120 MB" becomes "3.5G,1.2G,120M".
            mem_info = mem_info.replaceAll("\\s+|B|b", "").toUpperCase();  //空格、B、b要去掉，同时转成大写 GB

            // 网络信息
            net_type = DeviceUtil.getNetworkState(mContext);
            // 角色信息
            cp_roleid = CKUser.getInstance().getExtraData() == null ? "1" : CKUser.getInstance().getExtraData().getRoleID();
            cp_serverId = CKUser.getInstance().getExtraData() == null ? "1" : CKUser.getInstance().getExtraData().getServerID();
            // 版本信息
            sdk_version_ck = GameState.sdkVersionCk == null ? "1.0.0" : GameState.sdkVersionCk;
            sdk_version_account = GameState.sdkVersionAccount == null ? "1.0.0" : GameState.sdkVersionAccount;
            sdk_version_pay = GameState.sdkVersionPay == null ? "1.0.0" : GameState.sdkVersionPay;
            LogUtil.iT(TAG, "sdk_version_account:"+sdk_version_account);
            LogUtil.iT(TAG, "sdk_version_pay:"+sdk_version_pay);

            JSONObject crashJson = new JSONObject();
            crashJson.put("ckappid", ckappid);
            crashJson.put("sub_ckappid", sub_ckappid);
            crashJson.put("channelid", channelid);
            crashJson.put("channelChildId",channelChildId);
            crashJson.put("sid", sid);
            crashJson.put("imei", imei);
            crashJson.put("imsi", imsi);
            crashJson.put("iccid", iccid);
            crashJson.put("android_id", android_id);
            crashJson.put("version_name", version_name);
            crashJson.put("version_code", version_code);
            crashJson.put("net_type", net_type);
            crashJson.put("cp_roleid", cp_roleid);
            crashJson.put("cp_serverId", cp_serverId);
            crashJson.put("lang", lang);
            crashJson.put("os_version_name", os_version_name);
            crashJson.put("phone_model", phone_model);
            crashJson.put("cpu_info", cpu_info);
            crashJson.put("mem_info", mem_info);
            crashJson.put("sdk_version_ck", sdk_version_ck);
            crashJson.put("sdk_version_account", sdk_version_account);
            crashJson.put("sdk_version_pay", sdk_version_pay);
            crashJson.put("first_startup_time", first_startup_time);
            // Elapsed time since this run's start time; occur_time is the absolute crash time.
            crashJson.put("runtime_milliseconds", System.currentTimeMillis() - currentTimeMillis);
            crashJson.put("occur_time", System.currentTimeMillis());
            crashJson.put("last_state", GameState.gameLastState);
            crashJson.put("last_action", GameState.gameLastAction);
            // Class, line and method come from the top stack frame, whose presence handleException
            // has checked. content carries the full trace.
            crashJson.put("error_class_name", ex.getStackTrace()[0].getClassName());
            crashJson.put("error_line_number", ex.getStackTrace()[0].getLineNumber());
            crashJson.put("error_method_name", ex.getStackTrace()[0].getMethodName());
            crashJson.put("exception_class_name", ex.getClass().getName());
            crashJson.put("content", getErrorInfo(ex));


            LogUtil.iT("crashJson:", crashJson.toString());
            // The new report is appended after any pending ones, so the array keeps the oldest
            // first.
            jsonArray.put(crashJson);
            LogUtil.iT(TAG, "jsonArray:"+jsonArray.toString());
            LogUtil.iT(TAG, "jsonArray.length:"+jsonArray.length());


        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        return jsonArray;
    }

    /**
     * Renders the complete printStackTrace output, including any cause chain, into one string for
     * the content field.
     */
    private String getErrorInfo(Throwable ex) {
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        printWriter.close();
        String result = writer.toString();
        LogUtil.iT(TAG, "getErrorInfo:"+result);
        return result;
    }
}
