package com.pridevex.fruitball;

/**
 * Ad network ids and the billing public key. Every field but base64EncodedPublicKey is final.
 */
public class Var {
    public final static String ADMOB_Banner = "YOUR_ADMOB_BANNER_ID";
    /**
     * 在 GooglePlay 开发者接入，然后创建一个新程序开始即可得到 PublicKey
     */
    public static String base64EncodedPublicKey = "XXXXXXXXXXXXXX";

    /**
     * 创建的程序可以在 Flurry 找到
     */
    public static final String FLURRY_ID = "YOUR_FLURRY_ID";

    /**
     * Admob 视屏广告的ID,如果没有 null 即可
     */
    public final static String AdmobVideoId = null;

    /**
     * Facebook 视频广告的ID
     */
    public final static String FacebookVideoId = null;

    /**
     * 插页式广告ID，在 Admob 创建一个插页广告即可获得
     * 也可以在 http://developers.facebook.com/ 创建一个广告，然后在APP列表中即可找到此 ID
     */
    public final static String[] AdmobInterstitials = {
            "YOUR_ADMOB_INTERSTITIAL_ID_1",
            "YOUR_ADMOB_INTERSTITIAL_ID_2",
            "YOUR_ADMOB_INTERSTITIAL_ID_3"};
    public final static String[] FBInterstitials = {
            "YOUR_FB_INTERSTITIAL_ID_1",
            "YOUR_FB_INTERSTITIAL_ID_2",
            "YOUR_FB_INTERSTITIAL_ID_3"};
    public final static String UnityAdsID = "YOUR_UNITY_ADS_ID";

    //test function is valid
    public static boolean IsValid(String id) {
        // Rejects null, empty, and the same placeholder text base64EncodedPublicKey starts with,
        // so an unedited key reads as invalid. Other default ids such as the "YOUR_..." strings
        // pass this test.
        if (id != null && !id.equals("") && !id.equals("XXXXXXXXXXXXXX"))
            return true;
        return false;
    }
}
