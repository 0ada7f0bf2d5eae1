/* Stand-in for Stripe Android's ExpiryDateEditText (com.stripe.android.view): an EditText for an MM/YY date. */
package com.stripe.android.view;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Calendar;

public class ExpiryDateEditText extends StripeEditText {
    public ExpiryDateEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** {month, four-digit year} of a valid, not yet expired MM/YY text; null otherwise. */
    public int[] getValidDateFields() {
        String digits = String.valueOf(getText()).replace("/", "");
        if (!digits.matches("\\d{4}")) return null;
        int month = Integer.parseInt(digits.substring(0, 2));
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR) / 100 * 100 + Integer.parseInt(digits.substring(2));
        if (year < now.get(Calendar.YEAR) - 79) year += 100;
        if (month < 1 || month > 12) return null;
        if (year < now.get(Calendar.YEAR) || year == now.get(Calendar.YEAR) && month < now.get(Calendar.MONTH) + 1) return null;
        return new int[]{month, year};
    }
}
