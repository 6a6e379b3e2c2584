/*
 * Builds a dialog where the user picks a line type and, under the "TX" state preference, a dollar
 * amount for that type. The "TX" or "CA" preference chooses the layout to inflate and which
 * spinners get wired up. Each spinner is backed by a list field that its ArrayAdapter uses
 * directly, so filling the list and calling notifyDataSetChanged updates the dropdown. In "TX",
 * picking a line type calls populateAmounts, which rebuilds the amount list and keeps the earlier
 * amount when it is still offered. The getters turn the chosen display strings back into a
 * LineTypeEnum and a Double for the caller's success listener.
 */
package com.sollelin.android.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.sollelin.android.R;
import com.sollelin.android.data.config.GameConfig;
import com.sollelin.android.data.config.LineConfig;
import com.sollelin.android.data.enumerations.LineTypeEnum;
import com.sollelin.android.data.enumerations.TXGameTypeEnum;
import com.sollelin.android.utils.FormattingUtil;
import com.sollelin.android.utils.Prefs;

import java.util.LinkedList;
import java.util.List;

public class LineTypeDialog extends Dialog implements View.OnClickListener {
	/**
	 * Display names of the game's valid line types, in config order; this list is the storage for
	 * mLineTypesAdapter.
	 */
	private List<String> validLineTypes = new LinkedList<String>();

	private String selectedLineType;
	private String selectedAmount;
	/**
	 * Formatted amount strings for the current line type; this list is the storage for
	 * mAmountsAdapter and is rebuilt by populateAmounts.
	 */
	private List<String> validAmountsForLineType = new LinkedList<String>();
	private Spinner mLineTypesSpinner;
	private Spinner mAmountsSpinner;
	private ArrayAdapter<String> mLineTypesAdapter;
	private ArrayAdapter<String> mAmountsAdapter;
	private GameConfig game_config;

	View parent;

	private DialogInterface.OnClickListener successListener;

	/**
	 * Inside this constructor the parameters selectedLineType and selectedAmount hide the fields,
	 * so bare names mean the parameters and this.-prefixed names mean the fields.
	 */
	public LineTypeDialog(Context context, GameConfig gameConfig, LineTypeEnum selectedLineType, Double selectedAmount, android.content.DialogInterface.OnClickListener successListener) {
		super(context);
		setTitle(context.getString(R.string.line_type_dialog_title));
		this.successListener = successListener;
		game_config = gameConfig;

		// A state preference other than "TX" or "CA" leaves parent unset before it is used just
		// below.
		if(Prefs.getStateAbrevation(context).equals("TX")) {
			parent = LayoutInflater.from(context).inflate(R.layout.line_type_dialog, null);
		} else if(Prefs.getStateAbrevation(context).equals("CA")) {
			parent = LayoutInflater.from(context).inflate(R.layout.line_type_dialog_ca, null);
		}
		super.setContentView(parent);

		parent.findViewById(R.id.ok).setOnClickListener(this);
		parent.findViewById(R.id.cancel).setOnClickListener(this);

		if(Prefs.getStateAbrevation(context).equals("TX")) {

			try {

				mAmountsSpinner = (Spinner) parent.findViewById(R.id.spinner_amount);
				mAmountsAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, validAmountsForLineType);
				mAmountsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				mAmountsSpinner.setAdapter(mAmountsAdapter);

				mAmountsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
						if (position < validAmountsForLineType.size()) {
							LineTypeDialog.this.selectedAmount = validAmountsForLineType.get(position);
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});

				// Stored before any line type is chosen, because populateAmounts treats this field
				// as the previous amount to keep when it rebuilds the amount list.
				this.selectedAmount = FormattingUtil.formatDollarValuePrettyWithCents(selectedAmount);

				mLineTypesSpinner = (Spinner) parent.findViewById(R.id.spinner_line_type);
				mLineTypesAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, validLineTypes);
				mLineTypesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				mLineTypesSpinner.setAdapter(mLineTypesAdapter);

				mLineTypesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
						// The position check keeps a stale or out-of-range position from indexing
						// past the list.
						if (position < validLineTypes.size()) {
							LineTypeDialog.this.selectedLineType = validLineTypes.get(position);
							populateAmounts();
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});

				for (LineTypeEnum lte : gameConfig.getValidLineTypes()) {
					validLineTypes.add(lte.getDisplayName());
				}

				// Falls back to the first valid type; if the config gives no types, get(0) throws
				// and the catch below stops the rest of the setup.
				this.selectedLineType = validLineTypes.get(0);

				// The index counts up until a display name matches the requested type. For
				// example, with types [A, B, C] and C requested it stops at 2, and with no match
				// it ends at 3, which the check below resets to 0. A null request leaves it at 0.
				int selectedLineIndex = 0;
				if (selectedLineType != null) {
					for (String lineType : validLineTypes) {
						if (lineType.equals(selectedLineType.getDisplayName())) {
							this.selectedLineType = selectedLineType.getDisplayName();
							break;
						}

						selectedLineIndex++;
					}
				}

				if (selectedLineIndex == validLineTypes.size()) {
					selectedLineIndex = 0;
				}

				mLineTypesAdapter.notifyDataSetChanged();
				// When the spinner reports this selection, its listener sets the field and, in
				// "TX", fills the amounts through populateAmounts.
				mLineTypesSpinner.setSelection(selectedLineIndex);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if(Prefs.getStateAbrevation(context).equals("CA")) {
			// The "CA" layout wires only a line type spinner, so the amount spinner, its adapter
			// and the selectedAmount field stay unset here and populateAmounts is never reached.
			try {

				mLineTypesSpinner = (Spinner) parent.findViewById(R.id.spinner_line_type);
				mLineTypesAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, validLineTypes);
				mLineTypesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				mLineTypesSpinner.setAdapter(mLineTypesAdapter);

				mLineTypesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
						if (position < validLineTypes.size()) {
							LineTypeDialog.this.selectedLineType = validLineTypes.get(position);
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});

				for (LineTypeEnum lte : gameConfig.getValidLineTypes()) {
					validLineTypes.add(lte.getDisplayName());
				}

				this.selectedLineType = validLineTypes.get(0);

				int selectedLineIndex = 0;
				if (selectedLineType != null) {
					for (String lineType : validLineTypes) {
						if (lineType.equals(selectedLineType.getDisplayName())) {
							this.selectedLineType = selectedLineType.getDisplayName();
							break;
						}

						selectedLineIndex++;
					}
				}

				if (selectedLineIndex == validLineTypes.size()) {
					selectedLineIndex = 0;
				}

				mLineTypesAdapter.notifyDataSetChanged();
				mLineTypesSpinner.setSelection(selectedLineIndex);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Called from the line type listener, so it runs each time a type is chosen and relies on
	 * selectedLineType and selectedAmount being current.
	 */
	private void populateAmounts() {
		try {
			validAmountsForLineType.clear();

			LineTypeEnum lte = LineTypeEnum.getForDisplayName(selectedLineType);
			// The combo line of Pick 3 gets a fixed set of three amounts instead of the amounts
			// from LineConfig.
			if (TXGameTypeEnum.PICK_3.equals(game_config.getGameType()) && selectedLineType.equalsIgnoreCase("COMBO")) {
				validAmountsForLineType.clear();
				validAmountsForLineType.add("$1.50");
				validAmountsForLineType.add("$3.00");
				validAmountsForLineType.add("$6.00");
			}else {
				for (Double amount : LineConfig.getForLineType(lte).getValidAmountsForLine()) {
					validAmountsForLineType.add(FormattingUtil.formatDollarValuePrettyWithCents(amount.doubleValue()));
				}
			}

			// The earlier choice is kept when it is still offered. For example, if it equals the
			// second new entry, the index stops at 1. Otherwise the index runs to the list size
			// and is reset to 0, so the first amount is selected.
			String previouslySelectedAmount = selectedAmount;

			if (validAmountsForLineType.size() > 0) {
				selectedAmount = validAmountsForLineType.get(0);

				int selectedAmountIndex = 0;
				for (String amount : validAmountsForLineType) {
					if (amount.equals(previouslySelectedAmount)) {
						selectedAmount = previouslySelectedAmount;
						break;
					}

					selectedAmountIndex++;
				}

				if (selectedAmountIndex == validAmountsForLineType.size()) {
					selectedAmountIndex = 0;
				}

				mAmountsAdapter.notifyDataSetChanged();
				mAmountsSpinner.setSelection(selectedAmountIndex);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public LineTypeEnum getSelectedLineType() {
		return LineTypeEnum.getForDisplayName(selectedLineType);
	}

	/**
	 * Turns the selected amount string back into a Double by formatting each valid amount for the
	 * line type and comparing the text. It returns null when nothing matches or a
	 * NumberFormatException is caught.
	 */
	public Double getSelectedAmount() {
		try {
			List<Double> lineList = LineConfig.getForLineType(getSelectedLineType()).getValidAmountsForLine();

			// For the Pick 3 combo line, 1.50 is appended to the list from LineConfig so the
			// combo-only amount can be matched. One 1.50 entry is removed again just before a
			// match is returned.
			if (TXGameTypeEnum.PICK_3.equals(game_config.getGameType()) && selectedLineType.equalsIgnoreCase("COMBO")){
				lineList.add(Double.valueOf(Double.parseDouble("1.50")));
			}

			for (Double amount : lineList) {
				if (selectedAmount.equals(FormattingUtil.formatDollarValuePrettyWithCents(amount))) {
					lineList.remove(Double.valueOf(Double.parseDouble("1.50")));
					return amount;
				}
			}
		} catch (NumberFormatException nfe) {
			nfe.printStackTrace();
		}

		return null;
	}

	@Override
	public void onClick(View v) {
		// Only OK notifies the caller, with 0 as the button index. Both OK and Cancel dismiss the
		// dialog.
		if (v.getId() == R.id.ok) {
			successListener.onClick(this, 0);
		}

		dismiss();
	}

}
