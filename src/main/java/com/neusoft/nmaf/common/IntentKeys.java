package com.neusoft.nmaf.common;

/**
 * Intent extra keys shared between screens.
 */
public class IntentKeys {

    public static final String DISK_TYPE = "DISK_TYPE";
    public static final String DISK_TITLE = "DISK_TITLE";
}
