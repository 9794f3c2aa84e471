/*
 * Represents one track as an immutable value, nesting its formats, contributing artists, album,
 * genres, tags and images.
 */
package com.torraria.service.network.types.v3

/**
 * Only previewURL and images may be null; genres and tags share the TrackGenre type.
 */
data class Track(
  val type: String,
  val id: String,
  val href: String,
  val name: String,
  val playbackSeconds: Int,
  val isExplicit: Boolean,
  val isStreamable: Boolean,
  val isAvailableInHiRes: Boolean,
  val isrc: String,
  val formats: List<TrackFormat>,
  val trackNumber: Int,
  val discNumber: Int,
  val contributingArtists: List<ContributorTrack>,
  val album : TrackAlbum,
  val genres : List<TrackGenre>,
  val tags : List<TrackGenre>,
  val previewURL: String?,
  val isAvailableInAtmos: Boolean,
  val hasImage: Boolean,
  val images: TrackImage?
)
