/*
 * Holds the five values sent as the JSON body of the attribution query; each @SerializedName gives
 * the key the field is written under when Gson serializes it.
 */
package app.attribution.kochava;

import com.google.gson.annotations.SerializedName;

public class KochavaRequest {
    
    
    @SerializedName("kochava_device_id")
    private String deviceId = "";
    
    
    @SerializedName("action")
    private String action = "";
    
    
    @SerializedName("sdk_protocol")
    private String sdkProtocol = "";

    
    @SerializedName("sdk_version")
    private String sdkVersion = "";

    
    @SerializedName("kochava_app_id")
    private String appId = "";

    /**
     * Arguments are stored as given, so a null argument replaces the empty-string default.
     */
    public KochavaRequest(String deviceId, String action, String sdkProtocol, String sdkVersion, String appId) {
        this.deviceId = deviceId;
        this.action = action;
        this.sdkProtocol = sdkProtocol;
        this.sdkVersion = sdkVersion;
        this.appId = appId;
    }

    @Override
    public String toString() {
        // The labels printed here differ from the JSON keys used in the request body.
        return "KochavaBean{" +
                "kochavaDeviceId='" + deviceId + '\'' +
                ", action='" + action + '\'' +
                ", sdkProtocol='" + sdkProtocol + '\'' +
                ", sdkVersion='" + sdkVersion + '\'' +
                ", kochavaAppId='" + appId + '\'' +
                '}';
    }
}
