/*
 * Draws a six-by-seven month grid that marks today, Sundays and stored holidays, shows an icon on
 * dates with a saved note, and lets the user page between months and edit one note per date in a
 * dialog. onCreate first seeds holiday rows on the single worker thread. It then posts back to the
 * main thread to fill the cell-index map, look up views, wire the arrow buttons, load and draw the
 * shown month, request a header photo and load an ad. Every database read or write goes through
 * mExecutor and hands its result to the main thread through a Handler. mCalendar holds the shown
 * month and only the arrow listeners change it; closing the note dialog reloads the month so the
 * icons follow saved changes.
 */
package com.cynono.kalenderindon.calendar;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.cynono.kalenderindon.R;
import com.cynono.kalenderindon.database.AppDatabase;
import com.cynono.kalenderindon.database.Catatan;
import com.cynono.kalenderindon.database.DatabaseClient;
import com.cynono.kalenderindon.database.HariLibur;
import com.cynono.kalenderindon.database.HariLiburDao;
import com.cynono.kalenderindon.utils.DateUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Owns the grid state (shown month, loaded holidays and notes) and the single worker thread that
 * all its database tasks share.
 */
public class ActivityCalendar extends FragmentActivity {
    /**
     * Holiday rows for the shown month, as returned by getAll(year, month); populateDataCalendar
     * swaps in a new list rather than editing this one.
     */
    public List<HariLibur> mLiburs = new ArrayList<>();
    /**
     * Notes for the shown month, replaced together with mLiburs; getElementDate attaches to a cell
     * the last note in this list that matches its day and month.
     */
    private List<Catatan> mNotes = new ArrayList<>();

    private TableLayout mTableLayout;
    private ImageButton mBtnRight;
    private ImageButton mBtnLeft;

    private ImageView mImageCal;
    private TextView mTextEvent;
    private TextView mTextWeekday;
    private Button mBtnMonthName;

