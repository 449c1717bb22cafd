/*
 * Shared ad settings: default entrance names and media source labels used in tracking, plus two
 * unit ids.
 */
package app.ads.applovin

object AdConfig {
    var rewardEntrance = "reward_entrance_global"
    var interEntrance = "inter_entrance_global"
    var rewardMediaSource = "mobpub_media_reward"
    var screenMediaSource = "mobpub_media_screen"
    val unitIdPrimary = "YOUR_MAX_AD_UNIT_ID_1"
    val unitIdSecondary = "YOUR_MAX_AD_UNIT_ID_2"
}
