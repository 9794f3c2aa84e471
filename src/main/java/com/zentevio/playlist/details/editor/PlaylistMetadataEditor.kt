/*
 * Keeps an editable copy of a playlist's metadata as LiveData and pushes edits to local storage
 * and remote services. At construction it watches the session's details loader; the first state
 * that carries a playlist stops that watch, stores initial metadata in the repository, and then
 * follows the repository's metadata LiveData, publishing each non-null playlist as the value.
 * Setters change the playlist held in the value in place, mark it modified and save it through the
 * repository. Change checks compare against the session's playlist, and triggering updateRelay
 * runs the server, database and image steps one after another.
 */
package com.zentevio.playlist.details.editor

import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.torraria.service.network.types.ImageResponse
import com.torraria.service.network.types.PlaylistVisibility
import com.zentevio.downloads.DownloadItemMapper
import com.zentevio.napi.CachedPlaylistService
import com.zentevio.playlist.details.data.PlaylistDetailsSession
import com.zentevio.playlist.details.data.PlaylistDetailsSource
import com.zentevio.reactive.RxSubscriber
import com.zentevio.ui.dataload.LoadState
import com.zentevio.util.dependencies.DependenciesManager
import state.DataState
import com.zentevio.content.Playlist
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.rx3.rxSingle
import relay.UpdateRelay
import navigation.PlaylistNavigator
import com.zentevio.util.Logger

