/*
 * Extends the live video view model with a gyro lock flag whose initial value and every change are
 * stored in the full-screen player settings.
 */
package com.zentevio.player.ui.livevideo

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import com.zentevio.util.dependencies.DependenciesManager

class LiveVideo3DPlayerViewModel : LiveVideoViewModel() {

    private val fspSettings = DependenciesManager.get().getFspSettings()

    private val _isGyroLocked = MutableLiveData(fspSettings.gyroLocked)
    val isGyroLocked = _isGyroLocked.distinctUntilChanged()

    /**
     * Flips the current flag; a null value becomes false. Settings are written before the LiveData
     * so observers see a persisted value.
     */
    fun toggleGyroLock() {
        val isLocked = _isGyroLocked.value?.not() ?: false
        fspSettings.gyroLocked = isLocked
        _isGyroLocked.value = isLocked
    }
}
