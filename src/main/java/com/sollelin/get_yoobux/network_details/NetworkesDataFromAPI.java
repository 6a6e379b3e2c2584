package com.sollelin.get_yoobux.network_details;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.sollelin.android.utils.API;
import com.sollelin.android.utils.Log;
import com.sollelin.android.utils.Notify;
import com.sollelin.android.utils.Prefs;
import com.sollelin.android.utils.Utils;

/**
 * Loads the network priority data (cached or from the API),
 * parses it into the Rv meditor model and starts the mediation cycle.
 */

public class NetworkesDataFromAPI implements Notify {
    private Context mContext;
    private ParseNetworkData.RVMeditorModel rvMeditorModel;
    private ParseCompleteNetworkData parseComplete;
    private AdMediatorInterface networkControlMediator;

    /**
     * Loading starts at once. startCycle must wait for the parseComplete callback, since
     * rvMeditorModel stays null until parsing finishes.
     */
    public void init(Context context, String sourceType, ParseCompleteNetworkData parseComplete){
        this.parseComplete = parseComplete;
        this.mContext = context;
        callAPIWithSourceName(sourceType);
    }

    private void callAPIWithSourceName(String sourceType){
        // When offline, only a toast is shown and parseComplete is never called.
        if(Utils.isConnectingToInternet(mContext)) {
            try {
                // When the scan-list pref is non-null, the stored provider list is parsed and no
                // request is made.
                if (Prefs.getJsonProviderScanListDAta(mContext) != null) { // caching added
                    String requestData = Prefs.getJsonProviderListDAta(mContext); // caching added
                    dataParseAndSetInList(requestData);
                } else {
                    API.getCardInfo(this, sourceType);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            Toast.makeText(mContext, "No Network found", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onFailure(int requestCode, String requestData) {
        Log.d("sucess");
    }

    @Override
    public void onSuccess(int requestCode, Object requestData) {
        Log.d("sucess");
        // Parsing runs before caching, so a response that throws while parsing is never stored.
        dataParseAndSetInList(requestData);
        Prefs.setJsonProviderListDAta(mContext, requestData.toString()); // caching added
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    public void dataParseAndSetInList(Object requestData){
        ParseNetworkData parseNetworkData = new ParseNetworkData();
        rvMeditorModel = parseNetworkData.init(mContext, requestData.toString());
        parseComplete.parseComplete();
    }

    public void startCycle(){
        NetworkControlMediator networkControlMediator = new NetworkControlMediator();
        this.networkControlMediator = networkControlMediator;
        // mContext must be an Activity here, or the cast throws ClassCastException.
        networkControlMediator.init((Activity) mContext, rvMeditorModel);
    }

    /**
     * Hands the end of an ad screen to the running cycle: its impressions are counted and synced,
     * a screen without one moves the cycle on to the next network.
     */
    public void adFinished(NetworkDataModel networkData){
        if (networkControlMediator != null)
            networkControlMediator.mediatorNotify(networkData.getImpression_count(), networkData.getImpression_count() > 0);
    }

}
