// Stand-in for Facebook Audience Network's com.facebook.ads.AdSettings: audience-network 5.8.0,
// the newest served, lacks setDataProcessingOptions. Keeps the data processing options the app
// sets; the network it stands for has no fill.
package com.facebook.ads;

public class AdSettings {
    private static volatile String[] dataProcessingOptions = new String[0];

    public static void setDataProcessingOptions(String[] options) {
        dataProcessingOptions = options == null ? new String[0] : options.clone();
    }
}
