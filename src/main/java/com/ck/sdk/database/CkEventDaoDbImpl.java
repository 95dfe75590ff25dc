package com.ck.sdk.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ck.sdk.bean.CkEventBean;
import com.ck.sdk.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SQLite store of the events waiting for upload, oldest first by insertion.
 */
public class CkEventDaoDbImpl extends SQLiteOpenHelper {
	/**
	 * Rows older than this many days are purged.
	 */
	public static int dates = 3;
	private static final String DB_NAME = "ck_event.db";
	private static final String TABLE = "ck_event";
	private static CkEventDaoDbImpl instance;
	private final Context context;

	private CkEventDaoDbImpl(Context context) {
		super(context, DB_NAME, null, 1);
		this.context = context;
	}

	/**
	 * One store per application: a new application object opens its own.
	 */
	public static synchronized CkEventDaoDbImpl getInstance(Context context) {
		Context app = context.getApplicationContext();
		if (instance == null || instance.context != app) {
			if (instance != null) {
				instance.close();
			}
			instance = new CkEventDaoDbImpl(app);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, sid TEXT, sid_index INTEGER, "
				+ "occur_time INTEGER, event_data TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Version 1 is the only schema so far.
	}

	private static String oldTime() {
		return String.valueOf(System.currentTimeMillis() - dates * 86400000L);
	}

	public synchronized void addCkEvent(CkEventBean bean) {
		ContentValues values = new ContentValues();
		values.put("sid", bean.sid);
		values.put("sid_index", bean.sid_index);
		values.put("occur_time", bean.occur_time);
		values.put("event_data", bean.event_data);
		getWritableDatabase().insert(TABLE, null, values);
	}

	/**
	 * Removes the oldest count rows.
	 */
	public synchronized int delEventByCount(int count) {
		return getWritableDatabase().delete(TABLE, "id IN (SELECT id FROM " + TABLE + " ORDER BY id LIMIT ?)",
				new String[]{String.valueOf(count)});
	}

	public synchronized int delOldEvent() {
		return getWritableDatabase().delete(TABLE, "occur_time < ?", new String[]{oldTime()});
	}

	/**
	 * How many rows are older than {@link #dates} days.
	 */
	public synchronized int finEventCountByTime() {
		Cursor cursor = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + TABLE + " WHERE occur_time < ?",
				new String[]{oldTime()});
		try {
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			cursor.close();
		}
	}

	/**
	 * The event_data objects of the oldest count rows, oldest first.
	 */
	public synchronized JSONArray findEventsByCount(int count) {
		JSONArray events = new JSONArray();
		Cursor cursor = getReadableDatabase().rawQuery("SELECT event_data FROM " + TABLE + " ORDER BY id LIMIT ?",
				new String[]{String.valueOf(count)});
		try {
			while (cursor.moveToNext()) {
				try {
					events.put(new JSONObject(cursor.getString(0)));
				} catch (JSONException e) {
					LogUtil.iT("CkEventDaoDbImpl", "事件数据损坏：" + cursor.getString(0));
				}
			}
		} finally {
			cursor.close();
		}
		return events;
	}
}
