/*
 * Binds one category's stations into rows that show the category name, the station name, a
 * thumbnail, a like button and a card that can host a native ad. The row count is the size of the
 * list given at construction. Each bind reads the stored favorite ids to set the like state, and
 * attaches click and like listeners built for that row's station.
 */
package app.stations.ui

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.ads.AdManager
import app.listener.StationListener
import app.model.Station
import app.station.data.ImageLoader
import app.station.data.AppPreferences
import com.caldetec.countrymusic.virgiapper.R
import com.google.android.gms.ads.nativead.NativeAdView
import com.like.LikeButton

class CategoryStationsAdapter(
    private val categoryName: String,
    private val stations: List<Station>,
    var activity: Activity
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Used only to inflate native ad views; row layouts are inflated from the parent's context
     * instead.
     */
    private val inflater: LayoutInflater = LayoutInflater.from(activity)

    /**
     * Not assigned anywhere in this class, so reading it before a caller sets it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var listener: StationListener


    class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val categoryTitle: TextView = itemView.findViewById(R.id.tv_category)
        val title: TextView = itemView.findViewById(R.id.title)
        val icon: ImageView = itemView.findViewById(R.id.icon)
        val likeButton: LikeButton = itemView.findViewById(R.id.like_button)
        val itemLayout: RelativeLayout = itemView.findViewById(R.id.item_layout)
        val adContainer: CardView = itemView.findViewById(R.id.placeholder)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.item_station_layout, viewGroup, false)
        return CategoryViewHolder(view)
    }

    override fun getItemCount(): Int {
        return stations.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vHolder = holder as CategoryViewHolder
        val station = stations[position]
        vHolder.categoryTitle.text = categoryName
        vHolder.title.text = station.name
        ImageLoader.loadImage(station.thumbnailUrl, vHolder.icon, activity)
        vHolder.itemLayout.setOnClickListener(RecentStationClickListener(this, station))
        // Favorites are stored as ids in string form, so the id goes through toString before the
        // check, and the stored list is read again on every bind.
        vHolder.likeButton.isLiked =
            AppPreferences.getStringList("favorite_radio_stations")
                .contains(station.id.toString())
        vHolder.likeButton.setOnLikeListener(FavoriteLikeListener(station))
        // With no native ad ready, the row skips all ad handling and its card is left as it was.
        if (!AdManager.nativeReady) return

        // A native ad is shown on every 15th row
        if (vHolder.adapterPosition != 0 && (vHolder.adapterPosition + 1) % 15 == 0) {
            // Position 14 gives (14 + 1) % 15 == 0 and so does 29, and every bind of such a row
            // polls a new ad.
            val ad = AdManager.instance.pollNativeAd()
            // The card is emptied and hidden before the null check, so a poll that returns no ad
            // leaves nothing visible.
            vHolder.adContainer.removeAllViews()
            vHolder.adContainer.visibility = View.GONE
            if (ad != null) {
                val adView: NativeAdView =
                    inflater.inflate(R.layout.native_item_list, null) as NativeAdView

                AdManager.instance.populateNativeAd(ad, adView)

                vHolder.adContainer.addView(adView)
                vHolder.adContainer.visibility = View.VISIBLE
            }

        }
    }

    /**
     * Returning the position makes each row its own view type, so RecyclerView reuses a holder
     * only for that same position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }


}
