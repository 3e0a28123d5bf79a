/*
 * Maps a MAC address to a vendor name using a JSON array from the asset vendors.json, whose
 * entries hold a prefix in "m" and a name in "n". The file is read and parsed on the first lookup
 * and cached in static fields for all later calls. Lookups scan the entries in order and return
 * the first prefix match, or UNKNOWN_VENDOR.
 */
package com.elravik.freekey.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VendorLookup {
    private static String vendorJson="[]";
    private static JSONArray vendorArray;
    public static final String UNKNOWN_VENDOR="UnKnown";

    private static void loadVendorsJson(Context context){
        if(vendorArray!=null){
            return;
        }
        try {
            InputStream inputStream = context.getAssets().open("vendors.json");
            InputStreamReader streamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(streamReader);
            String line = null;
            StringBuilder builder = new StringBuilder();
            while ((line = bufferedReader.readLine()) != null) {
                builder.append(line);
            }
            // If the asset cannot be read, vendorJson keeps its "[]" default, so parsing yields an
            // empty array and every lookup returns UNKNOWN_VENDOR.
            vendorJson = builder.toString();
            bufferedReader.close();
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    public static String lookupVendor(Context context,String macAddress){
        try {
            JSONArray vendorArray = getVendorArray(context);
            for (int i = 0; i < vendorArray.length(); i++) {
                JSONObject entryObj = vendorArray.getJSONObject(i);
                String mac = entryObj.getString("m");
                String vendor = entryObj.getString("n");

                // Matching ignores case, e.g. "AA:BB:CC:11" matches a prefix of "aa:bb:cc".
                if(macAddress.toLowerCase().startsWith(mac.toLowerCase())){
                    return vendor;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return UNKNOWN_VENDOR;
    }

    private static JSONArray getVendorArray(Context context) throws JSONException {
        if(vendorArray==null){
            loadVendorsJson(context);
            vendorArray=new JSONArray(vendorJson);
        }
        return vendorArray;
    }
}
