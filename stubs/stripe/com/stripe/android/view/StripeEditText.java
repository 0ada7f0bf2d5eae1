/* Stand-in for Stripe Android's StripeEditText (com.stripe.android.view): a plain EditText here. */
package com.stripe.android.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class StripeEditText extends AppCompatEditText {
    public StripeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
