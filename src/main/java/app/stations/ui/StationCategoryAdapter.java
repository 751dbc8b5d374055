/*
 * Shows categories as cards in a RecyclerView. Each card gets a badge with the category's first
 * letter, a background image or a random color, the name, a station count and a click handler that
 * opens that category. The activity supplies strings and image loading, and through
 * CategoryClickListener it starts the next screen.
 */
package app.stations.ui;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.model.Category;
import app.station.data.ImageLoader;

import com.caldetec.countrymusic.virgiapper.R;

import java.util.List;
import java.util.Random;

import kotlin.jvm.internal.Intrinsics;

public final class StationCategoryAdapter extends RecyclerView.Adapter {
    public final Activity activity;
    public final List<Category> categories;

    @Override
    public int getItemCount() {
        return this.categories.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Intrinsics.checkNotNullParameter(viewHolder, "holder");
        CategoryViewHolder categoryViewHolder = (CategoryViewHolder) viewHolder;
        Category category = this.categories.get(position);
        // The letter is set only when a name exists and the letter flag is true. getLetter must
        // not be null when a name is present, and an empty name throws at charAt(0).
        if (!(category.getCategoryName() == null || !category.getLetter().booleanValue())) {
            categoryViewHolder.nameWord.setText(String.valueOf(category.getCategoryName().charAt(0)));
        }
        // getBg must not be null. When it is false, a fully opaque color is picked at each bind
        // with channels from 0 to 255. For example, draws of 12, 200 and 90 give argb(255, 12,
        // 200, 90).
        if (category.getBg().booleanValue()) {
            String bgName = category.getBgName();
            Intrinsics.checkNotNullExpressionValue(bgName, "modelStationCategory.bg_name");
            ImageLoader.loadImage(bgName, categoryViewHolder.nameWord, this.activity);
        } else {
            Random random = new Random();
            categoryViewHolder.nameWord.setBackgroundColor(Color.argb(255, random.nextInt(256), random.nextInt(256), random.nextInt(256)));
        }
        categoryViewHolder.categoryName.setText(category.getCategoryName());
        // A category with 4 stations shows "4 " followed by the stations_card_text string.
        categoryViewHolder.stationCount.setText(String.valueOf(category.getStations().size()) + " " + this.activity.getString(R.string.stations_card_text));
        // A new listener holding this category and its position replaces the old one at each bind.
        categoryViewHolder.cardLayout.setOnClickListener(new CategoryClickListener(this, category, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_category_layout, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
        return new CategoryViewHolder(itemView);
    }

    public StationCategoryAdapter(Activity activity, List<? extends Category> categories) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(categories, "modelStationCategories");
        this.activity = activity;
        // The cast does not copy, so later changes to the caller's list show up after a notify
        // call.
        this.categories = (List<Category>) categories;
    }

    /**
     * Holds the four views looked up once from item_category_layout. A missing id fails at
     * construction through the null checks.
     */
    public static final class CategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView categoryName;
        public TextView nameWord;
        public TextView stationCount;
        public CardView cardLayout;

        public CategoryViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            View findViewById = view.findViewById(R.id.category_name);
            Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.category_name)");
            this.categoryName = (TextView) findViewById;
            View findViewById2 = view.findViewById(R.id.tv_name_word);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "view.findViewById(R.id.tv_name_word)");
            this.nameWord = (TextView) findViewById2;
            View findViewById3 = view.findViewById(R.id.tv_stations);
            Intrinsics.checkNotNullExpressionValue(findViewById3, "view.findViewById(R.id.tv_stations)");
            this.stationCount = (TextView) findViewById3;
            View findViewById4 = view.findViewById(R.id.parent_layout);
            Intrinsics.checkNotNullExpressionValue(findViewById4, "view.findViewById(R.id.parent_layout)");
            this.cardLayout = (CardView) findViewById4;
        }
    }
}