class PlaylistMetadataEditor(
    private val playlistData: PlaylistDetailsSource
) : MediatorLiveData<DataState<Playlist>>() {

    /**
     * Carries the initial-metadata subscription and the repository saves; dispose clears it.
     */
    private val subscriber = RxSubscriber()
    private val repository = DependenciesManager.get().playlistModule().playlistRepository()
    private val imageDownloader = DependenciesManager.get().imageDownloader()
    private val session: PlaylistDetailsSession = playlistData.session()

    /**
     * Set only once the initial-metadata Single succeeds; while it is non-null,
     * subscribeInitialMetadata does nothing, so the repository source is never added twice.
     */
    private var allPlaylistsMetadataSource: LiveData<Playlist?>? = null

    private val originalMetadata: Playlist
        get() = session.playlist()

    /**
     * Falls back to the session's playlist while the value holds no data, so the change checks
     * below then report no change.
     */
    val metadata: Playlist
        get() = value?.data ?: originalMetadata

    /**
     * Bitmap chosen but not yet uploaded; updateCustomImage drops it once the upload returns.
     */
    private var customImage: Bitmap? = null

    init {
        observeDetails()
    }

    /**
     * A null playlist yields true, so the chain still goes on to observe the repository.
     */
    private fun addInitialMetadata(playlist: Playlist?): Single<Boolean> {
        return if (playlist != null) {
            repository.addInitialPlaylistMetadata(playlist)
        } else {
            Single.just(true)
        }
    }

    private fun subscribeInitialMetadata(playlist: Playlist?) {
        if (allPlaylistsMetadataSource == null) {
            subscriber.subscribe(addInitialMetadata(playlist), this::observeMetadataSource, this::onMetadataError)
        }
    }

    /**
     * The added flag is ignored; each emission of the repository LiveData goes through
     * publishMetadata, which drops nulls.
     */
    private fun observeMetadataSource(added: Boolean) {
        allPlaylistsMetadataSource = repository.getPlaylistMetadata(playlistData.playlistId()).also { newMetadataSource ->
            addSource(newMetadataSource) { publishMetadata(it) }
        }
    }

    private fun observeDetails() {
        session.detailsLoader().liveData().also { detailsLiveData ->
            addSource(detailsLiveData) { state -> handleDetailsResult(detailsLiveData, state) }
        }
    }

    private fun handleDetailsResult(
        detailsLiveData: LiveData<DataState<Playlist>>,
        state: DataState<Playlist>
    ) {
        // The first state with data removes the loader source, so later loader emissions never
        // reach this editor; states without data, such as loading or failure, are copied straight
        // into the value.
        state.data?.let { playlist ->
            removeSource(detailsLiveData)
            subscribeInitialMetadata(playlist)
        } ?: run {
            value = state.copy()
        }
    }

    private fun onMetadataError(e: Throwable) {
        postError(e)
    }

    private fun currentState(): DataState<Playlist> {
        // With no value yet, this wraps metadata, which is then the session's playlist.
        return value ?: DataState(metadata)
    }

    private suspend fun reDownloadPlaylistImage(): Boolean {
        // Returns true unless an exception is thrown, so the result does not say whether the
        // re-download started; a false reDownload only leads to cancelling that download.
        return try {
            val downloadItem = DownloadItemMapper.fromPlaylist(metadata)
            if (!imageDownloader.reDownload(downloadItem)) {
                imageDownloader.cancelDownload(downloadItem)
            }
            true
        } catch (e: Throwable) {
            false
        }
    }

    private fun updateMetadata(action: (Playlist) -> Unit) {
        // Does nothing while the value has no data. The playlist is changed in place and the value
        // is not reassigned, so this call alone does not notify observers; the save is started
        // without waiting for its result.
        value?.data?.let { playlist ->
            action(playlist)
            playlist.markModified()
            subscriber.execute(repository.savePlaylistMetadata(playlist))
        }
    }

    fun setVisibility(visible: Boolean) {
        if (value?.data?.visibility?.isVisible == visible) return
        updateMetadata {
            it.setVisibility(PlaylistVisibility.fromBoolean(visible))
        }
    }

    fun dispose() {
        subscriber.clear()
    }

    fun getCustomImage(): Bitmap? = customImage

    fun canDeleteImage(): Boolean {
        // Deletable only when no bitmap is pending and the playlist itself reports a custom image.
        return customImage == null && metadata.hasCustomImage()
    }

    private fun isImageChanged(): Boolean {
        // A pending bitmap counts as a change on its own; otherwise the image hrefs of the edited
        // and session playlists are compared.
        if (customImage != null) return true
        val originalImageHref = originalMetadata.imageHref
        val newImageHref = metadata.imageHref
        return originalImageHref != newImageHref
    }

    fun hasChanges(): Boolean = isMetadataChanged() || hasImageChange()

    private fun hasImageChange() = isImageChanged()

    private fun isMetadataChanged(): Boolean = isNameChanged() || isVisibilityChanged()

    private fun isNameChanged(): Boolean {
        val originalName = originalMetadata.name
        val newName = metadata.name
        return originalName != newName
    }

    fun isVisibilityChanged(): Boolean {
        val originalVisibility = originalMetadata.visibility
        val newVisibility = metadata.visibility
        return originalVisibility != newVisibility
    }

    private fun publishMetadata(playlist: Playlist?) {
        // Null emissions are ignored, so the value keeps the last playlist published.
        playlist?.let {
            value = DataState(it)
        }
    }

    private fun postError(e: Throwable) {
        // Keeps the current data and attaches the failure to it.
        value = currentState().copy(error = LoadState.Failed(e))
    }

    fun triggerUpdate() {
        updateRelay.trigger()
    }

    fun setName(newName: String) {
        if (value?.data?.name != newName) {
            updateMetadata {
                it.setName(newName)
            }
        }
    }

    fun setMetadata(metadata: Playlist) {
        // Replaces the data without saving it to the repository, unlike the setters.
        value = currentState().copy(data = metadata)
    }

    fun setCustomImage(bitmap: Bitmap?) {
        // A null bitmap still clears the playlist's image, and customImage changes only when the
        // value holds data, because it is assigned inside updateMetadata.
        updateMetadata {
            it.clearImage()
            customImage = bitmap
        }
    }

    private fun updateCustomImage(response: ImageResponse) {
        // Dropping the bitmap here makes later image checks compare hrefs only.
        updateMetadata {
            customImage = null
            it.clearImage()
            it.setImageId(response.id)
            it.setImageVersion(response.version)
        }
    }

    private fun downloadedImageUpdates(): Observable<Boolean> {
        // Not deferred: hasImageChange runs when buildUpdateStream builds its list, before the
        // upload step has run.
        return if (hasImageChange()) rxSingle { reDownloadPlaylistImage() }.toObservable() else Observable.just(false)
    }

    private fun customImageUpdates(): Observable<Boolean> {
        // Deferred so that isImageChanged and customImage are read only when concat reaches this
        // step.
        return Observable.defer { uploadCustomImage() }
    }

    private fun uploadCustomImage(): ObservableSource<Boolean> {
        return if (isImageChanged()) playlistService
            .uploadPlaylistImage(metadata.id, customImage)
            .doOnNext(::updateCustomImage)
            .map { true }
        else Observable.just(false)
    }

    private val playlistService: CachedPlaylistService
        get() = DependenciesManager.get().services().cachedPlaylistService


    private fun metadataUpdates(): Observable<Boolean> {
        return Observable.defer { updateMetadata() }
    }

    private fun updateMetadata(): ObservableSource<Boolean> {
        // The server is called only when the name or the visibility differs from the session's
        // playlist.
        return if (isMetadataChanged()) playlistService
            .updatePlaylistMetadata(metadata.id, metadata.name, metadata.visibility)
        else Observable.just(false)
    }

    private fun databaseUpdates(): Observable<Boolean> {
        return Observable.defer { updateDatabase() }
    }

    private fun updateDatabase(): ObservableSource<Boolean> {
        // A database failure becomes false so the chain continues; errors from the other steps end
        // the whole stream.
        return DependenciesManager.get().rxDownloadsDatabase().updatePlaylist(metadata.id, metadata.name, metadata.visibility)
            .onErrorReturn(::mapErrorToFalse)
            .toObservable()
    }

    private fun mapErrorToFalse(throwable: Throwable): Boolean = false

    private fun profileUpdates(): Observable<Boolean> {
        return Observable.defer { updateProfile() }
    }

    /**
     * Sends the current visibility every time, even if it is unchanged.
     */
    private fun updateProfile(): ObservableSource<Boolean> = DependenciesManager
        .get()
        .services()
        .profileService
        .updatePlaylistVisibility(metadata.visibility)

    private fun buildUpdateStream(): Single<Boolean> {
        // concat subscribes to each step only after the one before it completes. Each result
        // becomes a log line, and on success all lines are logged, the navigator receives the
        // current metadata and true is emitted; any error that is not mapped to false fails the
        // Single and skips both.
        return Observable.concat(listOf(
            profileUpdates().map { "Profile updated: $it" },
            metadataUpdates().map { "Metadata updated: $it" },
            customImageUpdates().map { "Custom image updated: $it" },
            databaseUpdates().map { "Database updated: $it" },
            downloadedImageUpdates().map { "Downloaded image updated: $it" },
        )).toList()
            .doOnSuccess { messages: List<String> -> messages.forEach(Logger::log) }
            .doOnSuccess { PlaylistNavigator.onPlaylistUpdated(metadata) }
            .map { true }
    }

    /**
     * An [UpdateRelay] that, when triggered, pushes the profile, metadata, custom image,
     * database and downloaded image updates one after another.
     */
    val updateRelay = UpdateRelay { buildUpdateStream() }

    /**
     * Empty when the playlist has no display image.
     */
    val displayImageType: String get() = if (metadata.hasDisplayImage()) "displayImage" else ""
}
