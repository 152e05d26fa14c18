// Stand-in for AMap's search SDK (com.amap.api.services), which needs the maker's place-search
// server. It searches the places data file amap_places.json on the class path (stubs/resources)
// instead. Only what SelectMapSiteActivity calls.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds the places whose name or address contains the query's keyword (an empty keyword finds
 * none), within the query's city when city limit is on, and hands them to the listener on the
 * main thread with rCode 1000.
 */
public class Inputtips {

    private static final int CODE_OK = 1000;
    private static List<Tip> places;

    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        final List<Tip> result = new ArrayList<>();
        if (!TextUtils.isEmpty(query.keyword)) {
            for (Tip tip : loadPlaces()) {
                boolean inCity = !query.cityLimit || TextUtils.isEmpty(query.city)
                        || tip.getCity().startsWith(query.city);
                if (inCity && (tip.getName().contains(query.keyword) || tip.getAddress().contains(query.keyword))) {
                    result.add(tip);
                }
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetInputtips(result, CODE_OK);
                }
            }
        });
    }

    private static synchronized List<Tip> loadPlaces() {
        if (places == null) {
            try (Reader reader = new InputStreamReader(
                    Inputtips.class.getClassLoader().getResourceAsStream("amap_places.json"), "UTF-8")) {
                places = new Gson().fromJson(reader, PlacesFile.class).places;
            } catch (Exception e) {
                throw new IllegalStateException("amap_places.json missing from the class path", e);
            }
        }
        return places;
    }

    /**
     * The layout of amap_places.json.
     */
    private static class PlacesFile {
        List<Tip> places;
    }

    public interface InputtipsListener {

        void onGetInputtips(List<Tip> list, int rCode);
    }
}
