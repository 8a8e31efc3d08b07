/*
 * Process-wide mutable settings in static fields; until code assigns them, strings are null and
 * flags false.
 */
package com.fenvidex.businesscardreader;

public class GlobalVariables {
    public static boolean isAmazonApk;
    public static String version;
    public static boolean testMode;
    public static String encryptPoolId;
    public static String bucketName;
    public static String bucketSubDir;
    public static String bucketSubDirImg;
}
