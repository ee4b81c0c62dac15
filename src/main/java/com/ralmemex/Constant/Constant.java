/*
 * Holds fixed strings: base addresses, endpoint prefixes built by joining paths onto those bases,
 * and key names. Most endpoint strings end in "?", "&" or "=", so callers append query text
 * directly.
 */
package com.ralmemex.Constant;

public class Constant {
      public  static  final  String  Mainurl="http://demohelpdesk.repairco.example";
    public static final String LocalServerUrl = "http://192.168.0.191/crm_api";

    public  static  final  String  HelpDeskUrl="http://www.helpdesk.repairco.example";


    /**
     * Ends with "?", so the first query parameter goes straight after it.
     */
    public static  final  String  Book_Service_API= HelpDeskUrl+"/mobiapps_createcx.aspx?";
    public static final String  Track_Devices_API= HelpDeskUrl+"/mobiapps_trackrepair.aspx?";

    /**
     * MOBILE and CUSTOMER_MOBILE differ only in letter case, so they are distinct keys.
     */
    public static final String  NAME="namevaleKey";
    public static final String  MOBILE="mobileKey";
    public static final String DATA_BASE_NAME="warrantyTable";

    public static  final String CUSTOMER_NAME="namekey";
    public static  final String CUSTOMER_EMAIL="emailkey";
    public static  final String CUSTOMER_MOBILE="mobilekey";
    public static  final String BRAND_NAME="brandkey";
    public static  final String MODEL_NAME="modelkey";
    public static  final String PHONE_IMEI_NUMBER="imeikey";
    public static  final String SAVE_DATE="datekey";

    public  static final String CUSTOMER_SAVE_DATA= Mainurl+"/AndroidAppAPI/RetailerData.aspx?type=saveRetailer&";
    /**
     * Ends with "Imei=", so the IMEI value is appended directly.
     */
    public  static final String CUSTOMER_GET_DATA= Mainurl+"/AndroidAppAPI/RetailerData.aspx?type=RetailerExtendedDate&Imei=";

    /**
     * A full literal rather than built from a base constant, so changing the bases leaves it
     * unchanged.
     */
    public  static  final  String  COD_Order_Confirmation_API="http://helpdesk.repairco.example/chatapp/Otp.aspx?";
}
