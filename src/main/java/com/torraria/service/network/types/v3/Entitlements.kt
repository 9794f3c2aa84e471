/*
 * Holds one account's streaming permissions as an immutable value: yes/no flags per device,
 * feature and video category, Long caps on streams, devices, PCs and bitrates, and a play-based
 * tier marker with its period as free text.
 */
package com.torraria.service.network.types.v3

/**
 * Every parameter is non-null and has no default, so each construction must supply all values;
 * nothing checks ranges, so a zero or negative cap passes through as given. Equality and hashing
 * compare every property, and a single change is made with copy, e.g. copy(maxStreamCount = 2).
 */
data class Entitlements (
        val canStreamOnWeb : Boolean,
        val canStreamOnMobile : Boolean,
        val canStreamOnHomeDevice : Boolean,
        val canStreamOnPC : Boolean,
        val canUpgradeStreams : Boolean,
        val maxStreamCount : Long,
        val isPlayBasedTier : Boolean,
        val playBasedTierPeriod : String,
        val canPlayPremiumRadio : Boolean,
        val canStreamOffline : Boolean,
        val maxDeviceCount : Long,
        val canStreamRadio : Boolean,
        val canStreamOnDemand : Boolean,
        val canStreamHiRes : Boolean,
        val maxStreamBitrate : Long,
        val maxDownloadBitrate : Long,
        val maxPcCount : Long,
        val hasStreamEntitlements : Boolean,
        val canStream360Video : Boolean,
        val canStreamMusicVideo : Boolean,
        val canStreamTvShow : Boolean,
        val canStreamAcousticVideo : Boolean,
        val canStreamBehindTheScenesVideo : Boolean,
        val canStreamConcertVideo : Boolean,
        val canStreamContentProviderOriginalsVideo : Boolean,
        val canStreamDocumentaryVideo : Boolean,
        val canStreamFeatureVideo : Boolean,
        val canStreamInterviewVideo : Boolean,
        val canStreamMakingOfVideo : Boolean,
        val canStreamMarketingVideo : Boolean,
        val canStreamTorrariaExclusiveVideo : Boolean,
        val canStreamRawFootageVideo : Boolean,
        val canStreamSpecialEventVideo : Boolean,
        val canStreamTrailerVideo : Boolean,
        val canStreamVrVideo : Boolean,
        val canStreamWebisodeVideo : Boolean
)
