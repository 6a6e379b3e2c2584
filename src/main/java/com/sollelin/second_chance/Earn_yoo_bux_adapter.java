/*
 * Supplies one row per SecondChanceYouCoinsInfo to a list view. Each row is inflated from
 * adapter_earn_yoobux and filled with the offer's name, coin text and images, which Picasso loads
 * from API.BASE_URL followed by the offer's relative path. The row's clickable container carries
 * the offer as its tag and uses the hosting Context as its click listener, so that Context must
 * implement View.OnClickListener. The offer id chooses the styling, and hot_icon_number chooses
 * how many hot badges appear.
 */
package com.sollelin.second_chance;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.sollelin.android.R;
import com.sollelin.android.utils.API;
import com.sollelin.second_chance.collection.SecondChanceYouCoinsInfo;

import java.util.List;

public class Earn_yoo_bux_adapter extends BaseAdapter {

    private LayoutInflater mInflater;

    private List<SecondChanceYouCoinsInfo> offerList;

    private Context mContext;

    /**
     * With no list, getCount reports 0, so no rows are requested and the missing inflater is never
     * used.
     */
    public Earn_yoo_bux_adapter() {
        super();
    }

    /**
     * Keeps the list reference itself; the context is later cast to View.OnClickListener for row
     * clicks.
     */
    public Earn_yoo_bux_adapter(Context context, List<SecondChanceYouCoinsInfo> offerList) {
        this.mContext = context;
        this.offerList = offerList;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        if (offerList != null) {
            return offerList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // This returns null and getItemId returns 0 for every position. The offer for a row is
        // reachable through the tag set on its clickable container.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // If inflation throws, the catch returns this value, which is still convertView.
        View row = convertView;
        FAQHolder faqHolder;
        String[] splitAyrrayOffer;

        try {

            faqHolder = new FAQHolder();

            // A fresh row is inflated on every call and convertView is ignored, so recycled rows
            // are never reused and the holder tag is never read back.
            row = mInflater.inflate(R.layout.adapter_earn_yoobux, null);
            faqHolder.lnr_offer_wall = (RelativeLayout) row.findViewById(R.id.lnr_offer_wall);
            faqHolder.tv_offer_name = (TextView) row.findViewById(R.id.tv_offer_name);
            faqHolder.textViewCoinInfo = (TextView) row.findViewById(R.id.tv_coin_info);
            faqHolder.valid_image = (ImageView) row.findViewById(R.id.valid_image);
            faqHolder.hot_icon_image = (ImageView) row.findViewById(R.id.img_hot);
            faqHolder.hot_icon_image1 = (ImageView) row.findViewById(R.id.img_hot1);
            faqHolder.relativeLayoutHotIcon = (RelativeLayout) row.findViewById(R.id.rl_hot_coin);
            faqHolder.relativeLayoutHotIcon1 = (RelativeLayout) row.findViewById(R.id.rl_hot_coin1);
            faqHolder.info_layout = (LinearLayout) row.findViewById(R.id.info_lnr_layout);
            row.setTag(faqHolder);

            final SecondChanceYouCoinsInfo offer = offerList.get(position);

            // Tagging the container lets the click listener find which offer was tapped.
            faqHolder.lnr_offer_wall.setTag(offer);
            // If the context is not a View.OnClickListener, this cast throws. The catch then
            // returns the row with no listener, images or coin text.
            faqHolder.lnr_offer_wall.setOnClickListener((View.OnClickListener) mContext);

            Picasso.with(mContext).load(API.BASE_URL+offer.getValid_image())
                    .into(faqHolder.valid_image);

            // With value 2 both badges show the same image; with 1 only the second badge shows.
            // Any other value leaves both badges at their inflated visibility.
            if(offer.getHot_icon_number() == 2){
                faqHolder.relativeLayoutHotIcon.setVisibility(View.VISIBLE);
                faqHolder.relativeLayoutHotIcon1.setVisibility(View.VISIBLE);
                Picasso.with(mContext).load(API.BASE_URL+offer.getHot_icon_image())
                        .into(faqHolder.hot_icon_image);
                Picasso.with(mContext).load(API.BASE_URL+offer.getHot_icon_image())
                        .into(faqHolder.hot_icon_image1);
            }else if(offer.getHot_icon_number() == 1){
                faqHolder.relativeLayoutHotIcon.setVisibility(View.GONE);
                faqHolder.relativeLayoutHotIcon1.setVisibility(View.VISIBLE);
                Picasso.with(mContext).load(API.BASE_URL+offer.getHot_icon_image())
                        .into(faqHolder.hot_icon_image1);
            }

            // Each id from 1 to 14 shows the first comma-separated part of getData; for example,
            // "Watch,5" shows "Watch". Any other id leaves the name as inflated but still sets the
            // coin text.
            switch (offer.getId()) {
                case 1:
                    splitAyrrayOffer = splitString(offer.getData());
                    faqHolder.tv_offer_name.setText(splitAyrrayOffer[0]);
                    break;

                case 2:
                    splitAyrrayOffer = splitString(offer.getData());
                    faqHolder.tv_offer_name.setText(splitAyrrayOffer[0]);
                    break;

                case 3:
                    splitAyrrayOffer = splitString(offer.getData());
                    faqHolder.tv_offer_name.setText(splitAyrrayOffer[0]);
                    break;

                case 4:
                    splitAyrrayOffer = splitString(offer.getData());
                    faqHolder.tv_offer_name.setText(splitAyrrayOffer[0]);
                    break;

                case 5:
                    splitAyrrayOffer = splitString(offer.getData());
                    faqHolder.tv_offer_name.setText(splitAyrrayOffer[0]);
                    break;

                case 6:
                    splitAyrrayOffer = splitString(offer.getData());
                    faqHolder.tv_offer_name.setText(splitAyrrayOffer[0]);
                    break;

                case 7:
                    splitAyrrayOffer = splitString(offer.getData());
                    faqHolder.tv_offer_name.setText(splitAyrrayOffer[0]);
                    // Id 7 is the only case that colours both texts green.
                    faqHolder.tv_offer_name.setTextColor(Color.parseColor("#037a00"));
                    faqHolder.textViewCoinInfo.setTextColor(Color.parseColor("#037a00"));
                    break;

                case 8:
                    splitAyrrayOffer = splitString(offer.getData());
                    faqHolder.tv_offer_name.setText(splitAyrrayOffer[0]);
                    break;

                case 9:
                    splitAyrrayOffer = splitString(offer.getData());
                    faqHolder.tv_offer_name.setText(splitAyrrayOffer[0]);
                    break;

                case 10:
                    splitAyrrayOffer = splitString(offer.getData());
                    faqHolder.tv_offer_name.setText(splitAyrrayOffer[0]);
                    customTextView(faqHolder);

                    // Id 10 gets the dark video background; ids 11 to 14 get the light one. All
                    // five use the compact white styling.
                    row.setBackgroundResource(R.drawable.video_dark);

                    break;

                case 11:
                    splitAyrrayOffer = splitString(offer.getData());
                    faqHolder.tv_offer_name.setText(splitAyrrayOffer[0]);
                    customTextView(faqHolder);

                    row.setBackgroundResource(R.drawable.video_light);

                    break;

                case 12:
                    splitAyrrayOffer = splitString(offer.getData());
                    faqHolder.tv_offer_name.setText(splitAyrrayOffer[0]);
                    customTextView(faqHolder);

                    row.setBackgroundResource(R.drawable.video_light);

                    break;

                case 13:
                    splitAyrrayOffer = splitString(offer.getData());
                    faqHolder.tv_offer_name.setText(splitAyrrayOffer[0]);
                    customTextView(faqHolder);

                    row.setBackgroundResource(R.drawable.video_light);

                    break;

                case 14:
                    splitAyrrayOffer = splitString(offer.getData());
                    faqHolder.tv_offer_name.setText(splitAyrrayOffer[0]);
                    customTextView(faqHolder);

                    row.setBackgroundResource(R.drawable.video_light);

                    break;
            }
                // Runs for every offer, whatever its id.
                faqHolder.textViewCoinInfo.setText(offer.getCoins_info());

        } catch (Exception e) {
            // Any failure, such as a bad cast or an index past the list end, is printed, and the
            // row is returned as far as it was built.
            e.printStackTrace();
        }

        return row;
    }

    /**
     * Makes the text white and centred and the coin line small and bold. setTextSize with no unit
     * is in scaled pixels. The cast assumes info_lnr_layout sits in a RelativeLayout; otherwise it
     * throws and getView's catch handles it.
     */
    private void customTextView(FAQHolder faqHolder) {
            faqHolder.tv_offer_name.setTextColor(Color.WHITE);
            faqHolder.textViewCoinInfo.setTextColor(Color.WHITE);

            faqHolder.tv_offer_name.setTextSize(14);
            faqHolder.textViewCoinInfo.setTextSize(7);


            faqHolder.textViewCoinInfo.setTypeface(Typeface.DEFAULT_BOLD);

            faqHolder.tv_offer_name.setGravity(Gravity.CENTER);
            faqHolder.textViewCoinInfo.setGravity(Gravity.CENTER);

            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) faqHolder.info_layout.getLayoutParams();
            params1.setMargins(0,0,0,0);
            faqHolder.info_layout.setLayoutParams(params1);

    }

    /**
     * If split throws, for example on null, the one-element array holding the input is returned,
     * and setText(null) shows empty text. "A,B" gives ["A","B"].
     */
    private String[] splitString(String offerName){
        String[] arr = {offerName} ;
        try{
            arr = offerName.split(",");
        }catch(Exception e){

        }
        return arr;
    }

    /**
     * Holds the views looked up for one row; it is set as the row's tag.
     */
    class FAQHolder {
        RelativeLayout lnr_offer_wall, relativeLayoutHotIcon, relativeLayoutHotIcon1;
        TextView tv_offer_name, textViewCoinInfo;
        LinearLayout info_layout;
        ImageView valid_image, hot_icon_image, hot_icon_image1;
    }
}
