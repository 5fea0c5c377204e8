/*
 * Builds its whole screen in code: a single TextView showing the customer_service_contact string,
 * with 32 px of padding on each side and no layout resource.
 */
package com.valnetec.entertainment.fatalrace;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows how to reach customer service.
 */
public class CustomerServiceActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        TextView contact = new TextView(this);
        contact.setText(R.string.customer_service_contact);
        contact.setPadding(32, 32, 32, 32);
        setContentView(contact);
    }
}
