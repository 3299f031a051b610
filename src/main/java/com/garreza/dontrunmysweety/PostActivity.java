/*
 * Shows one chapter as HTML and lets the reader step to the previous or next chapter by Order.
 * onCreate displays the chapter passed in the extras and sets _pre and _next to its Order minus
 * and plus one. It then finds the book named by the BookID extra and keeps that book's chapter
 * array, ID, name and description in static fields. preClick and nextClick look up a chapter by
 * Order in that array, show it and move _pre and _next, so they depend on onCreate having filled
 * the array. Each chapter shown is written to novel_cache.txt as ID@@@Name.
 */
package com.garreza.dontrunmysweety;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PostActivity extends AppCompatActivity {
    //get json
    static JSONArray _jArray = new JSONArray();
    static JSONArray json_Array = new JSONArray();
    static JSONArray json_lstChapter_Array = new JSONArray();
    /**
     * Orders of the chapters before and after the one shown. They can point past either end;
     * getContentNew then finds no match and leaves the screen as it is.
     */
    static Integer _pre = 0,_next = 0;
    private InterstitialAd mInterstitialAd;
    private AdView mAdView;
    static String _id = "";
    static String _bookName = "", _bookDescription = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post);
        try {
            MobileAds.initialize(this, getResources().getString(R.string.app_admob_id));
            this.mAdView = findViewById(R.id.adbannerView);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            this.mAdView.loadAd(adRequest);
            // The interstitial is loaded up front and reloaded after each close, so a fresh one
            // can be ready for the next chapter change.
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getString(R.string.Interstitial_admob_id));
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                }
            });
        } catch (Exception e) {
        }
        try {
            List<HashMap<String, String>> aList = new ArrayList<HashMap<String, String>>();
            String ID = getIntent().getStringExtra("ID");
            String Name = getIntent().getStringExtra("Name");
            String Description = getIntent().getStringExtra("Description");
            String Order = getIntent().getStringExtra("Order");
            // Order must parse as an integer: "5" gives _pre 4 and _next 6. A missing or
            // non-numeric Order throws here, which skips both the chapter display and the book
            // lookup.
            _pre = Integer.parseInt(Order) - 1;
            _next = Integer.parseInt(Order) + 1;
            // The chapter is shown from the extras before the JSON is read, so it still appears if
            // the book lookup below fails.
            getContent(ID, Name, Description, Order);
            String json = Utils.ReadJsonFile(getApplicationContext());
            JSONObject json_obj = new JSONObject(json);
            json_Array = json_obj.getJSONArray("lstBook");
            Bundle extras = getIntent().getExtras();
            for (Integer i = 0; i < json_Array.length(); i++) {
                JSONObject holder = json_Array.getJSONObject(i);
                String key = holder.getString("ID");
                // The first book whose "ID" equals the BookID extra supplies the chapter array
                // used by preClick and nextClick.
                if (extras.getString("BookID").equals(key)) {
                    _id = key;
                    _bookName = holder.getString("Name");
                    _bookDescription = holder.getString("Description");
                    json_lstChapter_Array = holder.getJSONArray("LstChapter");
                    break;
                }
            }
        }catch (Exception e){}
    }
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Starts a new BookActivity rather than finishing this one.
                Intent myIntent = new Intent(PostActivity.this,BookActivity.class);
                // The book's ID, name and description are passed back, as MainActivity sends them.
                myIntent.putExtra("ID", _id);
                myIntent.putExtra("Name", _bookName);
                myIntent.putExtra("Description", _bookDescription);
                startActivity(myIntent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void preClick(View v) {
        getContentNew(_pre);
    }

    public void nextClick(View v) {
        getContentNew(_next);
    }

    /**
     * Shows a loaded interstitial first, then scans the chapters for one whose "Order" equals the
     * requested value; both sides are Integer, so equals compares their values. On a match it
     * renders the chapter, moves _pre and _next around it and rewrites the cache. With no match,
     * such as _next past the last chapter, nothing changes.
     */
    public void getContentNew(Integer Order) {
        try {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
        } catch (Exception ex) {
        }
        TextView contentView = findViewById(R.id.chapterView);
        JSONObject object;
        String ID, content, Name;
        Integer order;
        try {
            for (Integer i = 0; i < json_lstChapter_Array.length(); i++) {
                object = json_lstChapter_Array.getJSONObject(i);
                order = object.getInt("Order");
                if (order.equals(Order)) {
                    ID = object.getString("ID");
                    content = object.getString("Description");
                    Name = object.getString("Name");
                    _pre = order - 1;
                    _next = order + 1;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        contentView.setText(Html.fromHtml("<h1>"+Name+"</h1><br/>"+content, Html.FROM_HTML_MODE_COMPACT));
                    } else {
                        contentView.setText(Html.fromHtml("<h1>"+Name+"</h1><br/>"+content));
                    }
                    try {
                        // Overwrites the cache with this chapter in the same ID@@@Name form that
                        // getContent writes.
                        FileOutputStream fout = new FileOutputStream(new File(getFilesDir(), "novel_cache.txt"));
                        String s = ID+"@@@"+Name;
                        fout.write(s.getBytes());
                        fout.close();
                    } catch (Exception ex) {
                    }
                    break;
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Renders name as a heading above description, which holds the chapter body; getContentNew
     * builds the same text from a chapter's "Name" and "Description" fields.
     */
    public void getContent(String id,String name, String description, String order) {
        TextView contentView = findViewById(R.id.chapterView);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            contentView.setText(Html.fromHtml("<h1>"+name+"</h1><br/>"+description, Html.FROM_HTML_MODE_COMPACT));
        } else {
            contentView.setText(Html.fromHtml( "<h1>"+name+"</h1><br/>"+description));
        }
        try {
            // Records the chapter opened from the extras as "ID@@@Name" for BookActivity to read.
            // The file is overwritten each time.
            FileOutputStream fout = new FileOutputStream(new File(getFilesDir(), "novel_cache.txt"));
            String s = id+"@@@"+name;
            fout.write(s.getBytes());
            fout.close();
        } catch (Exception ex) {
        }
    }

}
