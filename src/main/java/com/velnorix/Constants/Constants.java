package com.velnorix.Constants;

/**
 * Response codes and formats that AndroidUtility compares server codes and dates with. All are
 * strings, because the codes arrive as text.
 */
public class Constants {

    public static final String STATUS_CODE_400 = "400";
    public static final String STATUS_CODE_401 = "401";
    public static final String STATUS_CODE_402 = "402";
    public static final String STATUS_CODE_403 = "403";
    public static final String STATUS_CODE_404 = "404";
    public static final String STATUS_CODE_405 = "405";
    public static final String STATUS_CODE_408 = "408";
    public static final String STATUS_CODE_500 = "500";
    public static final String STATUS_CODE_502 = "502";
    public static final String STATUS_CODE_503 = "503";
    public static final String STATUS_CODE_504 = "504";

    public static final String RESPONSECODE_INVALIDCREDENTIAL = "invalid_credential";
    public static final String RESPONSECODE_OTHER_ERROR = "other_error";
    public static final String RESPONSECODE_UNABLE_TO_CONNECT = "unable_to_connect";
    public static final String RESPONSECODE_CONNECTION_TIMED_OUT = "connection_timed_out";

    public static final String DATE_FORMAT_DD_MM_YYYY = "dd/MM/yyyy";
}
