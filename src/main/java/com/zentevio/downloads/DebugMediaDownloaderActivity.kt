/*
 * Shows every download item from the shared downloads view model as an Epoxy list, rebuilding all
 * row models whenever the observed list changes.
 */
package com.zentevio.downloads

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.airbnb.epoxy.EpoxyRecyclerView
import com.zentevio.R
import com.zentevio.util.dependencies.DependenciesManager

class DebugMediaDownloaderActivity : AppCompatActivity() {

    private lateinit var recyclerView: EpoxyRecyclerView

    private val viewModel = DependenciesManager.get().getDownloadsViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.debug_media_downloader)
        recyclerView = findViewById(R.id.recyclerView)

        // Observing with the activity as owner ties updates to its lifecycle.
        viewModel.downloadItems().observe(this) { items ->
            recyclerView.withModels {
                items.forEach {
                    mediaDownloadItem {
                        // Keying each model by item id lets Epoxy match rows across rebuilds.
                        id(it.id)
                        item(it)
                    }
                }
            }
        }
    }
}
