/*
 * Counts ad impressions per mediator for each ad network and ad format, then sends the totals as a
 * JSON payload. A caller passes a network enum value, a mediator name and a count to
 * updateVideoAdsProvidersAPIData. That method picks the matching list from a video, banner or
 * interstitial bean reached through a YLAdsProvider, and adds the count to that mediator's entry,
 * creating the entry if it is absent. Each update then calls callApi, which rebuilds the whole
 * JSON tree from the beans through jsonAPIData and getJSONObjectInnerVideoDetail. If anything was
 * collected, callApi hands the payload to YooBuxDataSync on a background thread. The YLAdsProvider
 * field is the state that counting and serialising share.
 */
package com.sollelin.get_yoobux.network_details;

import android.content.Context;
import android.os.AsyncTask;

import com.sollelin.android.security.AesEncription;
import com.sollelin.get_yoobux.controller.AdMediator;
import com.sollelin.get_yoobux.controller.YooBuxDataSync;
import com.sollelin.get_yoobux.helper.YLAdsProvider;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImprissionWiseList {

    /**
     * Passed to YooBuxDataSync on every send; it is kept as given, so this object holds onto that
     * Context for its whole lifetime.
     */
    private Context mContext;
    /**
     * Created once per instance and reused by every update and every serialisation. The beans
     * fetched from it through its getInstance...ProviderBean methods are both the target that
     * addMediatorCount changes and the source that jsonAPIData reads.
     */
    private YLAdsProvider obYlAdsProvider=new YLAdsProvider();
    public ImprissionWiseList(Context mContext)
    {
        this.mContext=mContext;
    }
    /**
     * Records imp_count impressions for the mediator under the network and format chosen by
     * whichVideoShow, then at once rebuilds and tries to send the full payload, so each call leads
     * to one send attempt or one log line.
     */
    public void updateVideoAdsProvidersAPIData(AdMediator.videoProviders whichVideoShow, String mediator, int imp_count) {
        // All three beans are fetched first, even though one case uses only one of them, because
        // the switch below spans video, banner and interstitial cases.
        YLAdsProvider.VideoProviderBean obVideoProviderBean = obYlAdsProvider.getInstanceVideoProviderBean();
        YLAdsProvider.BannerProviderBean obBannerProviderBean = obYlAdsProvider.getInstanceBannerProviderBean();
        YLAdsProvider.InterstitialProviderBean obInterstitialProviderBean = obYlAdsProvider.getInstanceInterstitialProviderBean();

        // Each case routes to exactly one mediator list. The bean is chosen by the case, not by a
        // shared naming rule: the bare network values go to the video bean, and their Banner and
        // Intertial variants go to the banner and interstitial beans.
        switch (whichVideoShow) {

            case AerServe:
                addMediatorCount(obVideoProviderBean.getAerserv(), mediator, imp_count);
                break;
            case AdColony:
                addMediatorCount(obVideoProviderBean.getAdColony(), mediator, imp_count);
                break;
            case Chocolate:
                addMediatorCount(obVideoProviderBean.getChocolate(), mediator, imp_count);
                break;
            case YuMe:
                addMediatorCount(obVideoProviderBean.getYume(), mediator, imp_count);
                break;
            case LoopMe:
                addMediatorCount(obVideoProviderBean.getLoop_me(), mediator, imp_count);
                break;
            case InnerActive:
                addMediatorCount(obVideoProviderBean.getInner_active(), mediator, imp_count);
                break;
            case InMobi:
                addMediatorCount(obVideoProviderBean.getIn_mobi(), mediator, imp_count);
                break;
            case MM:
                addMediatorCount(obVideoProviderBean.getMillennial_media(), mediator, imp_count);
                break;
            case AerservBanner:
                addMediatorCount(obBannerProviderBean.getAerservBanner(), mediator, imp_count);
                break;
            case FlurryBanner:
                addMediatorCount(obBannerProviderBean.getFlurryBanner(), mediator, imp_count);
                break;
            case MobFoxBanner:
                addMediatorCount(obBannerProviderBean.getMobFoxBanner(), mediator, imp_count);
                break;
            case Q1mediaBanner:
                addMediatorCount(obBannerProviderBean.getQ1MediaBanner(), mediator, imp_count);
                break;
            case MMBanner:
                addMediatorCount(obBannerProviderBean.getMMBanner(), mediator, imp_count);
                break;
            case InmobiBanner:
                addMediatorCount(obBannerProviderBean.getInmobiBanner(), mediator, imp_count);
                break;
            case AerservIntertial:
                addMediatorCount(obInterstitialProviderBean.getAerservInterstitial(), mediator, imp_count);
                break;
            case InmobiIntertial:
                addMediatorCount(obInterstitialProviderBean.getInmobiIntertitital(), mediator, imp_count);
                break;
            case MMIntertial:
                addMediatorCount(obInterstitialProviderBean.getMMInterstitial(), mediator, imp_count);
                break;
            case Mobfox:
                addMediatorCount(obVideoProviderBean.getMobfox(), mediator, imp_count);
                break;
            case Fluury:
                addMediatorCount(obVideoProviderBean.getFlurry(), mediator, imp_count);
                break;
            case FlurryIntertial:
                addMediatorCount(obInterstitialProviderBean.getFlurryInterstitial(), mediator, imp_count);
                break;
            case AdSenseBanner:
                addMediatorCount(obBannerProviderBean.getAdsenseBanner(), mediator, imp_count);
                break;
            case AdSenseVideo:
                addMediatorCount(obVideoProviderBean.getAdsense(), mediator, imp_count);
                break;
            case AdSenseIntertial:
                addMediatorCount(obInterstitialProviderBean.getAdsenseInterstitial(), mediator, imp_count);
                break;
            case MopubBanner:
                addMediatorCount(obBannerProviderBean.getMopubBanner(), mediator, imp_count);
                break;
            case MopubVideo:
                addMediatorCount(obVideoProviderBean.getMopub(), mediator, imp_count);
                break;
            case MopubIntertial:
                addMediatorCount(obInterstitialProviderBean.getMopubInterstitial(), mediator, imp_count);
                break;
            case AmazonBanner:
                addMediatorCount(obBannerProviderBean.getAmazonBanner(), mediator, imp_count);
                break;
            case AmazonVideo:
                addMediatorCount(obVideoProviderBean.getAmazon(), mediator, imp_count);
                break;
            case AmazonIntertial:
                addMediatorCount(obInterstitialProviderBean.getAmazonInterstitial(), mediator, imp_count);
                break;
            // Enum values without a case add nothing, but the method still goes on to callApi and
            // sends whatever totals already exist.
            default:
                break;
        }

        // Serialises every list, not only the one just changed, so the payload carries all the
        // totals held in the beans at this moment.
        callApi();

    }


    /**
     * Adds imp_count to the first entry whose name equals meditor_name exactly (case-sensitive
     * String.equals), or appends a new entry that starts at imp_count if none matches. The list is
     * changed in place, so the change is seen by anything holding the same list, including
     * jsonAPIData when it reads the bean. Example: entries [a:4, b:1] with ("b", 2) become [a:4,
     * b:3]; with ("c", 2) they become [a:4, b:1, c:2]. A null meditor_name never matches, so it is
     * appended as a new entry. No range check is made: a negative imp_count lowers the count, and
     * the int sum wraps on overflow.
     */
    private void addMediatorCount(List<YLAdsProvider.VideoProviderBean.YLAdsMediatorDetail> listProvider, String meditor_name, int imp_count) {
        for (YLAdsProvider.VideoProviderBean.YLAdsMediatorDetail obYlAdsMediatorDetail : listProvider) {
            if (obYlAdsMediatorDetail.getName().equals(meditor_name)) {
                int count = obYlAdsMediatorDetail.getCount();
                count = count + imp_count;
                obYlAdsMediatorDetail.setCount(count);
                // Returning after the first match means a matched name is never appended again, so
                // names stay unique as long as entries are only added here.
                return;
            }
        }

        // Reached only when no entry matched, which includes an empty list.
        YLAdsProvider.VideoProviderBean.YLAdsMediatorDetail obYlAdsMediatorDetail = new YLAdsProvider.VideoProviderBean.YLAdsMediatorDetail();
        obYlAdsMediatorDetail.setCount(imp_count);
        obYlAdsMediatorDetail.setName(meditor_name);
        listProvider.add(obYlAdsMediatorDetail);
    }

    /**
     * Builds the request body from the three beans. First it replaces the provider's three lists
     * with new ArrayLists, each holding one current bean, so repeated calls never pile up
     * duplicate beans. Each bean is then walked mediator list by mediator list in a fixed order,
     * and each non-empty list becomes one object in the video, banner or interstitial array. An
     * array is put on the root only if it has at least one entry, so with no counts anywhere the
     * root is an empty object.
     */
    private JSONObject jsonAPIData() {
        JSONObject jsonObject_root = new JSONObject();
        try {
            if (obYlAdsProvider != null) {

                // New lists are set rather than the old ones being cleared, so whatever lists the
                // provider held before are dropped.
                obYlAdsProvider.setVideo_provider(new ArrayList<>());
                obYlAdsProvider.setBanner_provider(new ArrayList<>());
                obYlAdsProvider.setIntertitial_provider(new ArrayList<>());

                // Each list gets the one bean returned by the same getInstance calls that
                // updateVideoAdsProvidersAPIData uses, so each loop below runs once.
                obYlAdsProvider.getIntertitial_provider().add(obYlAdsProvider.getInstanceInterstitialProviderBean());
                obYlAdsProvider.getBanner_provider().add(obYlAdsProvider.getInstanceBannerProviderBean());
                obYlAdsProvider.getVideo_provider().add(obYlAdsProvider.getInstanceVideoProviderBean());

                JSONArray jsonArray_VP = new JSONArray();
                JSONArray jsonArray_BP = new JSONArray();
                JSONArray jsonArray_IP = new JSONArray();


                List<YLAdsProvider.VideoProviderBean> listPV = obYlAdsProvider.getVideo_provider();
                List<YLAdsProvider.BannerProviderBean> listBp = obYlAdsProvider.getBanner_provider();
                List<YLAdsProvider.InterstitialProviderBean> listIP = obYlAdsProvider.getIntertitial_provider();

                // Write position within the current array. It advances only when a non-null object
                // is put, so put(i++, ...) fills indices 0, 1, 2 and so on with no gaps. Example:
                // if only the second and fifth lists have entries, they land at indices 0 and 1.
                int i = 0;

                // Output order is fixed by the order of these blocks, not by the order in which
                // impressions arrived. The label passed to getJSONObjectInnerVideoDetail becomes
                // the JSON key exactly as written, including its mixed upper and lower case.
                for (YLAdsProvider.VideoProviderBean vp : listPV) {
                    // Reset for each bean; with the single bean added above, this makes the video
                    // array start at index 0.
                    i = 0;

                    List<YLAdsProvider.VideoProviderBean.YLAdsMediatorDetail> list_aerserv = vp.getAerserv();
                    JSONObject aerserv_array = getJSONObjectInnerVideoDetail("aerserv", list_aerserv);
                    if (aerserv_array != null) {
                        jsonArray_VP.put(i++, aerserv_array);
                    }
                    List<YLAdsProvider.VideoProviderBean.YLAdsMediatorDetail> list_adColony = vp.getAdColony();
                    JSONObject adcolony_array = getJSONObjectInnerVideoDetail("Adcolony", list_adColony);
                    if (adcolony_array != null) {
                        jsonArray_VP.put(i++, adcolony_array);
                    }
                    List<YLAdsProvider.VideoProviderBean.YLAdsMediatorDetail> list_chocolate = vp.getChocolate();
                    JSONObject chocolate_array = getJSONObjectInnerVideoDetail("CHOCOLATE", list_chocolate);
                    if (chocolate_array != null) {
                        jsonArray_VP.put(i++, chocolate_array);
                    }
                    List<YLAdsProvider.VideoProviderBean.YLAdsMediatorDetail> list_adsense = vp.getAdsense();
                    JSONObject adsense_array = getJSONObjectInnerVideoDetail("adsense", list_adsense);
                    if (adsense_array != null) {
                        jsonArray_VP.put(i++, adsense_array);
                    }
                    List<YLAdsProvider.VideoProviderBean.YLAdsMediatorDetail> list_mopub = vp.getMopub();
                    JSONObject mopub_array = getJSONObjectInnerVideoDetail("mopub", list_mopub);
                    if (mopub_array != null) {
                        jsonArray_VP.put(i++, mopub_array);
                    }
                    List<YLAdsProvider.VideoProviderBean.YLAdsMediatorDetail> list_amazon = vp.getAmazon();
                    JSONObject amazon_array = getJSONObjectInnerVideoDetail("amazon", list_amazon);
                    if (amazon_array != null) {
                        jsonArray_VP.put(i++, amazon_array);
                    }
                    List<YLAdsProvider.VideoProviderBean.YLAdsMediatorDetail> list_yume = vp.getYume();
                    JSONObject yume_aary = getJSONObjectInnerVideoDetail("yume", list_yume);
                    if (yume_aary != null) {
                        jsonArray_VP.put(i++, yume_aary);
                    }
                    List<YLAdsProvider.VideoProviderBean.YLAdsMediatorDetail> list_inmobi = vp.getIn_mobi();
                    JSONObject inmobi_array = getJSONObjectInnerVideoDetail("InMobi", list_inmobi);
                    if (inmobi_array != null) {
                        jsonArray_VP.put(i++, inmobi_array);
                    }
                    List<YLAdsProvider.VideoProviderBean.YLAdsMediatorDetail> list_inneractive = vp.getInner_active();
                    JSONObject inneractive_aary = getJSONObjectInnerVideoDetail("inneractive", list_inneractive);
                    if (inneractive_aary != null) {
                        jsonArray_VP.put(i++, inneractive_aary);
                    }
                    List<YLAdsProvider.VideoProviderBean.YLAdsMediatorDetail> list_MM = vp.getMillennial_media();
                    JSONObject mm_array = getJSONObjectInnerVideoDetail("Millennial media", list_MM);
                    if (mm_array != null) {
                        jsonArray_VP.put(i++, mm_array);
                    }
                    List<YLAdsProvider.VideoProviderBean.YLAdsMediatorDetail> list_loopme = vp.getLoop_me();
                    JSONObject loopme_aary = getJSONObjectInnerVideoDetail("loopme", list_loopme);
                    if (loopme_aary != null) {
                        jsonArray_VP.put(i++, loopme_aary);
                    }

                    List<YLAdsProvider.VideoProviderBean.YLAdsMediatorDetail> list_appodeal = vp.getAppodeal();
                    JSONObject appodeal_aary = getJSONObjectInnerVideoDetail("appodeal", list_appodeal);
                    if (appodeal_aary != null) {
                        jsonArray_VP.put(i++, appodeal_aary);
                    }

                    List<YLAdsProvider.VideoProviderBean.YLAdsMediatorDetail> list_tremor = vp.getTremor();
                    JSONObject tremor_aary = getJSONObjectInnerVideoDetail("tremor", list_tremor);
                    if (tremor_aary != null) {
                        jsonArray_VP.put(i++, tremor_aary);
                    }

                    List<YLAdsProvider.VideoProviderBean.YLAdsMediatorDetail> list_flurry = vp.getFlurry();
                    JSONObject fluury_aary = getJSONObjectInnerVideoDetail("flurry", list_flurry);
                    if (fluury_aary != null) {
                        jsonArray_VP.put(i++, fluury_aary);
                    }
                    List<YLAdsProvider.VideoProviderBean.YLAdsMediatorDetail> list_mobfox = vp.getMobfox();
                    JSONObject mobfox_array = getJSONObjectInnerVideoDetail("mobfox", list_mobfox);
                    if (mobfox_array != null) {
                        jsonArray_VP.put(i++, mobfox_array);
                    }

                }

                // Same scheme for the banner bean, with its own label set. A label can repeat
                // across the video, banner and interstitial arrays, because each array is a
                // separate JSON value.
                for (YLAdsProvider.BannerProviderBean Bp : listBp) {
                    i = 0;

                    List<YLAdsProvider.VideoProviderBean.YLAdsMediatorDetail> list_aerserv_banner = Bp.getAerservBanner();
                    JSONObject aerserv_array = getJSONObjectInnerVideoDetail("aerserv", list_aerserv_banner);
                    if (aerserv_array != null) {
                        jsonArray_BP.put(i++, aerserv_array);
                    }
                    List<YLAdsProvider.VideoProviderBean.YLAdsMediatorDetail> list_adsense_banner = Bp.getAdsenseBanner();
                    JSONObject adsense_array = getJSONObjectInnerVideoDetail("adsense", list_adsense_banner);
                    if (adsense_array != null) {
                        jsonArray_BP.put(i++, adsense_array);
                    }
                    List<YLAdsProvider.VideoProviderBean.YLAdsMediatorDetail> list_mopub_banner = Bp.getMopubBanner();
                    JSONObject mopub_array = getJSONObjectInnerVideoDetail("mopub", list_mopub_banner);
                    if (mopub_array != null) {
                        jsonArray_BP.put(i++, mopub_array);
                    }
                    List<YLAdsProvider.VideoProviderBean.YLAdsMediatorDetail> list_amazon_banner = Bp.getAmazonBanner();
                    JSONObject amazon_array = getJSONObjectInnerVideoDetail("amazon", list_amazon_banner);
                    if (amazon_array != null) {
                        jsonArray_BP.put(i++, amazon_array);
                    }

                    List<YLAdsProvider.VideoProviderBean.YLAdsMediatorDetail> list_mobfox_banner = Bp.getMobFoxBanner();
                    JSONObject mobfox_array = getJSONObjectInnerVideoDetail("MobFox", list_mobfox_banner);
                    if (mobfox_array != null) {
                        jsonArray_BP.put(i++, mobfox_array);
                    }

                    List<YLAdsProvider.VideoProviderBean.YLAdsMediatorDetail> list_flurry_banner = Bp.getFlurryBanner();
                    JSONObject flurry_array = getJSONObjectInnerVideoDetail("flurry", list_flurry_banner);
                    if (flurry_array != null) {
                        jsonArray_BP.put(i++, flurry_array);
                    }

                    List<YLAdsProvider.VideoProviderBean.YLAdsMediatorDetail> list_Q1media = Bp.getQ1MediaBanner();
                    JSONObject q1media_aary = getJSONObjectInnerVideoDetail("Q1Media", list_Q1media);
                    if (q1media_aary != null) {
                        jsonArray_BP.put(i++, q1media_aary);
                    }

                    List<YLAdsProvider.VideoProviderBean.YLAdsMediatorDetail> list_MMmedia = Bp.getMMBanner();
                    JSONObject MMmedia_aary = getJSONObjectInnerVideoDetail("Millennial media", list_MMmedia);
                    if (MMmedia_aary != null) {
                        jsonArray_BP.put(i++, MMmedia_aary);
                    }

                    List<YLAdsProvider.VideoProviderBean.YLAdsMediatorDetail> list_inmobi = Bp.getInmobiBanner();
                    JSONObject inmobi_aary = getJSONObjectInnerVideoDetail("Inmobi", list_inmobi);
                    if (inmobi_aary != null) {
                        jsonArray_BP.put(i++, inmobi_aary);
                    }
                }

                // Same scheme for the interstitial bean; resetting i again starts this array at
                // index 0 too.
                for (YLAdsProvider.InterstitialProviderBean Ip : listIP) {
                    i = 0;

                    List<YLAdsProvider.VideoProviderBean.YLAdsMediatorDetail> list_flurry_Int = Ip.getFlurryInterstitial();
                    JSONObject flurry_array = getJSONObjectInnerVideoDetail("flurry", list_flurry_Int);
                    if (flurry_array != null) {
                        jsonArray_IP.put(i++, flurry_array);
                    }
                    List<YLAdsProvider.VideoProviderBean.YLAdsMediatorDetail> list_adsense_Int = Ip.getAdsenseInterstitial();
                    JSONObject adsense_array = getJSONObjectInnerVideoDetail("adsense", list_adsense_Int);
                    if (adsense_array != null) {
                        jsonArray_IP.put(i++, adsense_array);
                    }
                    List<YLAdsProvider.VideoProviderBean.YLAdsMediatorDetail> list_mopub_Int = Ip.getMopubInterstitial();
                    JSONObject mopub_array = getJSONObjectInnerVideoDetail("mopub", list_mopub_Int);
                    if (mopub_array != null) {
                        jsonArray_IP.put(i++, mopub_array);
                    }
                    List<YLAdsProvider.VideoProviderBean.YLAdsMediatorDetail> list_amazon_Int = Ip.getAmazonInterstitial();
                    JSONObject amazon_array = getJSONObjectInnerVideoDetail("amazon", list_amazon_Int);
                    if (amazon_array != null) {
                        jsonArray_IP.put(i++, amazon_array);
                    }
                    List<YLAdsProvider.VideoProviderBean.YLAdsMediatorDetail> list_aerserv_Int = Ip.getAerservInterstitial();
                    JSONObject aerserv_array = getJSONObjectInnerVideoDetail("aerserv", list_aerserv_Int);
                    if (aerserv_array != null) {
                        jsonArray_IP.put(i++, aerserv_array);
                    }

                    List<YLAdsProvider.VideoProviderBean.YLAdsMediatorDetail> list_inmobi_int = Ip.getInmobiIntertitital();
                    JSONObject inmobi_aary = getJSONObjectInnerVideoDetail("InMobi", list_inmobi_int);
                    if (inmobi_aary != null) {
                        jsonArray_IP.put(i++, inmobi_aary);
                    }
                    List<YLAdsProvider.VideoProviderBean.YLAdsMediatorDetail> list_MMmedia = Ip.getMMInterstitial();
                    JSONObject MMmedia_aary = getJSONObjectInnerVideoDetail("Millennial media", list_MMmedia);
                    if (MMmedia_aary != null) {
                        jsonArray_IP.put(i++, MMmedia_aary);
                    }

                }

                // Empty arrays are left off, so the payload only names formats that have counts;
                // callApi relies on this to detect that nothing was collected.
                if (jsonArray_VP.length() > 0) {
                    jsonObject_root.put("video_impression_apidx", jsonArray_VP);
                }

                if (jsonArray_BP.length() > 0) {
                    jsonObject_root.put("banner_impression_apidx", jsonArray_BP);
                }
                if (jsonArray_IP.length() > 0) {
                    jsonObject_root.put("interstitialrgh_imprsn_listqwert", jsonArray_IP);
                }
            }

        } catch (Exception e) {
            // Failures are only printed. Because the root keys are put last, an exception inside
            // the loops leaves the root without those keys, and callApi then treats an empty root
            // as nothing to send.
            e.printStackTrace();
        }


        return jsonObject_root;
    }


    /**
     * Turns one mediator list into {label: [{"name": n, "count": c}, ...]}, keeping the list's
     * order. It returns null when the list is empty or anything fails, and callers use null to
     * skip that entry. Example: label "k" with entries [a:3, b:1] gives
     * {"k":[{"name":"a","count":3},{"name":"b","count":1}]}.
     */
    private JSONObject getJSONObjectInnerVideoDetail(String name, List<YLAdsProvider.VideoProviderBean.YLAdsMediatorDetail> list_inner) {
        JSONObject object = null;
        try {
            object = new JSONObject();
            JSONArray jsonArray_inner = new JSONArray();
            // A null list throws here, and the catch below turns that into a null result, so that
            // mediator is skipped rather than stopping the whole build.
            int length = list_inner.size();
            // Drops the object created above, so an empty list produces no key at all rather than
            // an empty array.
            if (length == 0) {
                object = null;
            } else {
                JSONObject ob;
                for (int i = 0; i < length; i++) {
                    ob = new JSONObject();
                    YLAdsProvider.VideoProviderBean.YLAdsMediatorDetail md = list_inner.get(i);
                    ob.put("name", md.getName());
                    ob.put("count", md.getCount());
                    // Index i matches the list position, so JSON order equals list order.
                    jsonArray_inner.put(i, ob);
                }
                object.put(name, jsonArray_inner);
            }
        } catch (Exception e) {
            // Null on any failure, even after part of the array was filled, so a partial entry is
            // never emitted.
            object = null;
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Sends the current totals when there are any, and otherwise only writes a log line.
     * YooBuxDataSync receives the Context and the JSON text. It is started on
     * AsyncTask.THREAD_POOL_EXECUTOR, so it may run in parallel with other tasks instead of
     * queueing on the default serial executor. Nothing here waits for its result, and the counts
     * in the beans are left unchanged after sending.
     */
    private void callApi() {
        JSONObject jsonObject_root = jsonAPIData();
        // JSONObject.length() counts root keys, so this is true when at least one of the three
        // arrays was added.
        if(jsonObject_root.length()>0) {
            String strJson = jsonObject_root.toString();
            // A new task object is needed each time, because an AsyncTask instance can be executed
            // only once.
            new YooBuxDataSync(mContext, strJson).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        else
        {
            // Reached when no mediator list has entries or when serialisation failed before any
            // array was put on the root.
            AesEncription.crateLogFileCustom("json file is not created");
        }
    }


}
