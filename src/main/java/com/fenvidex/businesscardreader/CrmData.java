package com.fenvidex.businesscardreader;

import android.content.Context;
import android.text.TextUtils;

public class CrmData {
    /**
     * Shared by every static method; they throw NullPointerException until a CrmData has been
     * built.
     */
    private static Context context;
    private static boolean multiCrm;
    static String currentCrm;

    /**
     * Each construction overwrites the static fields for the whole app.
     */
    public CrmData(Context context, boolean isMultiCrm) {
        CrmData.context = context;
        multiCrm = isMultiCrm;
    }

    public static boolean isDebugMode() {
        return Utils.isDebugMode(context);
    }

    /** The set CRM type in a multi-CRM build, else this build's; true when there is one. */
    public static boolean setDefaultCurrentCrm() {
        currentCrm = multiCrm ? Crm.getTypeCrmFromSet(context) : context.getString(R.string.crm_type);
        return !TextUtils.isEmpty(currentCrm);
    }

    /** Cognito is left out when this build has no identity-pool id. */
    public static boolean isCognitoIgnore() {
        // A null encryptPoolId throws NullPointerException, so it must be set first.
        return GlobalVariables.encryptPoolId.endsWith(":");
    }
}
