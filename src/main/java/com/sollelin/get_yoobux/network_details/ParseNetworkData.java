/*
 * Turns a JSON config string into an RVMeditorModel. It reads the max cycle count and builds an
 * ordered list of provider id/value pairs from "videos_priority". It then fills the static PLC
 * lists with placement keys for each provider. init must run first, because it sets the context,
 * model and logger that parseJsonData and the helpers read. Each priority entry's value is looked
 * up in "aerserv_plcs_priority", and its id decides which array goes into which PLC list. A
 * provider whose array is empty or malformed is taken out of the priority list. Parse errors are
 * printed and swallowed, so the returned model can be partly filled.
 */
package com.sollelin.get_yoobux.network_details;

import android.content.Context;

import com.sollelin.android.utils.Utils;
import com.sollelin.get_yoobux.Log.LogFile;
import com.sollelin.get_yoobux.Log.Logger;
import com.sollelin.get_yoobux.ads_type.video.YumeVideo;
import com.sollelin.get_yoobux.helper.PLC;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParseNetworkData {

    /**
     * Created in init and reused for every log line written while parsing and removing providers.
     */
    private Logger objLog;
    private RVMeditorModel rvMeditorModel;
    /**
     * Needed by fillPlcList for the test-mode check and by the YumeVideo SDK setup.
     */
    private Context mContext;

    /**
     * Builds a new model on every call, so earlier results are never mixed in. The PLC lists are
     * static, though, and keep whatever an earlier parse left in them unless a provider's branch
     * refills them.
     */
    public RVMeditorModel init(Context context,String json) {
        mContext = context;
        rvMeditorModel = new RVMeditorModel();
        objLog = new Logger("ParseNetworkData", "", "", "init", "parsing call");
        parseJsonData(json);
        return rvMeditorModel;
    }

    public void parseJsonData(String objjson) {
        try {
            // A missing "videos_details" or "max_cycle_count" goes to the outer catch. The model
            // then keeps a null videosPriorityList and the PLC lists are not touched.
            JSONObject videos_details = new JSONObject(objjson).getJSONObject("videos_details");
            rvMeditorModel.max_video_count = videos_details.getLong("max_cycle_count");
            /*[START] To set videos Providers and priorities*/
            rvMeditorModel.videosPriorityList = new ArrayList<>();

            // If this inner block fails, videosPriorityList keeps the entries added so far and
            // setPlcData is skipped.
            try {
                JSONArray videoPrirority = videos_details.getJSONArray("videos_priority");
                objLog.setAdEvent("Provider Json " + videoPrirority.toString());
                LogFile.createLogFile(objLog);

                // Entries keep the array order. For example,
                // [{"id":3,"value":"x"},{"id":4,"value":"y"}] gives two VideosPriority items, 3
                // then 4. Their name and freqCap stay at their defaults.
                for (int i = 0; i < videoPrirority.length(); i++) {
                    VideosPriority modelPriority = new VideosPriority();
                    JSONObject objData = videoPrirority.getJSONObject(i);
                    modelPriority.id = objData.getInt("id");
                    modelPriority.value = objData.getString("value");
                    rvMeditorModel.videosPriorityList.add(modelPriority);
                }
                // Runs only after the list is complete, because setPlcData may remove entries from
                // it.
                setPlcData(videos_details);
            } catch (Exception e) {
                e.printStackTrace();
            }
            /*[END] To set videos Providers and priorities*/
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads "videos_priority" a second time. Each entry's "value" must be a key in
     * "aerserv_plcs_priority", and that object must hold all three arrays "video", "interstitial"
     * and "banner", even when the id uses only one. One try wraps the whole loop, so a missing key
     * stops the entries that come after it.
     */
    private void setPlcData(JSONObject videos_details) {
        try {
            JSONArray jsonArrayPrirority = videos_details.getJSONArray("videos_priority");
            JSONObject jsonObjectPlcPrirority = videos_details.getJSONObject("aerserv_plcs_priority");

            for (int i = 0; i < jsonArrayPrirority.length(); i++) {
                JSONObject objData = jsonArrayPrirority.getJSONObject(i);
                String jsonProviderKey = objData.getString("value");
                int id = objData.getInt("id");

                /**
                 * video   : add all plc list
                 * banner  : add 320 and 300 list
                 * interstitial : add plc list
                 */
                JSONObject jsonObjectProviderDetails = jsonObjectPlcPrirority.getJSONObject(jsonProviderKey);
                JSONArray mVideoPLcJsonArray, mInterstitialPLcJsonArray, mIBannerPLcJsonArray;
                mVideoPLcJsonArray = jsonObjectProviderDetails.getJSONArray("video");
                mInterstitialPLcJsonArray = jsonObjectProviderDetails.getJSONArray("interstitial");
                mIBannerPLcJsonArray = jsonObjectProviderDetails.getJSONArray("banner");

                // The id picks the ad type and the target list. Video ids read "video",
                // interstitial ids read "interstitial", and banner ids split "banner" into a 320
                // list and a 300 list. Unknown ids change nothing and stay in videosPriorityList.
                switch (id) {

                    case 3:
                        fillPlcList(mVideoPLcJsonArray, jsonProviderKey + " video",id, PLC.aerservVideoPlcList);
                        break;
                    case 4:
                        // The list is filled, and the SDK object created, only while the list is
                        // empty. On a later parse with the list already filled, the old keys stay
                        // and providerInstance.yumeVideo on the new model remains null.
                        if (PLC.yumeVideoPlcList.size()==0) {
                            fillPlcList(mVideoPLcJsonArray, jsonProviderKey + " video",id, PLC.yumeVideoPlcList);
                            rvMeditorModel.providerInstance.yumeVideo = new YumeVideo();
                            rvMeditorModel.providerInstance.yumeVideo.initYUMeSDK(mContext);
                        }
                        break;
                    case 5:
                        fillPlcList(mVideoPLcJsonArray, jsonProviderKey + " video",id, PLC.loopmeVideoPlcList);
                        break;
                    case 7:
                        fillPlcList(mVideoPLcJsonArray, jsonProviderKey + " video",id, PLC.inmobiVideoPlcList);
                        break;
                    case 8:
                        fillPlcList(mVideoPLcJsonArray, jsonProviderKey + " video",id, PLC.mmVideoPlcList);
                        break;
                    case 9:
                        fillBannerPlcList(mIBannerPLcJsonArray, jsonProviderKey + " banner", "320", id, PLC.aerservBannerPlc320List);
                        fillBannerPlcList(mIBannerPLcJsonArray, jsonProviderKey + " banner", "300", id, PLC.aerservBannerPlc300List);
                        break;
                    case 11:
                        fillBannerPlcList(mIBannerPLcJsonArray, jsonProviderKey + " banner", "320", id, PLC.mmBannerPlc320List);
                        fillBannerPlcList(mIBannerPLcJsonArray, jsonProviderKey + " banner", "300", id, PLC.mmBannerPlc300List);
                        break;
                    case 12:
                        fillPlcList(mInterstitialPLcJsonArray, jsonProviderKey + " interstitial", id, PLC.aerservIntertitiolList);
                        break;
                    case 13:
                        fillPlcList(mInterstitialPLcJsonArray, jsonProviderKey + " interstitial", id, PLC.inmobiIntertitiolPlcList);
                        break;
                    case 14:
                        fillPlcList(mInterstitialPLcJsonArray, jsonProviderKey + " interstitial", id, PLC.mmIntertitiolList);
                        break;
                    case 18:
                        fillBannerPlcList(mIBannerPLcJsonArray, jsonProviderKey + " banner", "320", id, PLC.inmobiBannerPlc320List);
                        fillBannerPlcList(mIBannerPLcJsonArray, jsonProviderKey + " banner", "300", id, PLC.inmobiBannerPlc300List);
                        break;
                    case 19:
                        fillPlcList(mVideoPLcJsonArray, jsonProviderKey + " video",id, PLC.tremorVideoPlcList);

                        String[] tremorVideo = PLC.tremorVideoPlcList.toArray(new String[PLC.tremorVideoPlcList.size()]);
                        break;
                    case 20:
                        fillPlcList(mVideoPLcJsonArray, jsonProviderKey + " video",id, PLC.flurryVideoList);
                        break;
                    case 21:
                        fillPlcList(mVideoPLcJsonArray, jsonProviderKey + " video",id, PLC.mobFoxVideoList);
                        break;
                    case 22:
                        fillBannerPlcList(mIBannerPLcJsonArray, jsonProviderKey + " banner", "320", id, PLC.mobfoxBannerPlc320List);
                        fillBannerPlcList(mIBannerPLcJsonArray, jsonProviderKey + " banner", "300", id, PLC.mobfoxBannerPlc300List);
                        break;
                    case 23:
                        fillBannerPlcList(mIBannerPLcJsonArray, jsonProviderKey + " banner", "320", id, PLC.flurryBannerPlc320List);
                        fillBannerPlcList(mIBannerPLcJsonArray, jsonProviderKey + " banner", "300", id, PLC.flurryBannerPlc300List);
                        break;
                    case 24:
                        fillPlcList(mInterstitialPLcJsonArray, jsonProviderKey + " interstitial", id, PLC.flurryIntertitiolList);
                        break;
                    case 54:
                        fillPlcList(mVideoPLcJsonArray, jsonProviderKey + " video",id, PLC.aniViewVideoPlcList);
                        break;
                    default:
                        break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes priority entries whose id matches and logs each removal. Both fill methods call it
     * when a provider has no usable placement keys.
     */
    private void removeProviderIfPLCIncorrect(int id){
        if(rvMeditorModel.videosPriorityList!=null &&
                rvMeditorModel.videosPriorityList.size()>0){

            for(int i=0;rvMeditorModel.videosPriorityList.size()>i;i++){
                if(rvMeditorModel.videosPriorityList.get(i).id==id) {
                    rvMeditorModel.videosPriorityList.remove(i);
                    objLog.setAdEvent("Remove Provider id " + id);
                    LogFile.createLogFile(objLog);
                }
            }
        }
    }

    /*[START] method to get plc key*/
    private void fillPlcList(JSONArray mPLcJsonArray, String value,int id, List<String> mPlclist) {
        // Clears the target first so that keys from an earlier parse do not pile up. New keys are
        // appended in array order.
        if (mPlclist != null) {
            mPlclist.clear();
        }
        try {
            if (mPLcJsonArray != null && mPLcJsonArray.length() != 0) {
                for (int j = 0; j < mPLcJsonArray.length(); j++) {
                    // Checked for each entry to decide whether "test" or "pro" is read. For
                    // example, with test enabled, [{"test":"t1","pro":"p1"}] yields ["t1"].
                    if (Utils.plcTestEnable(mContext)) {
                        mPlclist.add(mPLcJsonArray.getJSONObject(j).getString("test"));
                } else {
                    mPlclist.add(mPLcJsonArray.getJSONObject(j).getString("pro"));

                }
                }
            } else {
                /**
                 * removing the mediation from priority video list.
                 */
                removeProviderIfPLCIncorrect(id);
            }
        } catch (Exception e) {
            /**
             * removing the mediation from priority video list.
             */
            removeProviderIfPLCIncorrect(id);
            // An entry missing the chosen key throws after earlier keys were already added. The
            // list can therefore keep some keys while the provider is dropped from the priority
            // list.
            e.printStackTrace();
        }
    }

    /**
     * Like fillPlcList, but keeps only entries whose "name" contains Key. If no names match, the list
     * is left empty and the provider is not removed.
     */
    private List fillBannerPlcList(JSONArray mPLcJsonArray, String value, String Key,int id , List<String> mPlclist) {
        // Cleared up front, so when nothing matches Key the list ends up empty.
        if (mPlclist != null) {
            mPlclist.clear();
        }
        try {
            if (mPLcJsonArray != null && mPLcJsonArray.length() != 0) {
                for (int j = 0; j < mPLcJsonArray.length(); j++) {
                    // This is a substring match on "name". Callers scan the same array once with
                    // "320" and once with "300", so a name containing both goes into both lists.
                    if (mPLcJsonArray.getJSONObject(j).getString("name").contains(Key)) {
                        if (Utils.plcTestEnable(mContext)) {
                            mPlclist.add(mPLcJsonArray.getJSONObject(j).getString("test"));
                        } else {
                            mPlclist.add(mPLcJsonArray.getJSONObject(j).getString("pro"));
                        }
                    }
                }
            } else {
                /**
                 * removing the mediation from priority video list.
                 */
                removeProviderIfPLCIncorrect(id);
                mPlclist = null;
            }
        } catch (Exception e) {
            /**
             * removing the mediation from priority video list.
             */
            removeProviderIfPLCIncorrect(id);
            e.printStackTrace();
        }
        return mPlclist;
    }
    /*[END] method to get plc key*/

    public static class RVMeditorModel {

        /**
         * Holds "max_cycle_count" from videos_details.
         */
        public long max_video_count;
        public int video_per_cycle_count;
        public int freqCapTime;
        /**
         * videosPriorityList keeps the JSON order, minus any providers removed while filling
         * placements.
         */
        public List<VideosPriority> aerserv_plcs_priority, videosPriorityList;

        /**
         * Created along with the model, so setPlcData can assign yumeVideo without a null check.
         */
        public ProviderInstance providerInstance = new ProviderInstance();

        public RVMeditorModel getInstance() {
            return this;
        }

    }

    public static class VideosPriority {
        public int id, freqCap;

        public String name, value;
    }

    public static class ProviderInstance {
        public YumeVideo yumeVideo;
    }
}
