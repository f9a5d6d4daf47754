/*
 * Shows today's program plan: the constructor requests the weekly plan from the API, and the
 * stored reply supplies rows picked by the current day of the week. A date-change broadcast
 * receiver, registered while at least one row view is attached, requests the plan again when the
 * day changes, so the list moves to the new day's shows once the reply arrives.
 */
package fm.tuba.android.ui.player.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.bumptech.glide.Glide;

import fm.tuba.android.Tuba;
import fm.tuba.android.api.request.GetPlan;
import fm.tuba.android.api.result.OnApiResultListener;
import fm.tuba.android.js2p.ErrorHolder;
import fm.tuba.android.js2p.Plan;
import fm.tuba.android.js2p.PlannedShow;

import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;

public class TokFmAdapter extends BasePlayerAdapter implements
        OnApiResultListener<Plan> {

    private static final int DAYS_IN_WEEK = 7;
    private final DayChangeReceiver mDayChangeReceiver = new DayChangeReceiver();
    private int mAttachedCount;
    /**
     * Null until the first reply; while null every day's list is empty, so the adapter shows no
     * rows.
     */
    private Plan mPlan;

    public TokFmAdapter(Context context) {
        super(context);
        requestPlan();
    }

    public static int getToday() {
        // Returns a calendar day constant, Sunday to Saturday, using the default time zone and
        // locale.
        return GregorianCalendar.getInstance().get(GregorianCalendar.DAY_OF_WEEK);
    }

    public PlannedShow getItem(int position) {
        return getTodayPlan(mPlan).get(position);
    }

    @Override
    public void onViewAttachedToWindow(PlayerListViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        Context context = Tuba.getAppContext();
        // Uses the application context. The first attached row view registers the receiver, and
        // the last detached one unregisters it.
        if (mAttachedCount++ == 0) {
            context.registerReceiver(mDayChangeReceiver, new IntentFilter(Intent.ACTION_DATE_CHANGED));
        }
    }

    @Override
    public void onViewDetachedFromWindow(PlayerListViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        Context context = Tuba.getAppContext();
        // The positive check keeps the count from going below zero, so an extra detach does not
        // unregister a receiver that was never registered.
        if (mAttachedCount > 0 && --mAttachedCount == 0) {
            context.unregisterReceiver(mDayChangeReceiver);
        }
    }

    public static List<PlannedShow> getTodayPlan(Plan plan) {
        return getPlan(plan, getToday());
    }

    /**
     * Maps a day constant to that day's list; a null plan or a value outside the seven constants
     * gives an empty list.
     */
    public static List<PlannedShow> getPlan(Plan plan, int day) {
        if (plan == null) {
            return Collections.emptyList();
        }

        switch (day) {
            case GregorianCalendar.MONDAY:
                return plan.getMonday();
            case GregorianCalendar.TUESDAY:
                return plan.getTuesday();
            case GregorianCalendar.WEDNESDAY:
                return plan.getWednesday();
            case GregorianCalendar.THURSDAY:
                return plan.getThursday();
            case GregorianCalendar.FRIDAY:
                return plan.getFriday();
            case GregorianCalendar.SATURDAY:
                return plan.getSaturday();
            case GregorianCalendar.SUNDAY:
                return plan.getSunday();
            default:
                return Collections.emptyList();
        }
    }

    @Override
    public void onBindViewHolder(PlayerListViewHolder holder, int position) {
        // Today is read again on every bind and count, so after the date changes rows come from
        // the new day's list even before the new plan arrives.
        PlannedShow track = getTodayPlan(mPlan).get(position);
        holder.mArtist.setText(track.getName());
        holder.mTrack.setText(track.getTitle());
        holder.mTrack.setVisibility(View.VISIBLE);
        holder.mPlayArrow.setVisibility(View.GONE);
        Glide.with(getContext()).load(track.getImg()).into(holder.mImageView);
    }

    @Override
    public int getItemCount() {
        return getTodayPlan(mPlan).size();
    }

    @Override
    public void onResponse(Plan response) {
        // Any reply replaces the plan, including the one fetched after a date change.
        mPlan = response;
        postNotifyDatasetChanged();
    }

    /**
     * Failures leave mPlan unchanged, so the last plan, or none, stays on screen.
     */
    @Override
    public void onError(ErrorHolder error) {

    }

    @Override
    public void onException(Exception cause) {

    }

    private void requestPlan() {
        Tuba.getInstance().getApiCaller().call(new GetPlan(), this);
    }

    /**
     * Request the plan again when current day changes.
     */
    private class DayChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            requestPlan();
        }
    }
}
