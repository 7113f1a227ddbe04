package analytics

import app.flags.FlagFactory

/** The flag sources that FlagFactory declares, in their order. */
object FlagRegistry {
    @JvmField
    val flags: List<FlagValueSource> = listOf(
        FlagFactory.BOOLEAN_FLAG,
        FlagFactory.SECONDARY_BOOLEAN_FLAG,
        FlagFactory.TERTIARY_BOOLEAN_FLAG,
        FlagFactory.CAMPAIGN_PARAMS_TRIGGERING_INFO_UPDATE,
        FlagFactory.STRING_FLAG,
        FlagFactory.SECONDARY_STRING_FLAG,
        FlagFactory.MAX_PUBLIC_EVENTS_PER_DAY,
        FlagFactory.MAX_REALTIME_EVENTS_PER_DAY,
        FlagFactory.UPLOAD_URL,
        FlagFactory.SERVICE_UPLOAD_APPS_LIST,
        FlagFactory.SGTM_UPLOAD_RETRY_INTERVAL,
        FlagFactory.SGTM_UPLOAD_RETRY_MAX_WAIT,
        FlagFactory.SGTM_BATCH_RETRY_MAX_WAIT,
        FlagFactory.SGTM_MAX_QUEUED_BATCHES,
        FlagFactory.SGTM_MIN_DELAY_AFTER_STARTUP,
        FlagFactory.SGTM_MIN_DELAY_AFTER_BACKGROUND,
        FlagFactory.CONFIG_CACHE_TIME,
        FlagFactory.UPLOAD_WINDOW_INTERVAL,
        FlagFactory.REALTIME_UPLOAD_INTERVAL
    )
}
