package app.station.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.caldetec.countrymusic.virgiapper.R;

/**
 * Loads images through Glide and opens the share and store pages. It also holds the splash
 * rendezvous: MainActivity opens once both the ad side and the data side are done.
 */
public final class ImageLoader {
    /**
     * The ad side (the launch interstitial's load) is done.
     */
    public static boolean splashRequested;

    /**
     * The data side is done and waits in splashActivity for the ad side.
     */
    public static boolean splashVisible;

    public static Activity splashActivity;

    /**
     * Puts the image into an ImageView, or into the background of any other view.
     */
    public static void loadImage(String url, View view, Context context) {
        // The cast holds only because the app's Glide module hands out GlideRequests.
        GlideRequests requests = (GlideRequests) Glide.with(context);
        if (view instanceof ImageView) {
            requests.load(url).into((ImageView) view);
            return;
        }
        // Views that are not ImageViews get the image as their background.
        requests.load(url).into(new CustomViewTarget<View, Drawable>(view) {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                view.setBackground(resource);
            }

            // On failure the view keeps whatever background it had.
            @Override
            public void onLoadFailed(Drawable errorDrawable) {
            }

            @Override
            protected void onResourceCleared(Drawable placeholder) {
            }
        });
    }

    public static void shareApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The shared text is the app name followed by its store link.
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name)
                + " https://play.google.com/store/apps/details?id=" + context.getPackageName());
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.app_name)));
    }

    public static void rateApp(Context context) {
        openPage(context, "https://play.google.com/store/apps/details?id=" + context.getPackageName());
    }

    public static void openMoreApps(Context context) {
        openPage(context, context.getString(R.string.more_apps_url));
    }

    /**
     * If no app can open the link, startActivity throws ActivityNotFoundException.
     */
    private static void openPage(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
