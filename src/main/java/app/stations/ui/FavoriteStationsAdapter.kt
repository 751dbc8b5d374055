/*
 * Lists the stations whose ids are saved under the favorites preference key, reading that stored
 * list again for the count and for each bind. A bind turns the saved string at its position into
 * an int id and looks it up in the shared catalog. It then posts a runnable on a Handler that
 * carries the result with the holder and position. A station missing from the catalog also queues
 * removal of its id. Rows at every 15th position may also carry a native ad.
 */
package app.stations.ui

import android.app.Activity
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ads.AdManager
import app.listener.StationListener
import app.model.Station
import app.station.data.SharedData
import app.station.data.AppPreferences
import com.caldetec.countrymusic.virgiapper.R
import com.google.android.gms.ads.nativead.NativeAdView
import com.like.LikeButton

class FavoriteStationsAdapter(@JvmField var activity: Activity) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(activity)
    lateinit var listener: StationListener


    class FavoriteViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @JvmField val channelTitle: TextView = itemView.findViewById(R.id.channel_title)
        @JvmField val categoryLabel: TextView = itemView.findViewById(R.id.category_name)
        @JvmField val contentLayout: ConstraintLayout = itemView.findViewById(R.id.cont_main_layout)
        @JvmField val thumbnail: ImageView = itemView.findViewById(R.id.cv_channel_thumbnail)
        @JvmField val likeButton: LikeButton = itemView.findViewById(R.id.like_button)
        val adContainer: CardView = itemView.findViewById(R.id.placeholder)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.recent_list_layout, viewGroup, false)
        return FavoriteViewHolder(view)
    }

    /**
     * The count follows the stored favorites list at the moment of each call, since nothing is
     * cached in the adapter.
     */
    override fun getItemCount(): Int {
        val favoriteRadioStations: MutableList<String> =
            AppPreferences.getStringList("favorite_radio_stations")
        return favoriteRadioStations.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vHolder = holder as FavoriteViewHolder
        val favoriteRadioStations: MutableList<String> =
            AppPreferences.getStringList("favorite_radio_stations")
        val station = arrayOfNulls<Station>(1)
        // Handler() takes the calling thread's Looper; binding runs on the main thread, so both
        // posts below run there after the current message.
        val handler = Handler()
        // Each stored entry must be a decimal int string, or toInt throws NumberFormatException.
        val stationId = favoriteRadioStations[position].toInt()
        val sharedData = SharedData.instance
        val foundStation = sharedData.catalog.findStation(stationId)
        // A saved id whose station no longer exists is dropped from the stored list once this
        // layout pass is over, so the rows after it keep their positions while it runs
        if (foundStation == null) handler.post {
            // The list is read again when the task runs, so ids saved after the bind are kept;
            // remove drops only the first matching string.
            val savedStations = AppPreferences.getStringList("favorite_radio_stations")
            savedStations.remove(stationId.toString())
            AppPreferences.putStringList("favorite_radio_stations", savedStations)
        }
        // A one-element array lets the posted runnable read the looked-up station, which may be
        // null when the id is being dropped.
        station[0] = foundStation
        // This post is queued after the removal task, if any, so on the same looper it runs after
        // it.
        handler.post(
            CategoryStationBindRunnable(
                this,
                station,
                position,
                vHolder
            )
        )

        // When no native ad is ready, neither branch below runs and the card is not touched.
        if (!AdManager.nativeReady) return
        // A native ad is shown on every 15th row
        if (vHolder.adapterPosition != 0 && (vHolder.adapterPosition + 1) % 15 == 0) {
            // Position 14 gives 15 % 15 == 0 and position 29 gives 30 % 15 == 0; each bind of such
            // a row polls another ad.
            val ad = AdManager.instance.pollNativeAd()
            vHolder.adContainer.removeAllViews()
            // Clearing and hiding first means a null poll leaves the card empty and gone.
            vHolder.adContainer.visibility = View.GONE
            if (ad != null) {
                val adView: NativeAdView =
                    inflater.inflate(R.layout.native_recent, null) as NativeAdView

                AdManager.instance.populateNativeAd(ad, adView)

                vHolder.adContainer.addView(adView)
                vHolder.adContainer.visibility = View.VISIBLE
            }

        } else {
            // With the default single view type, holders move between positions, so other rows
            // clear any ad left from an earlier ad row.
            vHolder.adContainer.removeAllViews()
            vHolder.adContainer.visibility = View.GONE
        }
    }
}
