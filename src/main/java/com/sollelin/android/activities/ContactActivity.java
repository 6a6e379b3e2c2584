/*
 * Lists the device's phone contacts so the user can tick several and send them an invite text
 * through the SMS app, then reports how many texts went out. A background thread fills arrayList
 * from the contacts provider and sorts it, then the UI thread wraps it in MyAdapter, whose
 * first-letter index drives fast scrolling. Typing in the search box swaps in an adapter over the
 * matching subset, which holds the same ContactData objects, so ticks made while filtered are
 * kept. The send button snapshots the sent-SMS count, opens the SMS app, and on return stores the
 * difference and calls fetchData; the API callbacks then store the coin totals and close with
 * result 20301.
 */
package com.sollelin.android.activities;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.sollelin.android.R;
import com.sollelin.android.SolleLinApplication;
import com.sollelin.android.activities.base.YLAPIActivity;
import com.sollelin.android.data.ContactData;
import com.sollelin.android.utils.Prefs;
import com.sollelin.second_chance.InviteFriendsActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactActivity extends YLAPIActivity{

    /**
     * Number of rows in the sent-SMS table just before the SMS app is launched; onActivityResult
     * subtracts it from the new count.
     */
    private int count=0;
    private ListView listView;
    private MyAdapter adapter;
    ArrayList<ContactData> search_arrayList;
    private EditText search_edit_text;
    private ImageView cross_icon;
    ArrayList<ContactData> arrayList ;
    /**
     * Cleared on each send press.
     */
    ArrayList<HashMap<String, String>> arrayList2;
    private Button btnGetSelected;
    private TextView no_result_found;
    /**
     * Set to 1 between returning from the SMS app and the API request, so onAPIRequest only calls
     * loginName for this flow; onAPISuccess resets it to 0.
     */
    private int apiKey=0;
    /**
     * Texts sent during the SMS-app visit, for example 14 after minus 12 before gives 2.
     */
    private int msg_count=0;



    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        try {

            arrayList2= new ArrayList<HashMap<String, String>>();
            setContentView(R.layout.contact_list);

            btnGetSelected = (Button)findViewById(R.id.button);
            search_edit_text=(EditText)findViewById(R.id.search_edit_text_contact);
            search_edit_text.addTextChangedListener(myTextWatches);
            cross_icon = (ImageView)findViewById(R.id.clearButton);
            no_result_found=(TextView)findViewById(R.id.no_result_found);

            // Clearing the text also fires the TextWatcher; this listener then rebinds the full,
            // unfiltered list with multi-choice and fast scroll as in the first load.
            cross_icon.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    search_edit_text.setText("");
                    listView = (ListView)findViewById(R.id.listView1);
                    adapter = new MyAdapter(getApplicationContext(), arrayList);
                    listView.setAdapter(adapter);
                    adapter.setNotifyOnChange(true);
                    listView.setFastScrollEnabled(true);
                    listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

                }
            });

            btnGetSelected.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View view)
                {
                    // Phone numbers are collected from the full list, not the filtered one, so
                    // contacts ticked under an earlier search are included.
                    arrayList2.clear();
                    String numbers = "";
                    for(ContactData datas : arrayList)
                    {
                        if(datas.isIschecked())
                        {
                            // Numbers are joined with a trailing semicolon each, for example
                            // ticked 111 and 222 give "111;222;".
                            numbers+=datas.getNumber()+";";
                        }
                    }
                    if(numbers.length() > 0)
                    {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.putExtra("address",numbers);
                        i.putExtra("sms_body",InviteFriendsActivity.BODY);
                        // Count is taken before launching so the later difference covers only
                        // texts sent from the SMS app.
                        count=getSmsCount();
                        i.setType("vnd.android-dir/mms-sms");
                        // 10101 is the request code that onActivityResult checks.
                        startActivityForResult(i,10101);
                    }
                    else
                    {
                        Toast.makeText(ContactActivity.this,"Please select atleast one contact",Toast.LENGTH_LONG).show();
                    }
                }
            });
            // The list is created before the loader thread starts, because the thread appends to
            // it directly.
            arrayList =new ArrayList<ContactData>();
            new Thread(new Runnable()
            {
                public void run()
                {
                    // Runs off the UI thread because it issues one provider query per contact; the
                    // views are only touched in the runOnUiThread block after it returns.
                    fatchDataFromDatabase();
                    runOnUiThread(new Runnable()
                    {
                        public void run()
                        {
                            adapter = new MyAdapter(getApplicationContext(), arrayList);
                            listView = (ListView)findViewById(R.id.listView1);
                            listView.setAdapter(adapter);
                            listView.setFastScrollEnabled(true);
                            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                            // The progress bar is hidden and the search field shown only now, so
                            // searching starts once arrayList is filled and listView is set.
                            findViewById(R.id.progressBar_contact).setVisibility(View.GONE);
                            findViewById(R.id.search_edit_text_contact).setVisibility(View.VISIBLE);
                        }
                    });
                }
            }).start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks every contact and, for those flagged with a phone number, runs a second query for its
     * phone rows. One ContactData is added per number, so a contact with two numbers appears
     * twice. Every entry starts unticked.
     */
    private void fatchDataFromDatabase()
    {
        ContentResolver cr = getContentResolver();
        Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI,
                null, null, null, null);

        // With no contacts the loop is skipped and the cursor is still closed below.
        if (cur.getCount() > 0)
        {
            while (cur.moveToNext())
            {
                // HAS_PHONE_NUMBER is read as text and parsed; only values above zero trigger the
                // phone query.
                if (Integer.parseInt(cur.getString(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0)
                {
                    cur.getString(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                    String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
                    String name = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    // Phone rows are selected by CONTACT_ID through a bound argument.
                    Cursor pCur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
                    while (pCur != null && pCur.moveToNext())
                    {
                        String phone = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        ContactData datas = new ContactData();
                        datas.setName(name);
                        datas.setNumber(phone);
                        datas.setIschecked(false);
                        arrayList.add(datas);
                    }

                    if(pCur!=null)
                    {
                        pCur.close();

                    }
                }
            }
        }
        cur.close();
        // compareToIgnoreCase ignores case, so "alice" sorts before "Zed". The section index below
        // depends on this order.
        Collections.sort(arrayList, new Comparator<ContactData>() {
            @Override
            public int compare(ContactData lhs, ContactData rhs) {
                return lhs.getName().compareToIgnoreCase(rhs.getName());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(10101 == requestCode)
        {

            // Sent-SMS count after returning from the SMS app; the request code is checked but the
            // result code is not.
            int newCount=getSmsCount();
            System.out.println("New COunt "+(newCount-count));
            apiKey=1;
            msg_count=(newCount-count);

            fetchData();


        }
    }

    /**
     * Counts every row in the sent-SMS provider table, which is how the activity infers how many
     * invites went out.
     */
    public int getSmsCount()
    {
        Uri sentURI = Uri.parse("content://sms/sent");
        ContentResolver cr = getContentResolver();
        Cursor c = cr.query(sentURI, null, null, null, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    /**
     * Adapter over a ContactData list that also supplies fast-scroll sections. The constructor
     * builds the index once, so a new adapter is made whenever the shown list changes.
     */
    class MyAdapter extends ArrayAdapter  implements SectionIndexer
    {

        private Context context;
        private ArrayList<ContactData> listarr;
        /**
         * Maps an upper-cased first letter to the position of the first contact starting with it.
         */
        HashMap<String, Integer> alphaIndexer;
        String[] sections;

        public MyAdapter(Context context,ArrayList<ContactData> listing) {
            super(context,R.layout.person_list,listing);
            this.context=context;
            this.listarr=listing;

            alphaIndexer = new HashMap<String, Integer>();
            listarr.size();

            // Keeping only the first position per letter gives each section's start because the
            // list is sorted by name ignoring case. For example, "alice", "Amy", "bob" give A to 0
            // and B to 2.
            for (int x = 0; x < listarr.size(); x++) {
                ContactData datas = listarr.get(x);
                String ch = datas.getName().substring(0, 1);
                ch = ch.toUpperCase();
                if (!alphaIndexer.containsKey(ch))
                    alphaIndexer.put(ch, x);
            }

            Set<String> sectionLetters = alphaIndexer.keySet();
            ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);
            // Section labels are sorted so the fast-scroll letters run in order, for example A
            // then B.
            Collections.sort(sectionList);
            sections = new String[sectionList.size()];
            sections = sectionList.toArray(sections);
        }

        public View getView(int position, View rowView, ViewGroup parent)
        {
            LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row is inflated on every call rather than reusing rowView.
            rowView=inflater.inflate(R.layout.person_list, parent, false);

            TextView name=(TextView)rowView.findViewById(R.id.textView1);
            TextView number=(TextView)rowView.findViewById(R.id.textView2);
            CheckBox box=(CheckBox)rowView.findViewById(R.id.checkBox1);

            ContactData hash=listarr.get(position);
            String name_text=hash.getName();
            String number_text=hash.getNumber();

            name.setText(name_text);
            number.setText(number_text);
            // The position tag lets the shared listener find which contact the box belongs to.
            box.setTag(position);
            // The box is set from the model before the listener is attached, so this initial
            // setChecked does not flip the stored flag.
            box.setChecked(hash.isIschecked());
            box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                    int getPosition = (Integer) view.getTag();
                    ContactData hash=listarr.get(getPosition);
                    boolean b=hash.isIschecked();
                    // The stored flag is flipped rather than set from isChecked; it stays in step
                    // with the box as long as each user tap fires exactly one change.
                    hash.setIschecked(!b);
                }
            });
            return rowView;
        }

        @Override
        public int getPositionForSection(int sectionIndex) {
            // Returns the first position for the letter at sectionIndex, for example index 1 of A,
            // B gives position 2 in the example above.
            return alphaIndexer.get(sections[sectionIndex]);
        }

        @Override
        public int getSectionForPosition(int position) {
            return 0;
        }

        @Override
        public Object[] getSections() {
            return sections;
        }
    };

    @Override
    public void onAPIRequest(int requestCode) {
        // The dialog is hidden before the post-SMS follow-up call is made.
        mHelper.hideDialog();

        if(apiKey==1)
        {
            final SolleLinApplication application=(SolleLinApplication)getApplicationContext();
            application.loginName();

        }


    }

    @Override
    public void onAPISuccess(int requestCode, Object requestData) {

        final JSONObject jsonobject = (JSONObject) requestData;
        try {
            // total_coins is read as a double and coins as an int; if either key is missing a
            // JSONException is thrown, logged, and the activity stays open.
            Prefs.setCoinCount(this,jsonobject.getDouble("total_coins"));
            Prefs.setIncrementedCoinsTotal(this, jsonobject.getInt("coins"));

            apiKey=0;
            // 20301 is the result code this activity returns on every exit: success, failure and
            // back press.
            setResult(20301);
            finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    @Override
    public boolean onAPIFailure(int requestCode, Object requestData) {
        mHelper.hideDialog();

        // The failure payload's text is shown as it stands, and then the activity closes.
        Toast.makeText(this, requestData.toString(), Toast.LENGTH_LONG).show();
        setResult(20301);
        finish();
        return super.onAPIFailure(requestCode, requestData);
    }


    private final TextWatcher myTextWatches = new TextWatcher() {


        @Override
        public void afterTextChanged(Editable s) {
            Log.i("afterTextChanged", "afterTextChanged");

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

            Log.i("beforeTextChanged", "beforeTextChanged");
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // The clear icon shows only while the search box holds text.
            if (s.length() == 0) {
                cross_icon.setVisibility(View.GONE);
            } else {
                cross_icon.setVisibility(View.VISIBLE);
            }

            if (s.length() > 0) {
                String searchtext=s.toString();
                search(searchtext);

            } else {
                // An empty query restores an adapter over the full list.
                adapter = new MyAdapter(getApplicationContext(), arrayList);
                listView.setAdapter(adapter);
                adapter.notifyDataSetChanged();

            }

        }
    };

    @Override
    public void onBackPressed()
    {
        setResult(20301);
        super.onBackPressed();

    }

    /**
     * Case-insensitive substring filter on contact names, for example "an" matches "Dan" and
     * "Anna" but not "Bob".
     */
    public void search(String textsearch)
    {

        no_result_found.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);

        int textlength=textsearch.length();
        search_arrayList=new ArrayList<ContactData>();
        try {
            search_arrayList.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(arrayList!=null){
            for(int i=0;i<arrayList.size();i++)
            {
                String value=arrayList.get(i).getName();
                arrayList.get(i).getName();

                // Names shorter than the query cannot contain it, so they are skipped before the
                // lowercase comparison.
                if(textlength <= value.length())
                {
                    if(value.toLowerCase().contains(textsearch.toLowerCase()))
                    {

                        // The same ContactData object is added, not a copy, so ticking a filtered
                        // row updates the entry the send button reads.
                        search_arrayList.add(arrayList.get(i));

                    }
                }


            }
            if(search_arrayList.size()>0)
            {
                adapter = new MyAdapter(getApplicationContext(), search_arrayList);
                listView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
            else if (search_arrayList.size()==0) {
                search_arrayList.size();
                // With no matches the list is hidden and the no-result text is shown; the next
                // search call hides it again.
                no_result_found.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
            else
            {
                search_arrayList.size();

                adapter = new MyAdapter(getApplicationContext(), search_arrayList);
                listView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }

        }
    }
}
