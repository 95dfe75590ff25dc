/*
 * Holds string configuration values and parses them into typed values on each read. A missing key
 * gives null from the boxed getters but Integer.MIN_VALUE from getInt, and bad numbers throw the
 * usual parse exceptions. The static helpers read the shared params held by CKSDK.
 */
package com.ck.sdk;

import com.ck.sdk.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class SDKParams {
	private Map<String, String> configs = new HashMap<String, String>();

	public SDKParams(){
		super();
	}
	public SDKParams(Map<String, String> map){
		this();
		if(map!=null){
			for(String key : map.keySet() ){
				// Entries are copied into this object's own map, so later changes to the passed
				// map do not affect it.
				put(key, map.get(key));
			}
		}
	}
	
	public boolean contains(String key){
		return configs.containsKey(key);
	}
	
	public Boolean getBoolean(String key){
		String value = getString(key);
		// Boolean.parseBoolean is true only for "true" in any letter case; every other present
		// value gives false.
		return value == null ? null : Boolean.parseBoolean(value); 
	}
	
	public Byte getByte(String key){
		String value = getString(key);
		return value == null ? null : Byte.parseByte(value);
	}
	
	public Double getDouble(String key){
		String value = getString(key);
		return value == null ? null : Double.parseDouble(value);
	}
	
	public Float getFloat(String key){
		String value = getString(key);
		return value == null ? null : Float.parseFloat(value);
	}
	
	public int getInt(String key){
		String value = getString(key);
		// getInt returns a primitive, so a missing key gives the sentinel Integer.MIN_VALUE
		// instead of null; "abc" throws NumberFormatException.
		return value == null ? Integer.MIN_VALUE : Integer.parseInt(value);
	}
	
	public Long getLong(String key){
		String value = getString(key);
		return value == null ? null : Long.parseLong(value);
	}
	
	public Short getShort(String key){
		String value = getString(key);
		return value == null ? null : Short.parseShort(value);
	}
	
	public String getString(String key){
		// A key that is stored with a null value also gives null, just like a missing key.
		return configs.containsKey(key) ? configs.get(key) : null;
	}
	
	public void put(String key,String value){
		configs.put(key, value);
	}
	
	@Override
	public String toString(){
		StringBuilder builder = new StringBuilder();
		// Prints one key=value per line, in HashMap iteration order, which is not defined.
		for(String key:configs.keySet()){
			builder.append(key).append("=").append(configs.get(key)).append("\n");
		}
		return builder.toString();
	}
	
	/**
	 * 判断游戏是否为debug还是测试环境
	 */
	public static int isTest(){
		// An absent IS_TEST gives 0 instead of getInt's MIN_VALUE sentinel.
		int isDebug = CKSDK.getInstance().getSDKParams().contains("IS_TEST") ? CKSDK.getInstance().getSDKParams().getInt("IS_TEST") : 0; 
		LogUtil.iT("", "isDebug == "+isDebug);
		return isDebug;
	}
	
	public static int getGameType(){
		// An absent GAME_TYPE gives Integer.MIN_VALUE, the same value getInt uses for a missing
		// key.
		int gameType = CKSDK.getInstance().getSDKParams().contains("GAME_TYPE") ? CKSDK.getInstance().getSDKParams().getInt("GAME_TYPE") : Integer.MIN_VALUE; 
		return gameType;
	}
		
	public static boolean isPaySDKName(){
		// The same test as CKSDK.isOnlineGame: the stored "game_type" preference is 1.
		return CKSDK.getInstance().isOnlineGame();
	}
	
	public static String getMMAppID(){
		return CKSDK.getInstance().getSDKParams().getString("AppID");
	}
}