    /**
     * Day counts indexed by the Calendar month constant (0 for January through 11 for December);
     * February is 28 here and initCalendar adds the leap day itself.
     */
    private final int[] mDaysOfMonth = new int[]{31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
    // maps "row,col" of the date grid to its 1-based cell index
    private final HashMap<String, String> mElements = new HashMap<>();
    /**
     * The month being shown. The arrow listeners set its day to 1 before changing month and year,
     * and every query and grid build reads its YEAR and MONTH.
     */
    private Calendar mCalendar = Calendar.getInstance();
    /**
     * Captured once when the activity object is built and never updated, so the today highlight in
     * getElementDate compares against that moment.
     */
    private Calendar mToday = Calendar.getInstance();
    private AdView mAdView;
    // One worker thread for the activity's database work, so loads and writes run in the order
    // they are started.
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain every id looked up in initLayout and initAd; the posted setup
        // below casts and uses those views directly.
        setContentView(R.layout.activity_calendar3);
        Handler handler = new Handler(Looper.getMainLooper());
        // Seeding runs on the worker before the post, so the first populateDataCalendar, which
        // queues its query on this same executor afterwards, already sees the inserted holiday
        // rows.
        mExecutor.execute(()->{
            AppDatabase db = DatabaseClient.getInstance(getApplicationContext()).getAppDatabase();
            populateHariLibur(db);
            // The order here matters: initElements must fill mElements before any grid build, and
            // initLayout must find the buttons and views before initEvent attaches listeners and
            // before populateDataCalendar's callback draws into them.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    initElements();
                    initLayout();
                    initEvent();
                    populateDataCalendar();
                    fetchRandomImages();
                    initAd();
                }
            });
        });


    }

    /**
     * Starts the ads SDK and requests a banner for the adView in the layout; it is called last in
     * setup, after the views exist.
     */
    private void initAd(){
        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }



    /**
     * The month is loaded on the worker thread, and both lists are replaced in the post back to
     * the main thread, so initCalendar builds the grid from the freshly loaded month and never
     * sees a list change while it reads it.
     */
    private void populateDataCalendar(){
        // Created on the main thread so the worker can post the finished query back to it.
        Handler handler = new Handler(Looper.getMainLooper());
        // The query uses the month and year currently shown, which the arrow buttons change; they
        // are read here, on the main thread that changes them.
        final int year = mCalendar.get(Calendar.YEAR);
        final int month = mCalendar.get(Calendar.MONTH);
        // Queued behind any earlier write on the same single thread, so a reload started from a
        // dialog dismiss reads the note that was just saved or deleted.
        mExecutor.execute(()->{
            AppDatabase db = DatabaseClient.getInstance(getApplicationContext()).getAppDatabase();
            List<HariLibur> liburs = db.hariLiburDao().getAll(year, month);
            List<Catatan> notes = db.catatanDao().getAll(year, month);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Both fields are reassigned here on the main thread, the only thread that
                    // reads them in getElementDate.
                    mLiburs = liburs;
                    mNotes = notes;
                    initCalendar();
                }
            });
        });


    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The request in flight, if any, kept so that a later fetchRandomImages call can cancel it
     * before starting a new one.
     */
    private Call mCallRandomImages;
    private void fetchRandomImages(){
        if (mCallRandomImages != null) mCallRandomImages.cancel();
        // The service's address is a setting (system property kalenderindon.photos), so that runs
        // and tests can point it at this machine.
        final String url = System.getProperty("kalenderindon.photos", "https://api.unsplash.com/photos")
                + "?client_id=YOUR_UNSPLASH_CLIENT_ID&client_secret=YOUR_UNSPLASH_CLIENT_SECRET";
        // A new client is built on each call; the call is sent asynchronously by enqueue below.
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        mCallRandomImages = client.newCall(request);
        // OkHttp runs these callbacks on its own background thread, which is why the image is
        // loaded through runOnUiThread.
        mCallRandomImages.enqueue(new Callback() {
            // A failed request is ignored, so mImageCal keeps whatever the layout gave it.
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Reads the whole response body into a string on the callback thread before
                // parsing.
                String strRes = response.body().string();

                try {
                    // Expects a JSON array of photo objects and uses the first one's urls.small
                    // value; any other shape throws JSONException, which is caught and printed
                    // below.
                    JSONArray jroot = new JSONArray(strRes);
                    // An empty array leaves the image unchanged.
                    if (jroot.length() > 0) {
                        String imgUrl = jroot.getJSONObject(0).getJSONObject("urls")
                                .getString("small");

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Glide fetches the image URL and sets it into mImageCal; this
                                // runs on the main thread as Glide.with on an activity requires.
                                Glide.with(ActivityCalendar.this)
                                        .load(imgUrl)
                                        .into(mImageCal);
                            }
                        });

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });
    }



    /**
     * Runs on the worker thread. It builds a fixed list of holiday rows for one year and inserts
     * it only when that year has none. A second year's list is considered only late in the current
     * year. Each row carries a day, a Calendar month constant, a year and an event text that
     * initCalendar lists under the grid.
     */
    private void populateHariLibur(AppDatabase db){
        HariLiburDao hariLiburDao = db.hariLiburDao();

        // 1 Jan 2022
        HariLibur liburTahunBaru = new HariLibur();
        liburTahunBaru.dayOfMonth = 1;
        liburTahunBaru.uid = 1;
        liburTahunBaru.month = Calendar.JANUARY;
        liburTahunBaru.year = 2022;
        liburTahunBaru.event = "Tahun Baru Masehi";

        // 1 Feb 2022
        HariLibur liburGongXiFatCai = new HariLibur();
        liburGongXiFatCai.dayOfMonth = 1;
        liburGongXiFatCai.month = Calendar.FEBRUARY;
        liburGongXiFatCai.year = 2022;
        liburGongXiFatCai.event = "Tahun Baru Imlek";


        // 28 Feb 2022
        HariLibur liburIsraMiraj = new HariLibur();
        liburIsraMiraj.dayOfMonth = 28;
        liburIsraMiraj.month = Calendar.FEBRUARY;
        liburIsraMiraj.year = 2022;
        liburIsraMiraj.event = "Isra' Mi'raj Nabi Muhammad";


        // 3 Mar 2022
        HariLibur liburNyepi = new HariLibur();
        liburNyepi.dayOfMonth = 3;
        liburNyepi.month = Calendar.MARCH;
        liburNyepi.year = 2022;
        liburNyepi.event = "Hari Raya Nyepi";


        // 15 Apr 2022
        HariLibur liburPaskah = new HariLibur();
        liburPaskah.dayOfMonth = 15;
        liburPaskah.month = Calendar.APRIL;
        liburPaskah.year = 2022;
        liburPaskah.event = "Wafat Isa Al Masih";

        // 1 May 2022
        HariLibur liburBuruh = new HariLibur();
        liburBuruh.dayOfMonth = 1;
        liburBuruh.month = Calendar.MAY;
        liburBuruh.year = 2022;
        liburBuruh.event = "Hari Buruh";


        // 02 May 2022
        HariLibur liburEidFitr1 = new HariLibur();
        liburEidFitr1.dayOfMonth = 2;
        liburEidFitr1.month = Calendar.MAY;
        liburEidFitr1.year = 2022;
        liburEidFitr1.event = "Hari Raya Idul Fitri 1443 H";


        // 03 May 2022
        HariLibur liburEidFitr2 = new HariLibur();
        liburEidFitr2.dayOfMonth = 3;
        liburEidFitr2.month = Calendar.MAY;
        liburEidFitr2.year = 2022;
        liburEidFitr2.event = "Hari Raya Idul Fitri 1443 H";


        // 16 May 2022
        HariLibur liburWaisak = new HariLibur();
        liburWaisak.dayOfMonth = 16;
        liburWaisak.month = Calendar.MAY;
        liburWaisak.year = 2022;
        liburWaisak.event = "Hari Raya Waisak";


        // 26 May 2022
        HariLibur liburNaikIsa = new HariLibur();
        liburNaikIsa.dayOfMonth = 26;
        liburNaikIsa.month = Calendar.MAY;
        liburNaikIsa.year = 2022;
        liburNaikIsa.event = "Kenaikan Isa Al Masih";


        // 1 Jun 2022
        HariLibur liburPancasila = new HariLibur();
        liburPancasila.dayOfMonth = 1;
        liburPancasila.month = Calendar.JUNE;
        liburPancasila.year = 2022;
        liburPancasila.event = "Hari Lahir Pancasila";


        // 09 Jul 2022
        HariLibur liburIdulAdha = new HariLibur();
        liburIdulAdha.dayOfMonth = 9;
        liburIdulAdha.month = Calendar.JULY;
        liburIdulAdha.year = 2022;
        liburIdulAdha.event = "Idul Adha 1443 H";



        // 30 Jul 2022
        HariLibur liburNewHeg = new HariLibur();
        liburNewHeg.dayOfMonth = 30;
        liburNewHeg.month = Calendar.JULY;
        liburNewHeg.year = 2022;
        liburNewHeg.event = "Tahun Baru Islam 1444 H";


        // 17 Aug 2022
        HariLibur liburIndepDay = new HariLibur();
        liburIndepDay.dayOfMonth = 17;
        liburIndepDay.month = Calendar.AUGUST;
        liburIndepDay.year = 2022;
        liburIndepDay.event = "Hari Kemerdekaan RI";


        // 8 Okt 2022
        HariLibur liburMuhammadAdHoc = new HariLibur();
        liburMuhammadAdHoc.dayOfMonth = 8;
        liburMuhammadAdHoc.month = Calendar.OCTOBER;
        liburMuhammadAdHoc.year = 2022;
        liburMuhammadAdHoc.event = "Maulid Nabi Muhammad SAW";




        // 25 Dec 2022
        HariLibur liburChristmas = new HariLibur();
        liburChristmas.dayOfMonth = 25;
        liburChristmas.month = Calendar.DECEMBER;
        liburChristmas.year = 2022;
        liburChristmas.event = "Hari Natal";




        // The list is inserted in one insertAll call, so the order here is the order of insertion.
        List<HariLibur> liburList = new ArrayList<>();
        liburList.add(liburTahunBaru);
        liburList.add(liburGongXiFatCai);
        liburList.add(liburIsraMiraj);
        liburList.add(liburNyepi);
        liburList.add(liburPaskah);
        liburList.add(liburBuruh);
        liburList.add(liburEidFitr1);
        liburList.add(liburEidFitr2);
        liburList.add(liburWaisak);
        liburList.add(liburNaikIsa);
        liburList.add(liburPancasila);
        liburList.add(liburIdulAdha);
        liburList.add(liburNewHeg);
        liburList.add(liburIndepDay);
        liburList.add(liburMuhammadAdHoc);
        liburList.add(liburChristmas);



        // Read from the device clock only to take the current month for the check below.
        Calendar calendar = Calendar.getInstance();

        // Number of holiday rows already stored for this year; it decides whether the list below
        // is inserted.
        int count = hariLiburDao.getCount(2022);

        // The 2022 list is inserted only when 2022 has no holiday rows at all.
        // Opening the app again does not insert it twice.
        if (count <= 0){
            hariLiburDao.insertAll(liburList);
        }

        int month = calendar.get(Calendar.MONTH);

        // The following year's list is built only when the device's current month is October,
        // November or December; earlier in the year nothing more is inserted.
        if (month >= Calendar.OCTOBER){
            // insert data hari libur tahun 2023
            HariLibur liburTahunBaru2023 = new HariLibur();
            liburTahunBaru2023.dayOfMonth = 1;
            liburTahunBaru2023.month = Calendar.JANUARY;
            liburTahunBaru2023.year = 2023;
            liburTahunBaru2023.event = "Tahun Baru Masehi 2023";

            HariLibur liburTahunBaruImlek2023 = new HariLibur();
            liburTahunBaruImlek2023.dayOfMonth = 22;
            liburTahunBaruImlek2023.month = Calendar.JANUARY;
            liburTahunBaruImlek2023.year = 2023;
            liburTahunBaruImlek2023.event = "Tahun Baru Imlek";

            HariLibur liburIsraMiraj2023 = new HariLibur();
            liburIsraMiraj2023.dayOfMonth = 18;
            liburIsraMiraj2023.month = Calendar.FEBRUARY;
            liburIsraMiraj2023.year = 2023;
            liburIsraMiraj2023.event = "Isra' Mi'raj";

            HariLibur liburNyepi2023 = new HariLibur();
            liburNyepi2023.dayOfMonth = 22;
            liburNyepi2023.month = Calendar.MARCH;
            liburNyepi2023.year = 2023;
            liburNyepi2023.event = "Hari Raya Nyepi";

            HariLibur liburGoodFriday2023 = new HariLibur();
            liburGoodFriday2023.dayOfMonth = 7;
            liburGoodFriday2023.month = Calendar.APRIL;
            liburGoodFriday2023.year = 2023;
            liburGoodFriday2023.event = "Jum'at Agung";

            HariLibur liburEidFitr1_2023 = new HariLibur();
            liburEidFitr1_2023.dayOfMonth = 22;
            liburEidFitr1_2023.month = Calendar.APRIL;
            liburEidFitr1_2023.year = 2023;
            liburEidFitr1_2023.event = "Hari Raya Idul Fitri 1";

            HariLibur liburEidFitr2_2023 = new HariLibur();
            liburEidFitr2_2023.dayOfMonth = 23;
            liburEidFitr2_2023.month = Calendar.APRIL;
            liburEidFitr2_2023.year = 2023;
            liburEidFitr2_2023.event = "Hari Raya Idul Fitri 2";


            HariLibur liburBuruh2023 = new HariLibur();
            liburBuruh2023.dayOfMonth = 1;
            liburBuruh2023.month = Calendar.MAY;
            liburBuruh2023.year = 2023;
            liburBuruh2023.event = "Hari Buruh";


            HariLibur liburWaisak2023 = new HariLibur();
            liburWaisak2023.dayOfMonth = 6;
            liburWaisak2023.month = Calendar.MAY;
            liburWaisak2023.year = 2023;
            liburWaisak2023.event = "Hari Raya Waisak";


            HariLibur liburNaikIsa2023 = new HariLibur();
            liburNaikIsa2023.dayOfMonth = 18;
            liburNaikIsa2023.month = Calendar.MAY;
            liburNaikIsa2023.year = 2023;
            liburNaikIsa2023.event = "Kenaikan Isa Almasih";


            HariLibur liburPancasila2023 = new HariLibur();
            liburPancasila2023.dayOfMonth = 1;
            liburPancasila2023.month = Calendar.JUNE;
            liburPancasila2023.year = 2023;
            liburPancasila2023.event = "Hari Lahir Pancasila";


            HariLibur liburIdulAdha2023 = new HariLibur();
            liburIdulAdha2023.dayOfMonth = 29;
            liburIdulAdha2023.month = Calendar.JUNE;
            liburIdulAdha2023.year = 2023;
            liburIdulAdha2023.event = "Idul Adha";


            HariLibur liburNewHeg2023 = new HariLibur();
            liburNewHeg2023.dayOfMonth = 19;
            liburNewHeg2023.month = Calendar.JULY;
            liburNewHeg2023.year = 2023;
            liburNewHeg2023.event = "Tahun Baru Islam";


            HariLibur liburIndepDay2023 = new HariLibur();
            liburIndepDay2023.dayOfMonth = 17;
            liburIndepDay2023.month = Calendar.AUGUST;
            liburIndepDay2023.year = 2023;
            liburIndepDay2023.event = "Hari Kemerdekaan RI";


            HariLibur liburMuhammadAdHoc2023 = new HariLibur();
            liburMuhammadAdHoc2023.dayOfMonth = 27;
            liburMuhammadAdHoc2023.month = Calendar.SEPTEMBER;
            liburMuhammadAdHoc2023.year = 2023;
            liburMuhammadAdHoc2023.event = "Maulid Nabi Muhammad";



            HariLibur liburChristmas2023 = new HariLibur();
            liburChristmas2023.dayOfMonth = 25;
            liburChristmas2023.month = Calendar.DECEMBER;
            liburChristmas2023.year = 2023;
            liburChristmas2023.event = "Hari Natal";


            List<HariLibur> liburList2023 = new ArrayList<>();
            liburList2023.add(liburTahunBaru2023);
            liburList2023.add(liburTahunBaruImlek2023);
            liburList2023.add(liburIsraMiraj2023);
            liburList2023.add(liburNyepi2023);
            liburList2023.add(liburGoodFriday2023);
            liburList2023.add(liburEidFitr1_2023);
            liburList2023.add(liburEidFitr2_2023);
            liburList2023.add(liburBuruh2023);
            liburList2023.add(liburWaisak2023);
            liburList2023.add(liburNaikIsa2023);
            liburList2023.add(liburPancasila2023);
            liburList2023.add(liburIdulAdha2023);
            liburList2023.add(liburNewHeg2023);
            liburList2023.add(liburIndepDay2023);
            liburList2023.add(liburMuhammadAdHoc2023);
            liburList2023.add(liburChristmas2023);


            // Same guard as for the first list: insert only when the following year has no holiday
            // rows yet, so repeated launches do not duplicate them.
            int count2023 = hariLiburDao.getCount(2023);
            if (count2023 <= 0){
                hariLiburDao.insertAll(liburList2023);

            }
        }



    }


    /**
     * Maps each grid position "row,col" to its 1-based cell index, row * 7 + col + 1. For example
     * "2,3" maps to 18, and "5,6" maps to the last cell, 42. getElementDate turns that index into
     * a day number.
     */
    private void initElements(){
        mElements.put("0,0","1");
        mElements.put("0,1","2");
        mElements.put("0,2","3");
        mElements.put("0,3","4");
        mElements.put("0,4","5");
        mElements.put("0,5","6");
        mElements.put("0,6","7");

        mElements.put("1,0","8");
        mElements.put("1,1","9");
        mElements.put("1,2","10");
        mElements.put("1,3","11");
        mElements.put("1,4","12");
        mElements.put("1,5","13");
        mElements.put("1,6","14");

        mElements.put("2,0","15");
        mElements.put("2,1","16");
        mElements.put("2,2","17");
        mElements.put("2,3","18");
        mElements.put("2,4","19");
        mElements.put("2,5","20");
        mElements.put("2,6","21");

        mElements.put("3,0","22");
        mElements.put("3,1","23");
        mElements.put("3,2","24");
        mElements.put("3,3","25");
        mElements.put("3,4","26");
        mElements.put("3,5","27");
        mElements.put("3,6","28");

        mElements.put("4,0","29");
        mElements.put("4,1","30");
        mElements.put("4,2","31");
        mElements.put("4,3","32");
        mElements.put("4,4","33");
        mElements.put("4,5","34");
        mElements.put("4,6","35");

        mElements.put("5,0","36");
        mElements.put("5,1","37");
        mElements.put("5,2","38");
        mElements.put("5,3","39");
        mElements.put("5,4","40");
        mElements.put("5,5","41");
        mElements.put("5,6","42");

    }

    /**
     * Wires the two arrow buttons; each moves mCalendar by one month and reloads, and initLayout
     * must already have found the buttons.
     */
    private void initEvent(){
        mBtnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Month and year are read before any set, so the wrap to the next year is decided
                // from the month shown now.
                int month = mCalendar.get(Calendar.MONTH);
                int year = mCalendar.get(Calendar.YEAR);
                int nextMonth = 0;

                // December of year Y becomes January of Y + 1; any other month just adds one, for
                // example March (2) becomes April (3).
                if(month == Calendar.DECEMBER){
                    nextMonth = Calendar.JANUARY;
                    year += 1;

                }else{
                    nextMonth = month +1;
                }

                // avoid rolling over into the following month on days past its end
                mCalendar.set(Calendar.DAY_OF_MONTH, 1);
                mCalendar.set(Calendar.MONTH, nextMonth);
                mCalendar.set(Calendar.YEAR, year);
                // Queries the new month on the worker, then redraws the grid when the result is
                // posted back.
                populateDataCalendar();
            }
        });

        mBtnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read before mCalendar is changed, so the wrap below uses the month currently
                // shown.
                int month = mCalendar.get(Calendar.MONTH);
                int year = mCalendar.get(Calendar.YEAR);
                int prevMonth = 0;

                // January wraps to December of the previous year.
                if(month == Calendar.JANUARY){
                    prevMonth = Calendar.DECEMBER;
                    year -= 1;

                }else{
                    prevMonth = month -1;
                }

                // avoid rolling over into the following month on days past its end
                mCalendar.set(Calendar.DAY_OF_MONTH, 1);
                mCalendar.set(Calendar.MONTH, prevMonth);
                mCalendar.set(Calendar.YEAR, year);
                // Reload for the new month; the grid keeps the old month's cells until the query
                // result arrives.
                populateDataCalendar();
            }
        });
    }




    /**
     * Looks up the views the rest of the activity casts and uses, and sets up the pager.
     */
    private void initLayout(){
        mTableLayout = findViewById(R.id.tableLayout);
        mBtnRight = findViewById(R.id.buttonRight);
        mBtnLeft = findViewById(R.id.buttonLeft);
        mBtnMonthName = findViewById(R.id.buttonMonth);
        mImageCal = findViewById(R.id.imageCal);
        mTextEvent = findViewById(R.id.textView);
        mTextWeekday = findViewById(R.id.textView2);
        ((ViewPager2) findViewById(R.id.pager)).setAdapter(new CalendarPagerAdapter(this, mCalendar.get(Calendar.YEAR)));


    }



    /**
     * Rebuilds every date cell for the month in mCalendar from mLiburs and mNotes, sets the month
     * title and today's weekday line, and fills mTextEvent with one line per holiday found in the
     * shown month.
     */
    private void initCalendar(){
        int monthRaw = mCalendar.get(Calendar.MONTH);
        int currentYear = mCalendar.get(Calendar.YEAR);

        String month = DateUtils.getMonthName(monthRaw);

        // Title shows the month name from DateUtils followed by the year, for example a name and
        // then 2023 for that year.
        mBtnMonthName.setText(month + " " +String.valueOf(currentYear));
        // The weekday line uses a fresh current time, not mToday.
        Calendar today = Calendar.getInstance();
        mTextWeekday.setText(DateUtils.getHari(today.get(Calendar.DAY_OF_WEEK)) + ", "+ today.get(Calendar.DAY_OF_MONTH)
                + " " + DateUtils.getMonthName(today.get(Calendar.MONTH)) + " " + today.get(Calendar.YEAR));

        // Collects lines of the form "day : event" for holiday cells; the text is written to
        // mTextEvent after the loop.
        String event = "";
        // The first day of the shown month; getElementDate reads its DAY_OF_WEEK to know how many
        // leading cells belong to the previous month.
        GregorianCalendar cal = new GregorianCalendar(currentYear, monthRaw,1);

        // The previous month wraps from January to December, so mDaysOfMonth is always indexed
        // within 0..11.
        int prevMonth = monthRaw == Calendar.JANUARY ? Calendar.DECEMBER : monthRaw-1;
        int daysInMonth = mDaysOfMonth[monthRaw];
        int daysInPrevMonth = mDaysOfMonth[prevMonth];
        ElementDate elementDate = null;

        // In a leap year February grows to 29 days, and when March is shown the previous month
        // (February) grows to 29 so the leading grey cells count back from 29.
        if (cal.isLeapYear(cal.get(Calendar.YEAR))){
            if(monthRaw == Calendar.FEBRUARY){
                ++daysInMonth;
            }else if (monthRaw == Calendar.MARCH){
                ++daysInPrevMonth;
            }
        }

        // One listener is shared by all cells; it reads the cell's date from the ElementDate
        // stored in its tag, loads that day's notes on the worker, and opens the dialog on the
        // main thread.
        final View.OnClickListener onDateClicked = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ElementDate elementDate = (ElementDate) view.getTag();
                Handler handler = new Handler(Looper.getMainLooper());
                mExecutor.execute(()->{
                    // Matches notes by day, month and year; the full list is passed to the dialog,
                    // which edits only its first entry.
                    List<Catatan> catatanList = DatabaseClient.getInstance(getApplicationContext()).getAppDatabase().catatanDao().selectCatatan(elementDate.dayOfMonth,
                            elementDate.month,elementDate.year);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showCatatanDialog(elementDate,catatanList);
                        }
                    });
                });


            }
        };



        int col;
        // the first table row is the weekday header
        int dateRows = mTableLayout.getChildCount() - 1;
        for(int row =0; row < dateRows; ++row){
            // Table row row + 1 holds grid row row, so the grid row numbers match the keys in
            // mElements.
            TableRow tableRow = (TableRow) mTableLayout.getChildAt(row+1);
            int cols = tableRow.getChildCount();
            for( col =0; col<cols; ++col){
                // Built fresh for each cell from the current mLiburs and mNotes.
                elementDate = getElementDate(row,col,monthRaw,currentYear,cal,daysInMonth,daysInPrevMonth);
                RelativeLayout cell = (RelativeLayout) tableRow.getChildAt(col);

                // Each cell is expected to hold a TextView at child 0 and an ImageView at child 1;
                // another layout would make these casts throw.
                TextView textDayOfMonth = (TextView) cell.getChildAt(0);
                ImageView imageView = (ImageView) cell.getChildAt(1);
                // The cells are reused across months, so the icon is hidden first and shown again
                // only when this date has a note.
                imageView.setVisibility(View.GONE);
                cell.setTag(elementDate);
                textDayOfMonth.setText(elementDate.dayOfMonth + "");
                cell.setOnClickListener(onDateClicked);
                // Clears a text background left over from a previous drawing of this cell.
                textDayOfMonth.setBackgroundResource(0);
                // The branches run in priority order: today inside the shown month, then
                // isHistoryDay, then holidays (including Sundays), then days from neighbouring
                // months, then ordinary days. Only the first true branch styles the cell.
                if(elementDate.isToday && !elementDate.isNextMonthDay && !elementDate.isPrevMonthDay){
                    textDayOfMonth.setTextColor(ContextCompat.getColor(this, R.color.blue_40));
                    cell.setBackgroundResource(R.drawable.shape_green_rect);

                }else if(elementDate.isHistoryDay){
                    textDayOfMonth.setTextColor(ContextCompat.getColor(this,R.color.green));
                    textDayOfMonth.setBackgroundResource(R.drawable.selector_white);
                    cell.setBackgroundResource(0);

               }
                else if(elementDate.isHoliday){
                    cell.setBackgroundResource(0);
                    textDayOfMonth.setTextColor(ContextCompat.getColor(this, R.color.red));
                    if(!TextUtils.isEmpty(elementDate.event)){
                        // Only holiday cells that reach this branch add their event line; a Sunday
                        // without a stored holiday has an empty event and adds nothing.
                        event = event + elementDate.dayOfMonth+" : "+ elementDate.event + "\n";

                    }

                }
                else if(elementDate.isPrevMonthDay || elementDate.isNextMonthDay){
                    cell.setBackgroundResource(0);
                    textDayOfMonth.setTextColor(ContextCompat.getColor(this, R.color.grey_disabled));

                }
                else {
                    cell.setBackgroundResource(0);
                    textDayOfMonth.setTextColor(Color.parseColor("#444444"));
                }

                // A holiday that is also today was styled by the today branch above, so its text
                // is turned red here and its event line is added, which the else-if chain skipped.
                if (elementDate.isHoliday && elementDate.isToday){
                    textDayOfMonth.setTextColor(ContextCompat.getColor(this, R.color.red));
                    if(!TextUtils.isEmpty(elementDate.event)){
                        event = event + elementDate.dayOfMonth+" : "+ elementDate.event + "\n";

                    }
                }

                // for notes
                if (elementDate.catatan != null){
                    // jenis holds a drawable resource id chosen in the note dialog, so it can be
                    // set on the image directly.
                    imageView.setImageResource(elementDate.catatan.jenis);
                    imageView.setVisibility(View.VISIBLE);
                }
                // Only cells of the shown month are clickable; the grey leading and trailing cells
                // are disabled.
                if(!elementDate.isPrevMonthDay && !elementDate.isNextMonthDay){
                    cell.setEnabled(true);
                }else{
                    cell.setEnabled(false);
                }
            }
        }



        // An empty string clears the list when the shown month has no holiday with an event.
        mTextEvent.setText(event);

    }

    /**
     * Works out which date a grid cell shows and marks it as a previous-month, next-month or
     * shown-month day. The previous and next month numbers and the day count of each are needed
     * for the grey cells. It then flags today, holidays and an attached note from the loaded
     * lists.
     */
    private ElementDate getElementDate(int row,int col, int month, int year,GregorianCalendar cal,
                                      int daysInMonth, int daysInPrevMonth) {
        ElementDate elementDate = new ElementDate();
        elementDate.row = row;
        elementDate.col = col;
        // Every grid cell must have an entry in mElements, so initElements has to run before this.
        // Otherwise the lookup gives null and parseInt throws.
        int index = Integer.parseInt(mElements.get(row + "," + col));
        elementDate.scalarIndex = index;
        // Calendar.SUNDAY is 1, so startIndex runs from 0 when the month starts on Sunday to 6
        // when it starts on Saturday; it is the number of leading cells taken from the previous
        // month.
        int startIndex = cal.get(Calendar.DAY_OF_WEEK) - 1;

        // prevMonth and nextMonth wrap around the year ends so both stay within 0..11.
        if (month == Calendar.DECEMBER) {
            elementDate.nextMonth = Calendar.JANUARY;
            elementDate.prevMonth = month - 1;

        } else if (month == Calendar.JANUARY) {
            elementDate.prevMonth = Calendar.DECEMBER;
            elementDate.nextMonth = month + 1;

        } else {
            elementDate.prevMonth = month - 1;
            elementDate.nextMonth = month + 1;

        }
        // Leading cells in the first row belong to the previous month. With startIndex 3 and a
        // 31-day previous month, cell (0,0) with index 1 shows 31 - 3 + 1 = 29, and cell (0,2)
        // shows 31.
        if (col < startIndex && row == 0) {
            elementDate.isPrevMonthDay = true;
            elementDate.dayOfMonth = daysInPrevMonth - startIndex + index;
            // Leading cells of a January grid belong to December of the year before.
            if (month == Calendar.JANUARY) {
                elementDate.month = Calendar.DECEMBER;
                elementDate.year = year - 1;

            } else {
                elementDate.month = month - 1;
                elementDate.year = year;
            }


        } else if ((daysInMonth + startIndex) < index) {
            elementDate.isNextMonthDay = true;
            elementDate.dayOfMonth = index - (startIndex + daysInMonth);
            if (month == Calendar.DECEMBER) {
                elementDate.month = Calendar.JANUARY;
                elementDate.year = year + 1;

            } else {
                elementDate.month = month + 1;
                elementDate.year = year;
            }


        } else {
            // With startIndex 3, cell (0,3) has index 4 and shows day 1.
            elementDate.dayOfMonth = index - startIndex;
            elementDate.month = month;
            elementDate.year = year;

            // A Calendar set to this cell's date gives its weekday; every Sunday in the shown
            // month is marked as a holiday even without a stored row.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH,elementDate.dayOfMonth);
            if(calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY){
                elementDate.isHoliday = true;
            }
        }


        // Compares against mToday using the year parameter; initCalendar only gives the today
        // style when the cell is also inside the shown month.
        elementDate.isToday = (mToday.get(Calendar.DAY_OF_MONTH) == elementDate.dayOfMonth) &&
                (mToday.get(Calendar.MONTH) == elementDate.month) && mToday.get(Calendar.YEAR) == year;



        // Holidays are matched on day and month only; mLiburs holds what getAll returned for the
        // shown year and month, and cells from neighbouring months are never marked.
        for (HariLibur libur: mLiburs){
            if (elementDate.dayOfMonth == libur.dayOfMonth &&
                    elementDate.month == libur.month){
                if(!elementDate.isNextMonthDay && !elementDate.isPrevMonthDay){
                    elementDate.isHoliday = true;
                    elementDate.event = libur.event;

                }
            }
        }

        // If several notes share a date, the last one in mNotes is the one attached, and its icon
        // is what the grid shows.
        for (Catatan catatan: mNotes){
            if (elementDate.dayOfMonth == catatan.dayOfMonth &&
                    elementDate.month == catatan.month &&
                    !elementDate.isNextMonthDay &&
                    !elementDate.isPrevMonthDay){

                elementDate.catatan = catatan;
            }
        }

        return elementDate;


    }

    /**
     * Opens the note dialog for one date. The first existing note is edited; with none, a new
     * Catatan is prepared for that date with the plane icon as its default. The chosen icon's
     * drawable id is kept in the preview image's tag so Save can read it back. Save, the delete
     * button and the icon picker are wired here, and dismissing reloads the month.
     */
    private void showCatatanDialog(ElementDate elementDate,List<Catatan> catatanList){
        final Dialog myDialog = new Dialog(this);
        myDialog.setContentView(R.layout.layout_catatan_dialog);
        EditText editText;
        ImageView imageView;
        Catatan catatan;

        imageView = myDialog.findViewById(R.id.imageView2);
        editText = myDialog.findViewById(R.id.editTextCatatan);


        // Only the first note of the day is loaded into the dialog even when the query returned
        // more.
        if(catatanList.size() > 0){
            catatan = catatanList.get(0);
            imageView.setImageResource(catatanList.get(0).jenis);
            // The tag mirrors the shown drawable id; Save casts it back to Integer, so every
            // branch that changes the image must also set the tag.
            imageView.setTag(catatanList.get(0).jenis);
            editText.setText(catatanList.get(0).note);

        }else{
            imageView.setImageResource(R.drawable.ic_flight_takeoff);
            imageView.setTag(R.drawable.ic_flight_takeoff);
            // A new Catatan keeps uid 0, which Save uses to choose an insert rather than an
            // update.
            catatan = new Catatan();
            catatan.dayOfMonth = elementDate.dayOfMonth;
            catatan.month = elementDate.month;
            catatan.year = elementDate.year;
        }

        myDialog.setTitle("Catatan");
        // Every dismiss reloads the shown month, so a saved or deleted note appears or disappears
        // in the grid.
        myDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                populateDataCalendar();
            }
        });
        TableLayout table = myDialog.findViewById(R.id.tableLayout2);
        TextView txtDate = myDialog.findViewById(R.id.textDate);
        // Shows the date as day, month name and year.
        txtDate.setText(elementDate.dayOfMonth + " " + DateUtils.getMonthName(elementDate.month) + " " + String.valueOf(elementDate.year));
        Button buttonSave = myDialog.findViewById(R.id.button2);
        Button buttonCancel = myDialog.findViewById(R.id.button3);


        buttonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The note text and the icon id from the tag are copied into the Catatan just
                // before writing it.
                catatan.note = editText.getText().toString();
                catatan.jenis = (Integer) imageView.getTag();
                // uid 0 means the note has not been stored yet. Each path writes on the worker and
                // dismisses the dialog only after the write finishes.
                if (catatan.uid ==0){
                    insertCatatan(catatan,myDialog);

                }else{
                    updateCatatan(catatan,myDialog);
                }
            }
        });

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletes only a note that is already stored; for a new note this button does
                // nothing and the dialog stays open.
                if (catatan.uid !=0){
                    deleteCatatan(catatan,myDialog);
                }

            }
        });







        // Every child of each row in the picker table is cast to ImageView; a click swaps the
        // preview image and its tag to the drawable tied to that view id, and an id not listed
        // leaves the preview unchanged.
        int row = table.getChildCount();
        for (int i=0; i< row; i++){
            TableRow tableRow = (TableRow) table.getChildAt(i);
            int col = tableRow.getChildCount();
            for (int j =0; j<col; j++){
                ImageView imageDrawable = (ImageView) tableRow.getChildAt(j);
                imageDrawable.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int id = view.getId();
                        if (id == R.id.subway){
                            imageView.setImageResource(R.drawable.ic_directions_subway);
                            imageView.setTag(R.drawable.ic_directions_subway);
                        }else if (id == R.id.plane){
                            imageView.setImageResource(R.drawable.ic_flight_takeoff);
                            imageView.setTag(R.drawable.ic_flight_takeoff);
                        }else if (id == R.id.sport){
                            imageView.setImageResource(R.drawable.ic_sports_soccer);
                            imageView.setTag(R.drawable.ic_sports_soccer);
                        }else if (id == R.id.shopping){
                            imageView.setImageResource(R.drawable.ic_local_grocery_store);
                            imageView.setTag(R.drawable.ic_local_grocery_store);
                        }
                        else if (id == R.id.school){
                            imageView.setImageResource(R.drawable.ic_school);
                            imageView.setTag(R.drawable.ic_school);
                        }else if (id == R.id.car){
                            imageView.setImageResource(R.drawable.ic_time_to_leave);
                            imageView.setTag(R.drawable.ic_time_to_leave);
                        }
                    }
                });
            }
        }

        // Shown only after all listeners are set, so no click can reach an unwired button.
        myDialog.show();

    }

    /**
     * Inserts the new note on the worker thread, then dismisses the dialog on the main thread; the
     * dismiss listener's reload is queued after this write.
     */
    private void insertCatatan(Catatan catatan, Dialog dialog){
        Handler handler = new Handler(Looper.getMainLooper());
        mExecutor.execute(()->{
            AppDatabase db = DatabaseClient.getInstance(getApplicationContext()).getAppDatabase();
            db.catatanDao().insertCatatan(catatan);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                }
            });
        });


    }

    /**
     * Deletes the stored note on the worker and dismisses afterwards, so the following reload no
     * longer finds it.
     */
    private void deleteCatatan(Catatan catatan, Dialog dialog){
        Handler handler = new Handler(Looper.getMainLooper());
        mExecutor.execute(()->{
            AppDatabase db = DatabaseClient.getInstance(getApplicationContext()).getAppDatabase();
            db.catatanDao().deleteCatatan(catatan);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                }
            });
        });


    }

    /**
     * Writes the edited text and icon over the stored note, then dismisses on the main thread,
     * which triggers the reload.
     */
    private void updateCatatan(Catatan catatan, Dialog dialog){
        Handler handler = new Handler(Looper.getMainLooper());
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                AppDatabase db = DatabaseClient.getInstance(getApplicationContext()).getAppDatabase();
                db.catatanDao().updateCatatan(catatan);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                    }
                });
            }
        });


    }



}
