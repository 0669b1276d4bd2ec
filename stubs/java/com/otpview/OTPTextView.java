// Stand-in for the OTP view of com.otpview (served by jitpack only): one digits-only field.
package com.otpview;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/** Takes up to four digits, the length of the code OtpActivity sends. */
public class OTPTextView extends AppCompatEditText {

    private static final int LENGTH = 4;

    public OTPTextView(Context context) {
        super(context);
        init();
    }

    public OTPTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[] {new InputFilter.LengthFilter(LENGTH)});
    }

    /** The digits typed so far; empty when none. */
    public String getOtp() {
        return getText() == null ? "" : getText().toString();
    }
}
