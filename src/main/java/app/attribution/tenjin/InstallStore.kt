package app.attribution.tenjin

import attribution.model.TenjinInstallDto

/**
 * Joins [AttributionCollector] to [TenjinTracker]: the deeplink data and the server's match are
 * handed to the tracker, and the upload waits for non-organic deeplink data (an organic install
 * is uploaded by the Kochava path, under the same flag).
 */
object InstallStore {
    fun saveDeeplinkParams(params: Map<String, String?>) {
        TenjinTracker.handleInstallData(params)
    }

    fun saveInstallInfo(dto: TenjinInstallDto) {
        TenjinTracker.handleServerCampaign(dto)
    }

    fun isReadyToUpload(params: Map<String, String?>?): Boolean =
        params != null && TenjinTracker.isNonOrganic(params)
}
