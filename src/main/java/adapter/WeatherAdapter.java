package adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.smart.sdk.weather.bean.NowWeather;
import com.smart.sdk.weather.bean.PlateAdItem;
import com.smart.sdk.weathere.R;
import com.smart.system.advertisement.AdBaseView;
import com.smart.system.advertisement.AdLoadListener;
import com.smart.system.advertisement.JJAdManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Rows of the weather screen: WeatherItem (current, today, 24 hours) and PlateAdItem ad rows. */
public class WeatherAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_AD = 100;

    private final Context context;
    private final List<Object> items = new ArrayList<>();
    private RecyclerView recyclerView;
    private OnItemListener listener;

    public WeatherAdapter(Context context) {
        this.context = context;
    }

    /** Kept so an ad arriving later refreshes its row. */
    public void attachToRecyclerView(RecyclerView rv) {
        recyclerView = rv;
    }

    public void setOnItemListener(OnItemListener l) {
        listener = l;
    }

    public void setData(List<Object> data) {
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        return item instanceof WeatherItem ? ((WeatherItem) item).getType() : TYPE_AD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == 1 ? R.layout.weather_item_current : viewType == 2 ? R.layout.weather_item_today
                : viewType == 3 ? R.layout.weather_item_hour24 : R.layout.weather_item_plate_ad;
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Object item = items.get(position);
        View v = holder.itemView;
        v.setOnClickListener(view -> {
            if (listener != null) {
                listener.onItemClick(item, view.getId());
            }
        });
        if (item instanceof PlateAdItem) {
            bindAd((ViewGroup) v, (PlateAdItem) item, position);
            return;
        }
        WeatherItem row = (WeatherItem) item;
        NowWeather weather = row.getWeather();
        if (row.getType() == 1) {
            NowWeather.Current c = weather.getCurrent();
            setText(v, R.id.tv_temp, c.temp + "°");
            setText(v, R.id.tv_weather, c.weather);
            setText(v, R.id.tv_detail, "湿度 " + c.humidity + "  " + c.wind);
            setText(v, R.id.tv_update_time,
                    new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(row.getUpdateTime())) + " 更新");
        } else if (row.getType() == 2) {
            NowWeather.Today t = weather.getToday();
            setText(v, R.id.tv_today_weather, t.weather);
            setText(v, R.id.tv_today_temp, t.tempMin + "~" + t.tempMax + "°");
        } else {
            LinearLayout strip = v.findViewById(R.id.hour_container);
            strip.removeAllViews();
            for (NowWeather.Hour h : weather.getHour24List()) {
                TextView tv = new TextView(context);
                tv.setGravity(Gravity.CENTER);
                tv.setPadding(24, 8, 24, 8);
                tv.setTextColor(0xFFFFFFFF);
                tv.setText(h.time + "\n" + h.weather + "\n" + h.temp + "°");
                strip.addView(tv);
            }
        }
        if (listener != null) {
            listener.onItemCreate(true, item, position);
        }
    }

    private static void setText(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    /** The row stays empty until the ad SDK delivers a view; each item asks once. */
    private void bindAd(ViewGroup container, final PlateAdItem item, final int position) {
        container.removeAllViews();
        AdBaseView ad = item.getAdView();
        if (ad != null) {
            if (ad.getParent() != null) {
                ((ViewGroup) ad.getParent()).removeView(ad);
            }
            container.addView(ad);
            return;
        }
        if (!item.markRequested()) {
            return;
        }
        JJAdManager.getInstance().loadAd(context, item.getAdId(), new AdLoadListener() {
            @Override
            public void onAdLoaded(AdBaseView adView) {
                item.setAdView(adView);
                if (listener != null) {
                    listener.onItemCreate(true, item, position);
                }
                final int index = items.indexOf(item);
                if (recyclerView != null && index >= 0) {
                    recyclerView.post(() -> notifyItemChanged(index));
                }
            }

            @Override
            public void onADExposure() {
            }

            @Override
            public void onError(int code, String msg) {
                if (listener != null) {
                    listener.onItemCreate(false, item, position);
                }
            }
        });
    }
}
