package com.sollelin.android.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.sollelin.android.R;
import com.sollelin.android.activities.login.AccountActivity;
import com.sollelin.android.utils.API;

/**
 * The local-server setting: the address typed here (e.g. http://127.0.0.1:8080, no trailing slash) becomes
 * API.BASE_URL and switches the app to it, then the sign-in screen opens. The intent extra "domain" fills the field.
 */
public class SetDomain extends Activity {

    public static final String EXTRA_DOMAIN = "domain";

    public static boolean loclaBuildisEnable = false;

    private EditText mDomainField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_domain);
        mDomainField = (EditText) findViewById(R.id.et_domain);
        String domain = getIntent().getStringExtra(EXTRA_DOMAIN);
        if (domain != null) {
            mDomainField.setText(domain);
        }
    }

    public void onDomainSet(View v) {
        String domain = mDomainField.getText().toString().trim();
        if (domain.length() == 0) {
            mDomainField.setError(getString(R.string.set_domain_empty));
            return;
        }
        while (domain.endsWith("/")) {
            domain = domain.substring(0, domain.length() - 1);
        }
        API.BASE_URL = domain;
        loclaBuildisEnable = true;
        startActivity(new Intent(this, AccountActivity.class));
        finish();
    }
}
