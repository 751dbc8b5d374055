/*
 * Turns a left or right swipe on a row into deleting that entry from the saved recent stations,
 * and draws a coloured strip with a delete icon behind the row as it slides. The constructor loads
 * the icon and background colour once from the application. On every frame, onChildDraw
 * repositions both from the swipe offset. onSwiped edits the preference list and tells the adapter
 * the row is gone, and since dragging is disabled, onMove never reorders.
 */
package app.ui.swipe;

import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.station.data.AppPreferences;
import androidx.recyclerview.widget.ItemTouchHelper;

import app.stations.ui.RecentStationsAdapter;

import com.caldetec.countrymusic.virgiapper.R;
import com.caldetec.countrymusic.virgiapper.application.ApplicationManager;

import java.util.ArrayList;

public class SwipeDeleteCallback extends ItemTouchHelper.SimpleCallback {

    /**
     * Kept as Object; onSwiped acts only when it is a RecentStationsAdapter.
     */
    public Object adapter;
    public Drawable deleteIcon;
    public final ColorDrawable background;

    public SwipeDeleteCallback(Object adapter) {
        // no drag directions
        super(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        this.adapter = adapter;
        deleteIcon = ApplicationManager.instance.getDrawable(R.drawable.ic_action_delete);
        background = new ColorDrawable(ApplicationManager.instance.getResources().getColor(R.color.colorPrimary));
    }

    // not needed, but we must implement it
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        int position = viewHolder.getAdapterPosition();
        if (adapter instanceof RecentStationsAdapter) {
            RecyclerView.Adapter recentAdapter = (RecentStationsAdapter) adapter;
            ArrayList<String> recentStations = AppPreferences.getStringList("recent_radio_stations");
            // Counts the position from the end of the saved list; for example, five entries and
            // position 1 give 3.
            int removedIndex = recentStations.size() - position - 1;
            recentStations.remove(position);
            // Writes the shortened list back under the same preference key it was read from.
            AppPreferences.putStringList("recent_radio_stations", recentStations);
            recentAdapter.notifyItemRemoved(removedIndex);
            // A full rebind follows the removal notice, refreshing every remaining row.
            recentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        View itemView = viewHolder.itemView;

        // Centres the icon vertically and reuses that gap as its inset from the swiped edge: a 120
        // px row and a 48 px icon give 36 px.
        int iconMarginVertical = (itemView.getHeight() - deleteIcon.getIntrinsicHeight()) / 2;
        int iconTop = itemView.getTop() + (itemView.getHeight() - deleteIcon.getIntrinsicHeight()) / 2;
        int iconBottom = iconTop + deleteIcon.getIntrinsicHeight();

        if (dX > 0) { // swiping to the right
            int iconLeft = itemView.getLeft() + iconMarginVertical;
            int iconRight = itemView.getLeft() + iconMarginVertical + deleteIcon.getIntrinsicWidth();

            deleteIcon.setBounds(iconLeft, iconTop, iconRight, iconBottom);

            // The strip grows with the offset plus 20 px; for example, dX 100 covers 120 px from
            // the row's left edge.
            background.setBounds(itemView.getLeft(), itemView.getTop(), itemView.getLeft() + ((int) dX) + 20, itemView.getBottom());
        } else if (dX < 0) { // swiping to the left
            int iconLeft = itemView.getRight() - iconMarginVertical - deleteIcon.getIntrinsicWidth();
            int iconRight = itemView.getRight() - iconMarginVertical;

            deleteIcon.setBounds(iconLeft, iconTop, iconRight, iconBottom);
            // Mirrors the right-swipe case: dX -100 covers the 120 px at the row's right edge.
            background.setBounds(itemView.getRight() + ((int) dX) - 20, itemView.getTop(), itemView.getRight(), itemView.getBottom());
        } else { // view is unSwiped
            // Zero bounds make the background draw nothing while the row is at rest.
            background.setBounds(0, 0, 0, 0);
        }

        background.draw(c);
        deleteIcon.draw(c);

    }

}
