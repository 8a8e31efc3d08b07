/*
 * Fixed AWS region plus the card and image folder prefixes used inside the storage bucket.
 */
package com.fenvidex.businesscardreader;

import com.amazonaws.regions.Regions;

public class Constants {
    public static final Regions AMAZON_REGION = Regions.US_EAST_1;
    public static final String BUCKET_SUB_DIR = "cards/";
    public static final String BUCKET_SUB_DIR_IMG = "images/";
}
