package com.cloud.constellation.business.home.horoscopes;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cloud.constellation.R;
import com.cloud.constellation.app.AppBaseActivity;
import com.cloud.constellation.business.home.horoscopes.layout.HeadLayout;
import com.cloud.constellation.business.knowledge.dialog.RealMoneyWinDialog;
import com.cloud.constellation.business.setting.ChangeConstellationActivity;
import com.cloud.constellation.http.BusinessRequest;
import com.cloud.constellation.http.HoroscopeRequestFactory;
import com.cloud.constellation.model.ConstellationDetail;
import com.cloud.constellation.session.UserSession;
import com.cloud.constellation.util.Counter;
import com.welnozo.openim.android.foundation.net.HttpRequest;
import com.welnozo.openim.android.foundation.widget.PullRefreshLayout;

import java.util.Random;

/**
 * The home: the sign pager, date tabs and ratings at the top of the list, the chosen date's
 * horoscope for the chosen sign below; a pull down requests it again. Its slide menu leads to the
 * other screens.
 */
public class HoroscopesActivity extends AppBaseActivity {

    HeadLayout headLayout;

    HoroscopeAdapter adapter;

    /**
     * The selected date tab: 1 yesterday, 2 today, 3 tomorrow, 4 week, 5 month.
     */
    int horoscopeType = 1;

    /**
     * Loaded horoscopes by sign * 10 + date tab.
     */
    private final SparseArray<ConstellationDetail> horoscopes = new SparseArray<>();

    /**
     * Failed three-day requests of this screen.
     */
    private final Counter failures = new Counter();

    /**
     * The saved sign the head was last set to, -1 before the first start has chosen one.
     */
    private int savedSign;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savedSign = UserSession.getInstance().getInt("userHoroscopesId", -1);
        if (savedSign < 0) {
            startActivity(new Intent(this, ChangeConstellationActivity.class).putExtra("needGoHoroscopes", true));
            finish();
            return;
        }
        setContentView(R.layout.activity_horoscopes);
        adapter = new HoroscopeAdapter(this);
        RecyclerView list = findViewById(R.id.horoscopes_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        final PullRefreshLayout refreshLayout = findViewById(R.id.horoscopes_refresh);
        refreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestHoroscopes(headLayout.getCurrentConstellationInfo().getId(), horoscopeType);
                refreshLayout.finishRefresh();
            }
        });
        new RealMoneyWinDialog().show();
    }

    /**
     * A sign saved meanwhile (by Change constellation) turns the head to it.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        int sign = UserSession.getInstance().getInt("userHoroscopesId", 0);
        if (sign != savedSign) {
            savedSign = sign;
            ((ViewPager) findViewById(R.id.horoscopes_head_page)).setCurrentItem(sign);
        }
    }

    /**
     * The loaded horoscope of the selected sign and date, or null.
     */
    ConstellationDetail currentInfo() {
        return horoscopes.get(headLayout.getCurrentConstellationInfo().getId() * 10 + horoscopeType);
    }

    void refreshUi() {
        headLayout.updateInfo(currentInfo());
        adapter.notifyItemChanged(1);
    }

    /**
     * Asks for a sign's horoscope of a date tab. A day tab (1 to 3) takes its title from the
     * sign's day plist and that day's text, entry 0 to 2, from its three-day plist; the week and
     * month tabs take their title from the week or month plist. Sign ids 0 to 11 are files 01 to
     * 12.
     */
    void requestHoroscopes(int signId, int date) {
        ConstellationDetail info = new ConstellationDetail();
        info.setSynthesizeScore(loadRating(signId, date, 0));
        info.setLoveScore(loadRating(signId, date, 2));
        int type = signId + 1;
        BusinessRequest text;
        if (date <= 3) {
            text = HoroscopeRequestFactory.createDayPlistRequest(type);
            text.setListener(new TitleTextCallback(this, info, signId, date));
            BusinessRequest days = HoroscopeRequestFactory.createThreeDayPlistRequest(type);
            days.setListener(new HoroscopesLoadCallback(this, date, info, signId, failures) {
                @Override
                public void onFinish(HttpRequest request) {
                    if (currentInfo() == info) {
                        headLayout.updateInfo(info);
                    }
                    adapter.notifyItemChanged(1);
                }
            });
            days.start();
        } else {
            text = date == 4 ? HoroscopeRequestFactory.createWeekPlistRequest(type)
                    : HoroscopeRequestFactory.createMonthPlistRequest(type);
            text.setListener(new TitleTextCallback(this, info, signId, date));
        }
        text.start();
    }

    /**
     * A star rating from 1 to 5 of one kind (0 overall, 1 health, 2 love, 4 job), the same for a
     * sign and date tab all day.
     */
    float loadRating(int sign, int date, int kind) {
        long day = System.currentTimeMillis() / (24 * 60 * 60 * 1000L);
        return 1 + new Random(day * 1000 + sign * 100 + date * 10 + kind).nextInt(5);
    }

    void storeHoroscope(ConstellationDetail detail, int date, int sign) {
        horoscopes.put(sign * 10 + date, detail);
        if (headLayout.getCurrentConstellationInfo().getId() == sign && horoscopeType == date) {
            refreshUi();
        }
    }

    /**
     * Row 0 is the head, row 1 the horoscope of the selected sign and date.
     */
    static class HoroscopeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        final HoroscopesActivity activity;

        HoroscopeAdapter(HoroscopesActivity activity) {
            this.activity = activity;
        }

        class HeadViewHolder extends RecyclerView.ViewHolder {

            final HoroscopeAdapter adapter;

            HeadViewHolder(HeadLayout head) {
                super(head);
                adapter = HoroscopeAdapter.this;
                activity.headLayout = head;
                head.setOnHoroscopesChangedListener(new HeadLayoutListener(this, adapter));
            }
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return 2;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 0) {
                return new HeadViewHolder(new HeadLayout(parent.getContext()));
            }
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_horoscope, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (position == 1) {
                ConstellationDetail info = activity.currentInfo();
                ((TextView) holder.itemView.findViewById(R.id.horoscope_title))
                        .setText(info == null ? activity.getString(R.string.loading) : info.getTitle());
                ((TextView) holder.itemView.findViewById(R.id.horoscope_date_range))
                        .setText(info == null ? null : info.getDateRange());
            }
        }
    }
}
