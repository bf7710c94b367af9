/*
 * Keeps a search term for a more-apps list up to date. On demand, it fetches a JSON document over
 * Volley when the last successful fetch is older than the interval in StaticMembersMoreApps. It
 * then stores the term and the fetch time in default shared preferences. VratiTerminZaPretragu
 * reads the stored term back, falling back to the default until a fetch has succeeded. Failed
 * fetches store nothing, so the next check tries again.
 */
package com.lorsarex.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONObject;

public class MoreAppsHelper {

    private static final String VOLLEY_REQUEST_TAG = "MoreAppsTag";

    private Context con = null;
    /**
     * Holds the queue of the latest fetch; each fetch replaces it, and onDestroy acts on it.
     */
    RequestQueue requestQueue;

    public MoreAppsHelper(Context con){
        this.con = con;
    }

    public String VratiTerminZaPretragu(){
        return  PreferenceManager.getDefaultSharedPreferences(con).getString(StaticMembersMoreApps.KLJUC_TERMIN_ZA_PRETRAGU_MORE_APPS,StaticMembersMoreApps.DEFAULT_TERMIN_ZA_PRETRAGU);
    }

    public void ProveriTerminZaMoreAppsPoPotrebi(){
        // -1 marks that no fetch has succeeded yet: now minus -1 exceeds the interval, so the
        // first call fetches.
        long lastCheckTime = PreferenceManager.getDefaultSharedPreferences(this.con).getLong(StaticMembersMoreApps.KLJUC_VREME_ZADNJE_USPESNE_PROVERE_MORE_APPS, -1);
        long sat_trenutni = System.currentTimeMillis();

        // Example: with the interval of 259,200,000 ms, a fetch that succeeded two days ago
        // (172,800,000 ms) is skipped, while one from four days ago is repeated.
        if(sat_trenutni - lastCheckTime > StaticMembersMoreApps.VREME_ZA_PROVERU_JSON){
            //pokreni task
            Log.i("testmoreapps", "Pokrece task za more apps");
            FingTermForSearch(StaticMembersMoreApps.LINK_NA_MORE_APPS);
        }else{
            Log.i("testmoreapps", " Ne pokrece task za more apps ceka da prodje vreme");
        }
    }


    private void FingTermForSearch(String URL){
        requestQueue = Volley.newRequestQueue(this.con);
        // Clears Volley's cache so the GET returns the current document rather than a stored copy.
        requestQueue.getCache().clear();

            StringRequest request = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response)  {
                    // Starts as the ERROR sentinel; a parse failure or missing key leaves it
                    // there.
                    String sTermin = StaticMembersMoreApps.ERROR;

                    try {
                        JSONObject mainObject = new JSONObject(response);
                        sTermin = mainObject.getString(StaticMembersMoreApps.TAG_TERMIN_ZA_PRETRAGU);
                    }catch (Exception e){ }

                    // On the sentinel nothing is saved, not even the time, so the next check
                    // retries.
                    if(sTermin.equals(StaticMembersMoreApps.ERROR)){

                        return;
                    }else{
                        SharedPreferences shared_pref = PreferenceManager.getDefaultSharedPreferences(MoreAppsHelper.this.con);
                        long sat_trenutni = System.currentTimeMillis();
                        // The time is stored only here, on success, and the interval check in
                        // ProveriTerminZaMoreAppsPoPotrebi measures from it.
                        shared_pref.edit().putLong(StaticMembersMoreApps.KLJUC_VREME_ZADNJE_USPESNE_PROVERE_MORE_APPS,sat_trenutni).apply();
                        shared_pref.edit().putString(StaticMembersMoreApps.KLJUC_TERMIN_ZA_PRETRAGU_MORE_APPS,sTermin).apply();
                    }

                }
            }, new Response.ErrorListener() {
                // Network errors are ignored; since no time is saved, the next check retries.
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });

            // The tag lets onDestroy cancel this request.
            request.setTag(VOLLEY_REQUEST_TAG);
            requestQueue.add(request);
    }

    /**
     * Cancels pending requests by tag so no callback runs after the owner is gone, and stops the
     * queue's threads; safe to call before any fetch.
     */
    public void onDestroy(){
        try {
            if (requestQueue != null) {
                requestQueue.cancelAll(VOLLEY_REQUEST_TAG);
                requestQueue.stop();
            }
        }catch (Exception e){}
    }

}
