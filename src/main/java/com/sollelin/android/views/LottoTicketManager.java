/*
 * Lays out a list of data items as tickets stacked down a RelativeLayout, each one a fixed step
 * below the last, so they overlap when the step is smaller than their height. setTicketData drops
 * the old tickets, asks the subclass through createCustomViewForTicket for each item's content,
 * and places each ticket only by its top margin. The manager is the click and long-click listener
 * of every ticket and forwards that ticket's data and index to the registered callbacks.
 * TicketArchiveTicketManager is the concrete form, filling tickets with TicketArchiveLine content.
 */
package com.sollelin.android.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.sollelin.android.R;
import com.sollelin.android.views.LottoTicket.LottoTicketCustomView;

import java.util.ArrayList;
import java.util.EventListener;

/**
 * Lays out and manages a stack of lotto tickets.
 */

public abstract class LottoTicketManager
        extends RelativeLayout
        implements View.OnClickListener, View.OnLongClickListener {

    // LISTENERS

    public interface OnLottoTicketClickListener
            extends EventListener {

        public void onTicketClick(Object data, int position);

    }

    public interface OnLottoTicketLongClickListener
            extends EventListener {

        public void onTicketLongClick(Object data, int position, View v);

    }

    // PROTECTED fields

    protected int mTopOffset;
    protected ArrayList<LottoTicket> mTickets = new ArrayList<LottoTicket>();
    protected OnLottoTicketClickListener mTicketListener;

    protected OnLottoTicketLongClickListener mTicketLongListener;

    // CONSTRUCTORS

    public LottoTicketManager(Context context, AttributeSet attrs) {
        // Reads the optional topOffset attribute as a pixel size; it stays 0 when absent, which
        // stacks every archive-mode ticket at the same spot.
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.YLTicketManager);
        for (int i = 0; i < a.getIndexCount(); ++i) {
            int attr = a.getIndex(i);
            switch (attr) {
                default:
                    break;
                case R.styleable.YLTicketManager_topOffset:
                    mTopOffset = a.getDimensionPixelSize(attr, 0);
                    break;
            }
        }
        a.recycle();
    }


    // PUBLIC

    public void setTicketData(ArrayList<?> data, int item_height) {

        // Rebuilds from scratch: old views and list entries go first, so each ticket's list index
        // matches its data index. An exception is logged and stops the loop, leaving the tickets
        // built so far.
        try {

            removeAllViews();
            mTickets.clear();

            // Create views with information from the data
            int y_offset = 0;
            for (int i = 0; i < data.size(); ++i) {
                Object d = data.get(i);

                // Create a LottoTicket view for it
                LottoTicket ticket = new LottoTicket(getContext());
                ticket.setCustomView(createCustomViewForTicket(d, i));
                ticket.setOnClickListener(this);

                ticket.setOnLongClickListener(this);

                ticket.setPosition(i);

                // Save it
                mTickets.add(ticket);

                // and add to view
                addView(ticket, makeParams(y_offset, item_height)); // increment to next position
                // Archive mode steps by mTopOffset, other modes by the row height less 8 pixels.
                // Example: an offset of 40 puts tickets at top margins 0, 40 and 80, and later
                // tickets draw over earlier ones because they are added later.
                if (TicketArchiveDrawer.isArchive) {
                    y_offset += mTopOffset;
                } else {
                    y_offset += getResources().getDimensionPixelSize(R.dimen.ticket_archive_row_height) - 8;
                }
            }

            // Clears the shared animation flag once the rebuild ends.
            TicketArchiveDrawer.isAnimationTicket = false;

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public LottoTicket getTicket(int index) {
        // Out-of-range indices return null instead of throwing.
        return (index >= 0 && index < mTickets.size()) ? mTickets.get(index) : null;
    }

    public int getNumberOfTickets() {
        return mTickets.size();
    }

    public LottoTicketCustomView getTicketCustomView(int index) {
        LottoTicket ticket = getTicket(index);
        return (ticket == null) ? null : ticket.getCustomView();
    }

    // GETTERS / SETTERS

    public int getTicketOffset() {
        return mTopOffset;
    }

    public void setTicketOffsetId(int id) {
        // Takes a dimension resource ID; the new step applies on the next setTicketData.
        mTopOffset = getResources().getDimensionPixelSize(id);
    }

    public void setTicketOffset(int off) {
        mTopOffset = off;
    }

	
    public OnLottoTicketClickListener getOnLottoTicketClickListener() {
        return mTicketListener;
    }

    public void setOnLottoTicketClickListener(OnLottoTicketClickListener l) {
        mTicketListener = l;
    }

    public void setOnLottoTicketLongClickListener(OnLottoTicketLongClickListener long_click) {
        mTicketLongListener = long_click;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Disabling detaches each ticket's click listener; the long-click listener stays, and
        // onLongClick does not check the enabled state.
        super.setEnabled(enabled);
        // Also set the clickable state on each ticket
        for (LottoTicket ticket : mTickets) {
            ticket.setEnabled(enabled);
            ticket.setOnClickListener(enabled ? this : null);
        }
    }

    // Control

    protected RelativeLayout.LayoutParams makeParams(int y, int height) {
        // No layout rules are added, so every ticket aligns to the top left and its position comes
        // only from topMargin; the width fills the manager less one margin on each side.
        int margin = getResources().getDimensionPixelSize(R.dimen.lotto_ticket_manager_margin);
        int lp_fill = LayoutParams.MATCH_PARENT;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(lp_fill, height);
        params.leftMargin = margin;
        params.topMargin = y;
        params.rightMargin = margin;

        return params;
    }

    @Override
    public void onClick(View view) {
        if (isEnabled() && mTicketListener != null) {
            // The cast holds because this listener is only set on LottoTicket views.
            LottoTicket ticket = (LottoTicket) view;
            LottoTicketCustomView v = ticket.getCustomView();
            Object data = v.getData();
            int position = ticket.getPosition();
            mTicketListener.onTicketClick(data, position);
        }
    }

    @Override
    public boolean onLongClick(View view) {


        if (mTicketLongListener != null) {
            LottoTicket ticket = (LottoTicket) view;
            LottoTicketCustomView v = ticket.getCustomView();
            Object data = v.getData();
            int position = ticket.getPosition();
            mTicketLongListener.onTicketLongClick(data, position, view);

        }
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }

    protected abstract LottoTicketCustomView createCustomViewForTicket(Object data, int pos);

    // TicketArchiveTicketManager definition

    public static class TicketArchiveTicketManager
            extends LottoTicketManager {

        public TicketArchiveTicketManager(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected LottoTicketCustomView createCustomViewForTicket(Object data, int pos) {

            // Each item is wrapped in a new TicketArchiveLine that keeps the item as its data.
            TicketArchiveLine view = new TicketArchiveLine(getContext());
            view.setData(data);
            return view;
        }

    }

}
