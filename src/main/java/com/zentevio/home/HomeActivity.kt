package com.zentevio.home

import android.content.Intent
import android.os.Bundle
import com.zentevio.activity.HomeScreenActivity
import com.zentevio.activity.radio.RadioHomeActivity

/**
 * The home screen that the start route opens after sign-in: HomeScreenActivity, which may also be
 * handed a station to play (a "playStation" launch, a station shortcut). The station goes on to the
 * radio screen, which starts it.
 */
open class HomeActivity : HomeScreenActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only a fresh start plays the station; a recreated screen has played it already.
        val stationId = intent.getStringExtra(EXTRA_STATION_ID)
        if (savedInstanceState == null && !stationId.isNullOrEmpty()) {
            val radio = Intent(this, RadioHomeActivity::class.java)
            RadioHomeActivity.putStationToPlay(radio, stationId)
            startActivity(radio)
        }
    }

    companion object {
        const val EXTRA_STATION_ID = "playStation"

        fun putStationId(intent: Intent, stationId: String?) {
            intent.putExtra(EXTRA_STATION_ID, stationId)
        }

        fun putAutoPlayStationId(intent: Intent, stationId: String?) {
            putStationId(intent, stationId)
        }
    }
}
