/* Stand-in for Stripe Android's CardNumberEditText (com.stripe.android.view): a plain EditText here. */
package com.stripe.android.view;

import android.content.Context;
import android.util.AttributeSet;

public class CardNumberEditText extends StripeEditText {
    public CardNumberEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
