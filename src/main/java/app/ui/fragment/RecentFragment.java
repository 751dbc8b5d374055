package app.ui.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.n.c.m;
import b.n.c.p;
import b.u.b.k;
import b.u.b.u;

import app.listener.StationListener;
import app.model.Station;
import app.stations.ui.RecentStationsAdapter;
import app.ui.swipe.SwipeDeleteCallback;

import com.caldetec.countrymusic.virgiapper.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * List of recently played stations. Rows can be swiped away, which also removes them from stored
 * data.
 */
public final class RecentFragment extends m implements StationListener {

    public RecentStationsAdapter adapter;
    public StationListener listener;

    @Override
    public View O(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recent, container, false);
    }

    @Override
    public void e0(View v, Bundle savedInstanceState) {
        p activity = g();
        RecentStationsAdapter recentStationsAdapter = null;
        if (activity != null) {
            recentStationsAdapter = new RecentStationsAdapter(activity);
        }
        this.adapter = recentStationsAdapter;

        Context context = j();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);

        RecentStationsAdapter adapter = this.adapter;
        // Picks reach onStationPicked below and are forwarded from there.
        adapter.listener = this;
        RecyclerView recyclerView = (RecyclerView) getCachedView(R.id.list_recycler_view);
        recyclerView.setLayoutManager(linearLayoutManager);

        // The callback gets this same adapter, so it must be built after the adapter is assigned
        // above. Otherwise swipes would act on a null adapter and change nothing.
        SwipeDeleteCallback swipeDeleteCallback = new SwipeDeleteCallback(this.adapter);
        k itemTouchHelper = new k(swipeDeleteCallback);
        RecyclerView recyclerView1 = (RecyclerView) getCachedView(R.id.list_recycler_view);

        // attach the swipe helper, detaching it from a previously attached view first
        RecyclerView previousView = itemTouchHelper.r;
        // Attaching to the view it already has is a no-op, which keeps listeners from being
        // registered twice.
        if (previousView != recyclerView1) {
            // All listeners and gesture state tied to the old view are removed before the helper
            // switches views. Otherwise the old view would keep sending touches to it.
            if (previousView != null) {
                previousView.d0(itemTouchHelper);
                RecyclerView attachedView = itemTouchHelper.r;
                RecyclerView.q touchListener = itemTouchHelper.A;
                attachedView.A.remove(touchListener);
                if (attachedView.B == touchListener) {
                    attachedView.B = null;
                }
                List<RecyclerView.o> attachListeners = itemTouchHelper.r.N;
                if (attachListeners != null) {
                    attachListeners.remove(itemTouchHelper);
                }
                for (int i = itemTouchHelper.p.size() - 1; i >= 0; i--) {
                    k.f_2 animation = itemTouchHelper.p.get(0);
                    itemTouchHelper.m.a(animation.e);
                }
                itemTouchHelper.p.clear();
                itemTouchHelper.w = null;
                itemTouchHelper.x = -1;
                VelocityTracker velocityTracker = itemTouchHelper.t;
                if (velocityTracker != null) {
                    // The tracker is recycled and cleared, so it is not used after it is released.
                    velocityTracker.recycle();
                    itemTouchHelper.t = null;
                }
                k.e_2 gestureListener = itemTouchHelper.z;
                if (gestureListener != null) {
                    gestureListener.a = false;
                    itemTouchHelper.z = null;
                }
                if (itemTouchHelper.y != null) {
                    itemTouchHelper.y = null;
                }
            }
            // The new view is set before setup, because each step below reads it from the field.
            itemTouchHelper.r = recyclerView1;
            if (recyclerView1 != null) {
                Resources resources = recyclerView1.getResources();
                // Swipe thresholds are read from the attached view's resources, so they scale with
                // that view's screen density.
                itemTouchHelper.f = resources.getDimension(com.karumi.dexter.R.dimen.item_touch_helper_swipe_escape_velocity);
                itemTouchHelper.g = resources.getDimension(com.karumi.dexter.R.dimen.item_touch_helper_swipe_escape_max_velocity);
                // Touch slop comes from the view's context via ViewConfiguration, so it also
                // matches the device.
                itemTouchHelper.q_2 = ViewConfiguration.get(itemTouchHelper.r.getContext()).getScaledTouchSlop();
                itemTouchHelper.r.h(itemTouchHelper);
                RecyclerView attachedView = itemTouchHelper.r;
                RecyclerView.q touchListener = itemTouchHelper.A;
                attachedView.A.add(touchListener);
                RecyclerView targetView = itemTouchHelper.r;
                // The listener list is created lazily, so it may still be null here.
                if (targetView.N == null) {
                    targetView.N = new ArrayList<>();
                }
                targetView.N.add(itemTouchHelper);
                // The gesture listener and detector are recreated for every attach, since
                // detaching cleared both.
                itemTouchHelper.z = itemTouchHelper.new e_2();
                Context helperContext = itemTouchHelper.r.getContext();
                k.e_2 gestureListener = itemTouchHelper.z;
                itemTouchHelper.y = new b.i.k.e_2(helperContext, gestureListener);
            }
        }

        RecyclerView recyclerView2 = (RecyclerView) getCachedView(R.id.list_recycler_view);
        recyclerView2.setItemAnimator(new b.u.b.c_2());
        RecyclerView recyclerView3 = (RecyclerView) getCachedView(R.id.list_recycler_view);
        RecyclerView.j_2 iTemAnimator = recyclerView3.getItemAnimator();
        Objects.requireNonNull(iTemAnimator);
        ((u) iTemAnimator).g = false;
        RecyclerView recyclerView4 = (RecyclerView) getCachedView(R.id.list_recycler_view);
        recyclerView4.setAdapter(this.adapter);
    }

    public RecentFragment(StationListener stationListener) {
        this.listener = stationListener;
    }

    @Override
    public void onStationPicked(Station modelStation) {
        StationListener stationListener = this.listener;
        stationListener.onStationPicked(modelStation);
    }

    @Override
    public void Q() {
        O = true;
        HashMap hashMap = this.cache;
        if (hashMap != null) {
            hashMap.clear();
        }

    }

    public HashMap cache;

    /**
     * One lookup per id, cached by resource id. Returns null, and caches nothing, while there is
     * no root view.
     */
    public View getCachedView(int resource) {
        if (this.cache == null) {
            this.cache = new HashMap<>();
        }
        View v = (View) this.cache.get(resource);
        if (v == null) {
            View view = this.Q;
            if (view == null) {
                return null;
            }

            v = view.findViewById(resource);
            this.cache.put(resource, v);
        }

        return v;
    }

    public RecentFragment() {
    }

    @Override
    public void a0() {
        O = true;
        // Null until e0 has built one with an activity present, so the refresh is skipped then.
        RecyclerView.e_2 recyclerAdapter = this.adapter;
        if (recyclerAdapter != null) {
            recyclerAdapter.a.a();
        }

    }

}
