/*
 * Shows a list of rule strings, with each row split into a first text part and a second text part
 * plus optional icons. The substrings "ball", "$" and "@" in a string choose which icons appear
 * and where the text is split. Rows at positions 0 to 3 are drawn in bold black on a light
 * background. Later rows get back the text color, typeface and background captured when their view
 * was first inflated, because the list may hand back a recycled highlighted row.
 */
package com.sollelin.second_chance.collection;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollelin.android.R;

import java.util.ArrayList;

public class Second_chance_fantacy_rules_adapter extends BaseAdapter {

	private Activity mAct;
	private ArrayList<String> mListData;
	private LayoutInflater inflater = null;
	
	public Second_chance_fantacy_rules_adapter(Activity act, ArrayList<String> listData) {
		mAct = act;
		mListData = listData;
		inflater = (LayoutInflater) mAct
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mListData.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns no item object, because getView reads each row's string straight from mListData
		// by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {

		ViewHolder holder;
		View vi = convertView;

		if (convertView == null) {

			vi = inflater.inflate(R.layout.second_chance_fantasy_rules, null);
			holder = new ViewHolder();
			

			holder.text_fisrt_part=(TextView)vi.findViewById(R.id.tv_first_part);
			holder.text_second_part=(TextView)vi.findViewById(R.id.tv_second_part);
			holder.imageBlackBoll=(ImageView)vi.findViewById(R.id.iv_boll);
			holder.imageDollor=(ImageView)vi.findViewById(R.id.iv_dollor);
			holder.iv_yellow_coin=(ImageView)vi.findViewById(R.id.iv_yellow_coin);
			// These defaults are captured once per inflated view, before any highlight is applied.
			// They let a recycled row be reset to its original look once it moves past position 3.
			holder.defaultTextColors=holder.text_second_part.getTextColors();
			holder.defaultTypeface=holder.text_second_part.getTypeface();
			// The background is kept as a ConstantState so that each restore builds a new Drawable
			// through newDrawable.
			holder.defaultBackground=vi.getBackground()==null?null:vi.getBackground().getConstantState();
	

			vi.setTag(holder);
		} else {

			holder = (ViewHolder) vi.getTag();
		}

		// Any style set in this branch must be undone in the else branch, or a recycled view would
		// carry the highlight into a later row.
		if(pos>=0&&pos<=3)
		{
			holder.text_second_part.setTextColor(Color.BLACK);
            holder.text_second_part.setTypeface(null,Typeface.BOLD);
			vi.setBackgroundColor(Color.parseColor("#F5F7FA"));
		}
		else
		{
			holder.text_second_part.setTextColor(holder.defaultTextColors);
			holder.text_second_part.setTypeface(holder.defaultTypeface);
			vi.setBackgroundDrawable(holder.defaultBackground==null?null:holder.defaultBackground.newDrawable());
		}
		// All three icons are hidden first, so a recycled row does not keep icons from its
		// previous string, and each branch below shows only what its own string needs.
		holder.imageBlackBoll.setVisibility(View.GONE);
		holder.imageDollor.setVisibility(View.GONE);
		holder.iv_yellow_coin.setVisibility(View.GONE);
		
		
		String str_rolles=mListData.get(pos);
		// "ball" is checked before "$" and "@", so one string can show the ball icon together with
		// a dollar or coin icon. For example, "Match 5 ball $ 100" splits into "Match 5 " and " $
		// 100", so the dollar icon shows and the second part reads "100".
		if(str_rolles.contains("ball"))
		{	
			String[] arr=str_rolles.split("ball");
			holder.text_fisrt_part.setText(arr[0]);
			holder.imageBlackBoll.setVisibility(View.VISIBLE);
			
			if(arr[1].contains("$"))
			{
				holder.iv_yellow_coin.setVisibility(View.GONE);
				holder.imageDollor.setVisibility(View.VISIBLE);
				String str=arr[1].replace("$","");
				holder.text_second_part.setText(""+str.trim());
				
			}
			else if(arr[1].contains("@"))
			{
				holder.iv_yellow_coin.setVisibility(View.VISIBLE);
				
				String str=arr[1].replace("@","");
				holder.text_second_part.setText(""+str.trim());
				
			}
			else//only simple PB
			{
				holder.text_second_part.setText(""+arr[1].trim());
			}
			
		}
		else if(str_rolles.contains("$"))//means only dollor
		{
			 // "$" is escaped because split takes a regular expression, in which an unescaped $
			 // matches the end of input. For example, "Match 3 $ 7" gives "Match 3 " and "7".
			 String[] arr=str_rolles.split("\\$");
			 holder.imageDollor.setVisibility(View.VISIBLE);
			 holder.text_fisrt_part.setText(arr[0]);
			 holder.text_second_part.setText(""+arr[1].trim());
		}
		else if(str_rolles.contains("@"))//means only coin
		{
			 // For example, "Match 2 @ 50" shows the coin icon, with "Match 2 " as the first part
			 // and "50" as the second.
			 String[] arr=str_rolles.split("\\@");
			 holder.text_fisrt_part.setText(arr[0]);
			 holder.iv_yellow_coin.setVisibility(View.VISIBLE);
			 String str=arr[1].replace("@","");
				holder.text_second_part.setText(""+str.trim());
			
		}
		

		
		return vi;
	}

	public static class ViewHolder {

		public TextView text_fisrt_part,text_second_part;
		public ImageView imageBlackBoll,imageDollor,iv_yellow_coin;
		public ColorStateList defaultTextColors;
		public Typeface defaultTypeface;
		public Drawable.ConstantState defaultBackground;
		
	}

}
