/* Stand-in for the QQ Open SDK's Constants (com.tencent.connect.common): the request code and result keys used here. */
package com.tencent.connect.common;

public class Constants {
    public static final int REQUEST_LOGIN = 11101;
    public static final String KEY_ERROR_CODE = "key_error_code";
    public static final String KEY_ERROR_MSG = "key_error_msg";
    public static final String KEY_ERROR_DETAIL = "key_error_detail";
    public static final String KEY_RESPONSE = "key_response";
    public static final int ERROR_IO = -2;
    public static final int ERROR_JSON = -4;
    public static final int ERROR_UNKNOWN = -6;
}
