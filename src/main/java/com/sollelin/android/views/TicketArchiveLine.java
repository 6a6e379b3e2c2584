/*
 * Renders one archived draw as a row of three text views: the drawing date on the left, a status
 * label in the middle and a prize on the right. The constructor inflates the row layout and looks
 * up the three views, and setData fills them from a DrawData after the superclass has stored it in
 * mData. The middle label is first set from the fantasy flag and is then overwritten for checkable
 * or winning draws. The right view is cleared on every call and gets text only for a draw whose
 * winning value is above zero.
 */
package com.sollelin.android.views;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;

import com.sollelin.android.R;
import com.sollelin.android.data.DrawData;
import com.sollelin.android.data.config.GameConfig;
import com.sollelin.android.data.enumerations.GameStateEnum;
import com.sollelin.android.utils.API;
import com.sollelin.android.utils.FormattingUtil;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;

public class TicketArchiveLine extends LottoTicket.LottoTicketCustomView {

    private YLTextView mLeftTextView;
    private YLTextView mMiddleTextView;
    private YLTextView mRightTextView;

    public TicketArchiveLine(Context context) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.jackpot_archive_ticket_line, this);
        mLeftTextView = (YLTextView) findViewById(R.id.jackpot_archive_ticket_left_textview);
        mMiddleTextView = (YLTextView) findViewById(R.id.jackpot_archive_ticket_middle_textview);
        mRightTextView = (YLTextView) findViewById(R.id.jackpot_archive_ticket_right_textview);
    }

    @Override
    public void setData(Object data) {
        super.setData(data);
        // The superclass stores the argument in mData, so this check skips a null argument before
        // the cast to DrawData.
        if(mData != null) {
            DrawData drawData = (DrawData) data;

            // The pattern gives the short month and the day without padding, so a drawing on the
            // fifth of March shows as "Mar 5" in an English default locale.
            SimpleDateFormat formatter = new SimpleDateFormat("MMM d");
            mLeftTextView.setText(formatter.format(drawData.getDrawingDate()));
            mLeftTextView.setTextSize(15);
            mMiddleTextView.setTextSize(15);
            mLeftTextView.setTextColor(getResources().getColor(R.color.white));
            // Fantasy draws get a "FANTASY" label whose colour depends on whether the game type's
            // display name equals "POWERBALL". If the config or game type is missing, the middle
            // text is left as it was.
            if(drawData.isFantasy()) {
                if(drawData.getGameConfig()!=null && drawData.getGameConfig().getGameType()!=null){
                    if(drawData.getGameConfig().getGameType().getDisplayName().equals("POWERBALL")){
                        mMiddleTextView.setText("FANTASY");
                        mMiddleTextView.setTextColor(getResources().getColor(R.color.fantacy_powerwall));
                        mLeftTextView.setTextColor(getResources().getColor(R.color.white));
                    }else {
                        mMiddleTextView.setText("FANTASY");
                        mMiddleTextView.setTextColor(getResources().getColor(R.color.fantacy_chk_tkt));
                        mLeftTextView.setTextColor(getResources().getColor(R.color.white));
                    }
                }
            } else {
                mMiddleTextView.setText("");
            }

            // Cleared on each call, so only the winner branch below can put an amount here.
            mRightTextView.setText("");

            Resources res = getContext().getResources();
            // A checkable draw replaces whatever middle label the fantasy step set, and its right
            // view stays empty.
            if(GameStateEnum.CHECKABLE.equals(drawData.getGameState())) {
                mMiddleTextView.setTextColor(res.getColor(R.color.ylOrangeDark));
                mMiddleTextView.setText("DID YOO WIN?");
            } else {
                // Only a strictly positive winning value counts. With zero, the middle label from
                // the fantasy step stays and the right view stays empty.
                if(drawData.getWinningDollarValue().compareTo(new BigDecimal(0)) > 0) {
                    mMiddleTextView.setTextColor(res.getColor(R.color.ylGreenDark));
                    if(drawData.isFantasy()) {
                        mMiddleTextView.setText("FANTASY WINNER");
                    } else {
                        mMiddleTextView.setText("WINNER");
                    }

                    // For fantasy game types the prize is split into cash and free plays, using
                    // API.freePlayMap keyed by the draw's API key. If that map is empty, the right
                    // view stays empty.
                    if(drawData.getGameConfig() != null && drawData.getGameConfig().getGameType() != null
                            && drawData.getGameConfig().getGameType().toString().contains("FANTASY")) {
                        String winnningAmt = "";
                        if (API.freePlayMap.size() > 0) {

                            // The free-play count is subtracted from the winning value. For
                            // example, a value of 12 with 2 free plays formats 10 as the cash
                            // part.
                            if (drawData.getWinningDollarValue() != null)
                                winnningAmt = FormattingUtil.formatDollarValuePretty(drawData.getWinningDollarValue().subtract(new BigDecimal(API.freePlayMap.get(drawData.getApiKey()).intValue())));
                            // A remainder that formats as "$0" means the whole prize was free
                            // plays. For example, a value of 2 with 2 free plays shows "2 FREE
                            // PLAY".
                            if (!winnningAmt.equals("$0")) {
                                if (API.freePlayMap.get(drawData.getApiKey()) > 0) {
                                    // The cash part is followed by "+ " and the count, for example
                                    // the formatted 10 and then "+ 2 FREE PLAY".
                                    mRightTextView.setText(winnningAmt + "+ " + String.valueOf(API.freePlayMap.get(drawData.getApiKey())) + " FREE PLAY");
                                } else {
                                    mRightTextView.setText(winnningAmt);
                                }
                            } else {
                                mRightTextView.setText(String.valueOf(API.freePlayMap.get(drawData.getApiKey())) + " FREE PLAY");
                            }
                            // Two lines let the combined cash and free-play text wrap instead of
                            // being cut off.
                            mRightTextView.setTextSize(14);
                            mRightTextView.setMaxLines(2);
                        }
                    } else {
                        // Non-fantasy winners show the draw's own formatted winning value.
                        mRightTextView.setText(drawData.getWinningDollarValuePretty());
                        mRightTextView.setTextSize(14);
                        mRightTextView.setMaxLines(2);
                    }
                }
            }
        }
    }
}
