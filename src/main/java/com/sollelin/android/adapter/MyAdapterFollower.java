/*
 * Shows Twitter users as rows, each with a name, a profile picture fetched through the
 * application's shared image loader, and a check box. Each row's check state lives in a list of
 * flags that outlives the row views. The check box listener writes into those flags, and
 * getCheckedData returns the same list so a caller can see which positions were ticked.
 */
package com.sollelin.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.sollelin.android.R;
import com.sollelin.android.SolleLinApplication;

import java.util.ArrayList;

import twitter4j.User;

public class MyAdapterFollower extends ArrayAdapter {
	private Context context;
	private ArrayList<User> listarr = new ArrayList<User>();
	private ArrayList<Boolean> checkedStatus = null;

	public MyAdapterFollower(Context context, ArrayList<User> listarr) {
		super(context, R.layout.person_list, listarr);
		this.context = context;
		this.listarr = listarr;

		// There is one false flag per user, indexed like listarr. The flags are sized only here,
		// so they match the list as it stood at construction.
		checkedStatus = new ArrayList<Boolean>();

		for (int i = 0, size = this.listarr.size(); i < size; i++) {
			checkedStatus.add(false);
		}

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call, so the box has no listener left over from another
		// position when setChecked runs below.
		View rowView = inflater.inflate(R.layout.follower_list, parent, false);
		TextView name = (TextView) rowView.findViewById(R.id.textView1);
		NetworkImageView image = (NetworkImageView) rowView
				.findViewById(R.id.follower_image);
		CheckBox box = (CheckBox) rowView.findViewById(R.id.checkBox1);

		User user = listarr.get(position);
		String name_text = user.getName();
		image.setImageUrl(user.getProfileImageURL(), SolleLinApplication.getImageLoader());
		name.setText(name_text);
		box.setTag(position);
		// The stored state is applied before the listener is attached, so restoring it does not
		// flip the flag.
		box.setChecked(checkedStatus.get(position));
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {             
            @Override
            public void onCheckedChanged(CompoundButton view, boolean isChecked) {
            // The listener flips the flag instead of storing isChecked. Because it only fires on
            // changes made after the restore, the flip matches the new state: for example, false
            // becomes true on the first tick.
            int rowPosition = (Integer) view.getTag();
            boolean checked=checkedStatus.get(rowPosition);
            	checkedStatus.set(rowPosition, !checked);
            }
        });

		return rowView;
	}

	@Override
	public int getCount() {

		return listarr.size();
	}

	/**
	 * Returns the live list, not a copy, and index i is the state of user i.
	 */
	public ArrayList<Boolean> getCheckedData() {
		return this.checkedStatus;
	}
}
