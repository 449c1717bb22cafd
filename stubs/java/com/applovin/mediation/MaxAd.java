// Stand-in for AppLovin MAX's ad (an ad service): the ad unit and the network that filled it.
package com.applovin.mediation;

public class MaxAd {
    private final String adUnitId;
    private final String networkName;

    public MaxAd(String adUnitId, String networkName) {
        this.adUnitId = adUnitId;
        this.networkName = networkName;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getNetworkName() {
        return networkName;
    }

    @Override
    public String toString() {
        return "MaxAd{adUnitId='" + adUnitId + "', networkName='" + networkName + "'}";
    }
}
