// Stand-in for the AppLovin MAX SDK's configuration (an ad service): it carries nothing.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
