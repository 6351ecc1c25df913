/*
 * Stores a Google Play purchase as an encrypted record in the local coin database, keyed by its
 * order id, and reads or deletes those records. save copies the purchase fields into a map, adds
 * ghOrderId and sv from one of three sources, turns the map into JSON, encrypts it with AES.encode
 * and stores it. The get overloads and remove each open a new GHCoinDb and pass the call through
 * to it.
 */
package com.gh.platform.util;

import android.content.Context;
import android.text.TextUtils;

import com.gh.platform.db.GHCoinDb;
import com.gh.platform.dto.GHCoinStatus;
import com.gh.platform.pay.gp.Purchase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GHCoinUtil {
	public static void save(Context context,Purchase purchase,boolean isFromData,Map<String,String> cacheDataMap){
        // With an empty or null order id there is no key to store the record under, so nothing is
        // written.
        if(TextUtils.isEmpty(purchase.getOrderId())){
            return;
        }
		GHCoinDb efunfunCoinDb = new GHCoinDb(context);
		Map<String,String> mapData = new HashMap<String,String>();
		mapData.put("PurchaseState", ""+purchase.getPurchaseState());
	    mapData.put("Sku", purchase.getSku());
	    mapData.put("OrderId", purchase.getOrderId());
	    mapData.put("OriginalJson", purchase.getOriginalJson());
	    mapData.put("Signature", purchase.getSignature());
	    // With isFromData set, ghOrderId and sv come from the single entry written by
	    // GHDataSharedPreferences.save. If that entry is absent or cannot be parsed, get returns
	    // null and both keys are left out.
	    if(isFromData){
		      GHDataSharedPreferences efunfunDataSharedPreferences = new GHDataSharedPreferences(context);
		      Map<String, String> mapFromData = efunfunDataSharedPreferences.get();
		      if(mapFromData!=null){
		    	  mapData.put("ghOrderId", mapFromData.get("ghOrderId"));
		    	  mapData.put("sv", mapFromData.get("sv"));
		      }
	    }else{
		    // Otherwise a record already stored for this order id wins, and cacheDataMap is read
		    // only when no such record exists.
		    GHCoinStatus efunfunCoinHistory = efunfunCoinDb.query(purchase.getOrderId());
        if(efunfunCoinHistory!=null){
		      try {
				   JSONObject datahistory = new JSONObject(efunfunCoinHistory.getStatusData());
				// sv is copied only when ghOrderId is present. A missing sv makes getString throw
				// after ghOrderId has already been put, and the catch below swallows that error.
				if(datahistory.has("ghOrderId")){
					mapData.put("ghOrderId", datahistory.getString("ghOrderId"));
					mapData.put("sv", datahistory.getString("sv"));
				  }
			    } catch (Exception e) {
				   e.printStackTrace();
			    }
        }else if(cacheDataMap!=null){
            mapData.put("ghOrderId", cacheDataMap.get("ghOrderId"));
            mapData.put("sv", cacheDataMap.get("sv"));
        }
	  }
	  JSONObject json = new JSONObject(mapData);
	  String statusData = AES.encode(json.toString());
	  GHCoinStatus efunfunCoinStatus = new GHCoinStatus();
	  efunfunCoinStatus.setStatusId(purchase.getOrderId());
	  efunfunCoinStatus.setStatusData(statusData);
	  // The order id becomes the status id, which is the key that get(context, orderId) and remove
	  // look up.
	  efunfunCoinDb.save(efunfunCoinStatus);
	}
	
	
	
	
	/**
	 * Returns whatever list GHCoinDb.query() produces for all stored records.
	 */
	public static List<GHCoinStatus> get(Context context){
		GHCoinDb efunfunCoinDb = new GHCoinDb(context);
		return efunfunCoinDb.query();
	}



    public static GHCoinStatus get(Context context, String orderId){
        GHCoinDb efunfunCoinDb = new GHCoinDb(context);
        return efunfunCoinDb.query(orderId);
    }

	
	public static void remove(Context context,String orderId){
		GHCoinDb efunfunCoinDb = new GHCoinDb(context);
		efunfunCoinDb.delete(orderId);
	}

}
