/*
 * Keeps one JSON string in a private preferences file and reads back its ghOrderId and sv fields
 * as a map. save overwrites that entry and writes it synchronously with commit. get returns null
 * when nothing is stored, when either field is missing, or when the text is not valid JSON.
 */
package com.gh.platform.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GHDataSharedPreferences {
	 private SharedPreferences sp;
	 private SharedPreferences.Editor editor;
	 /**
	  * The only key used, so each save replaces the previous data completely.
	  */
	 private String KEY="coinDataMap";
	  public GHDataSharedPreferences(Context context){
		   sp = context.getSharedPreferences("CoinDataMapFile", Context.MODE_PRIVATE);
		   editor = sp.edit();
	   }
	   public void save(String data){
		   editor.putString(KEY, data);
		   editor.commit();
	   }
	   
	   public Map<String,String> get(){
		   String data = sp.getString(KEY, null);
		   if(data==null){
			   return null;
		   }
		   try {
			   JSONObject json = new JSONObject(data);
			   Map<String,String> dataMap = new HashMap<String,String>();
			   dataMap.put("ghOrderId", json.getString("ghOrderId"));
			   dataMap.put("sv", json.getString("sv"));
			   return dataMap;
		   } catch (Exception e) {
			   e.printStackTrace();
		   }
		   return null;
	   }


}
