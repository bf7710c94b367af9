/*
 * Constants shared by MoreAppsHelper: the source address, two preference keys, the refresh
 * interval, the fallback term, the JSON field name and the failure sentinel.
 */
package com.lorsarex.helper;

public class StaticMembersMoreApps {

    public static String LINK_NA_MORE_APPS = "https://ia801508.us.archive.org/6/items/more_apps_201705/more_apps.json";

    public static String KLJUC_VREME_ZADNJE_USPESNE_PROVERE_MORE_APPS = "KLJUC_VREME_ZADNJE_USPESNE_PROVERE_MORE_APPS";

    public static String KLJUC_TERMIN_ZA_PRETRAGU_MORE_APPS = "KLJUC_TERMIN_ZA_PRETRAGU_MORE_APPS";

    /**
     * Equals 259,200,000 ms, small enough that the int product does not overflow before widening
     * to long.
     */
    public static long VREME_ZA_PROVERU_JSON = 1*24*60*60*1000*3;  // 3 dana

    public static String DEFAULT_TERMIN_ZA_PRETRAGU = "FantasyRingtones";


    public static String TAG_TERMIN_ZA_PRETRAGU = "termin_za_pretragu";

    public static String ERROR = "UNKNOWN_ERROR";

}
