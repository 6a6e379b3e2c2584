/*
 * Collects a payout email, confirms it, and submits a cashout request built from amount, source
 * and ticket values held on the application object. A tap on the "get it now" layout runs
 * callDwollaAPI, which validates the two email fields and then calls callApi. callApi fills the
 * shared request object and picks a request id from the "IsFrom" extra. onAPIRequest turns that id
 * into the matching API call, reusing the same request object. On success, the returned balances
 * are stored, the cashout update flag is cleared and the completion screen opens.
 */
package com.sollelin.android.activities.cashout;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sollelin.android.R;
import com.sollelin.android.SolleLinApplication;
import com.sollelin.android.activities.base.YLAPIActivity;
import com.sollelin.android.utils.API;
import com.sollelin.android.utils.Common;
import com.sollelin.android.utils.Prefs;
import com.sollelin.android.utils.Utils;
import com.sollelin.dwolla.DwollaRequestObject;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ActivityCashout_Confirmation extends YLAPIActivity implements View.OnClickListener
{

	private RelativeLayout 		mGetItNow;
	private EditText editTextEmail;
	private EditText editTextConfirmEmail;
	/**
	 * Created anew on each tap in callDwollaAPI, then filled in callApi and read in onAPIRequest,
	 * so it is only set once a submit has been attempted.
	 */
	private DwollaRequestObject dowllaRequest;
	/**
	 * Holds the source label from the "IsFrom" extra, such as "cash", "amazon" or "paypal";
	 * callApi uses it to choose the request id and it is passed on to the API calls.
	 */
	private String fromWhere="";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cashout_confirm);	
		findIds();	
		SetonClick();
		setData();
	}

	private void setData()
	{
		try {
			
			Intent intent = getIntent();
			fromWhere = intent.getStringExtra("IsFrom");

		} catch (Exception e) {
			e.printStackTrace();
		}
		editTextEmail.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		editTextConfirmEmail.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		SolleLinApplication objSolleLinApp = (SolleLinApplication) getApplicationContext();
		TextView text_max_amount= (TextView) findViewById(R.id.text_max_amount);
		// Shows the same application-wide dwollAmount that callApi later puts into the request.
		text_max_amount.setText("Cashout Amount: $"+objSolleLinApp.dwollAmount);
		
		setSlider(this);
		setNavigationDrawerData();
	}

	public void onCancelledActivity(View v)
	{
		finish();
	}

	private void SetonClick()
	{
		mGetItNow.setOnClickListener(this);		
	}

	private void findIds()
	{
		mGetItNow=(RelativeLayout)findViewById(R.id.layout_get_it_now);
		editTextEmail=(EditText)findViewById(R.id.edt_email);
		editTextConfirmEmail=(EditText)findViewById(R.id.edt_confirm_email);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.layout_get_it_now:
			callDwollaAPI();
			break;

		default:
			break;
		}
	}
	public void callDwollaAPI(){
		dowllaRequest=new DwollaRequestObject();
		dowllaRequest.setDwolla_email(editTextEmail.getText().toString().trim());
		if(dowllaRequest.getDwolla_email().length()==0){
			mHelper.showAlertDialog(this, "Please enter emailID");
		}
		else if(!(editTextConfirmEmail.getText().toString().equals(dowllaRequest.getDwolla_email()))){
			mHelper.showAlertDialog(this, "Email address does not match");
		}else if(Utils.isValidEmail(dowllaRequest.getDwolla_email())){

			callApi();
		}else{
			mHelper.showAlertDialog(this, "Please enter valid email address");


		}

	}

	protected void callApi() {
		SolleLinApplication objSolleLinApp = (SolleLinApplication) getApplicationContext();
		dowllaRequest.setDwolla_amount(objSolleLinApp.dwollAmount);
		dowllaRequest.setSource(objSolleLinApp.dwollaSource);
		dowllaRequest.setTicket_id(objSolleLinApp.dwollaTicketID);
		dowllaRequest.setIsDwollaUser(0);
		String loginname=objSolleLinApp.loginName();
		dowllaRequest.setAppEmail(loginname);

		// "cash" and "paypal" both go through DWOLLA_INFO, and "amazon" uses GIFTCARD_CASHOUT; any
		// other label sends no request.
		if(fromWhere.equals("cash")){
			fetchData(DWOLLA_INFO);
		}else if(fromWhere.equals("amazon")){
			fetchData(GIFTCARD_CASHOUT);
		}else if(fromWhere.equals("paypal")){
			fetchData(DWOLLA_INFO);
		}


	}

	@Override
	public void onAPIRequest(int id)
	{
		// The stored update flag is passed to the email cashout, but it is forced to false
		// whenever ActivityCashOut.fantsy_winner_doller is set.
		boolean flag_update_cash_out = Prefs.getOnAppUpdateCashOut(this);
		if(flag_update_cash_out)
		{
			if(ActivityCashOut.fantsy_winner_doller)
			{
				flag_update_cash_out = false;
			}
		}
		if (id == DWOLLA_INFO)
		{
			API.dwollaInfo(ActivityCashout_Confirmation.this, dowllaRequest , flag_update_cash_out , fromWhere);
		}
		else if (id == GIFTCARD_CASHOUT)
		{
			// For gift cards the source label itself, for example "amazon", is sent as the request
			// name.
			dowllaRequest.setName(fromWhere);
			API.giftCardCashOut(ActivityCashout_Confirmation.this, dowllaRequest);
		}

	}

	@Override
	public boolean onAPIFailure(int id, Object requestData)
	{
		localyticsEventTag("email attempt", "no");
		// The failure payload's text is shown to the user as a long toast.
		Toast.makeText(this, requestData.toString(), Toast.LENGTH_LONG).show();
		return super.onAPIFailure(id, requestData);
	}
	@Override
	public void onAPISuccess(int id, Object requestData)
	{

		try {

			if(id == DWOLLA_INFO){
				localyticsEventTag("email attempt", "yes");
			}else if(id == GIFTCARD_CASHOUT){
				localyticsEventTag("giftCard attempt", "yes");
			}
			String str_dollar_amount="";
			double total_coins=0;
			// If either key is missing, the rest of this block is skipped and nothing is stored,
			// but the success flow still continues. The dollar amount is saved only when
			// Prefs.isDouble accepts it.
			try {
				str_dollar_amount = ((JSONObject) requestData).getString("dollar_amount");
				total_coins = ((JSONObject) requestData).getDouble("total_coins");

				if(Prefs.isDouble(str_dollar_amount))
				{
					Prefs.setDollor_ammount(this, str_dollar_amount);
				}
				Prefs.setCoinCount(this, total_coins);
			} catch (Exception e) {
			}

			// reset the cash out update flag
			Prefs.setOnAppUpdateCashOut(this, false);

			Common.setTuneEvent("Get Paid success");

			Intent i1 =new Intent(this,ActivityCashoutCompleted.class);
			startActivity(i1);
			// Finishing here keeps Back on the completion screen from returning to this form.
			finish();


		} catch (Exception e) {
			e.printStackTrace();

		
		}


	}

	/*
	 * builds the cashout event values
	 */
	public void localyticsEventTag(String pMethod , String pSuccess){

		Map<String, String> cashout_values = new HashMap<String, String>();
		cashout_values.put("Success" ,pSuccess);
		cashout_values.put("Method", pMethod);
	}
}
