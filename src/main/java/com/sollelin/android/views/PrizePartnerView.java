/*
 * Shows a prize partner tile from an inflated layout with a vendor image, a fallback text, a count
 * badge and a rounded background. init sets the text fonts and builds the badge and background
 * shapes. setVendor then switches the tile between an empty state and a vendor state and fills in
 * the image and count. Children are looked up by ID on each call; only the count text is kept in a
 * field.
 */
package com.sollelin.android.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.sollelin.android.R;
import com.sollelin.android.SolleLinApplication;
import com.sollelin.android.data.VendorData;
import com.sollelin.android.utils.Utils;

public class PrizePartnerView extends FrameLayout {

    // FIELDS

    // vendor

    private VendorData mVendor;
    private TextView unusedTextView;

    // CONSTRUCTORS

    public PrizePartnerView(Context context) {
        super(context);
        init(null, 0);
    }

    public PrizePartnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public PrizePartnerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    public TextView getUnUsedTextView(){
        // Returns the count badge text view found in init; null if init stopped before reaching
        // it.
        return unusedTextView;
    }

    private void init(AttributeSet attrs, int defStyle) {
        try {
            // Load attributes
            final TypedArray a = getContext().obtainStyledAttributes(
                    attrs, R.styleable.PrizePartnerView, defStyle, 0);
            // Inflates the layout into this FrameLayout itself, so its children can be found by ID
            // on this view afterwards.
            View.inflate(getContext(), R.layout.prize_partner_view, this);

            TextView textView = (TextView) findViewById(R.id.vendor_text);
            // The font file path comes from a string resource and is loaded from the app assets.
            Typeface text_face = Typeface.createFromAsset(getContext().getAssets(), getResources().getString(R.string.font_demi));
            textView.setTypeface(text_face);


            unusedTextView = (TextView) findViewById(R.id.vendor_unused_text);
            Typeface unused_text_face = Typeface.createFromAsset(getContext().getAssets(), getResources().getString(R.string.font_bold));

            unusedTextView.setTypeface(unused_text_face);

            // Unused
            ShapeDrawable unused = new ShapeDrawable(new OvalShape());
            // Orange oval that becomes the count badge's drawable.
            int color = getResources().getColor(R.color.ylOrangeDark);
            unused.getPaint().setColor(color);

            // Background
            View background = findViewById(R.id.vendor_background);
            // The eight values are x and y radii for the four corners, so each corner is rounded
            // by 5 pixels.
            ShapeDrawable d = new ShapeDrawable(new RoundRectShape(new float[]{5, 5, 5, 5, 5, 5, 5, 5}, null, null));
            int bg_color = getResources().getColor(R.color.ylWhite);
            d.getPaint().setColor(bg_color);

            Utils.setDrawable(unusedTextView, unused);
            Utils.setDrawable(background, d);

            a.recycle();
        } catch (Resources.NotFoundException e) {
            // A missing resource is logged and the remaining styling steps are skipped.
            e.printStackTrace();
        }

    }

    // GETTERS / SETTERS

    // - - vendor - -

    public VendorData getVendor() {
        return mVendor;
    }

    /**
     * A null vendor gives the empty state: green background, no direction drawing on the button,
     * image hidden, fallback text shown, badge hidden. A vendor gives a white background, loads
     * its image through the shared loader, hides the text and shows the badge when its count is
     * above zero.
     */
    public void setVendor(VendorData vendor) {
        try {
            mVendor = vendor;

            String imageURL = null;
            int unused = 0;
            int bg_color = getResources().getColor(R.color.ylGreenMedium);

            if (mVendor != null) {
                imageURL = mVendor.getImageURL();
                unused = mVendor.getUnused();
                bg_color = getResources().getColor(R.color.ylWhite);
            }

            // Background button
            SolleLinButton background = (SolleLinButton) findViewById(R.id.background_button);
            background.setDirectionDrawingEnabled(mVendor != null);

			/*
			 * The rounded background is applied to a separate background
			 * View; the button paints over parts of this View.
			 */
            View bg = findViewById(R.id.vendor_background);
            // A new shape is built on each call because its color depends on the vendor state.
            ShapeDrawable d = new ShapeDrawable(new RoundRectShape(new float[]{5, 5, 5, 5, 5, 5, 5, 5}, null, null));
            d.getPaint().setColor(bg_color);
            Utils.setDrawable(bg, d);

            // Image
            NetworkImageView image = (NetworkImageView) findViewById(R.id.vendor_image);
            image.setImageUrl(imageURL, SolleLinApplication.getImageLoader());
            // IMPORTANT to invisible instead of gone
            image.setVisibility((mVendor != null) ? VISIBLE : INVISIBLE);


            // Text
            TextView text = (TextView) findViewById(R.id.vendor_text);
            // IMPORTANT to be invisible instead of gone
            text.setVisibility((mVendor != null) ? INVISIBLE : VISIBLE);

            // Unused
            TextView unused_view = (TextView) findViewById(R.id.vendor_unused_text);
            // A count of zero or less hides the badge; INVISIBLE rather than GONE keeps its space,
            // so the surrounding layout does not shift between states.
            if (unused > 0) {
                unused_view.setText(Integer.toString(unused));
                unused_view.setVisibility(VISIBLE);
            } else {
                // IMPORTANT to invisible instead of gone
                unused_view.setVisibility(INVISIBLE);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

    }

    // - - image - -

    public void setImage(String image_path) {
        // Swaps only the image URL; the vendor, visibility and other state stay as they are, so a
        // hidden image stays hidden.
        NetworkImageView image = (NetworkImageView) findViewById(R.id.vendor_image);
        image.setImageUrl(image_path, SolleLinApplication.getImageLoader());
    }

}
