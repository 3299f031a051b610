/*
 * Lists every book in the JSON's "lstBook" array and opens BookActivity for the book that is
 * tapped. onCreate loads the banner ad, reads the JSON through Utils.ReadJsonFile and adds one row
 * per book showing its HTML-stripped name. It keeps the array in a static field so the click
 * handler can look up a book by row position. The book's ID, Name and Description go to
 * BookActivity as extras, and BookActivity matches that ID against the same JSON.
 */
package com.garreza.dontrunmysweety;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    //get json
    static Context myContext;
    static JSONArray json_Array = new JSONArray();
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Failures during ad setup are caught and ignored, so the book list still builds.
        try{
            MobileAds.initialize(this, getResources().getString(R.string.app_admob_id));
            this.mAdView = findViewById(R.id.adbannerView);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            this.mAdView.loadAd(adRequest);
        }catch (Exception e){}
        //declare
        final String[] from = new String[] {"Name"};
        final int[] to = new int[] { R.id.txtRow };
        List<HashMap<String, String>> aList = new ArrayList<HashMap<String, String>>();
        ListView lstMain = findViewById(R.id.lstMain);
        try {
            String json = Utils.ReadJsonFile(getApplicationContext());
            JSONObject json_obj = new JSONObject(json);
            json_Array = json_obj.getJSONArray("lstBook");
            // Rows follow array order, which lets the click handler use position directly as an
            // index into json_Array.
            for (Integer i = 0; i < json_Array.length(); i++) {
                JSONObject jobj = json_Array.getJSONObject(i);
                String name = jobj.getString("Name");
                // Logs each book name under the tag FOR_LOG.
                Log.d("FOR_LOG",name);
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("Name", "" + Html.fromHtml(name + ""));
                aList.add(map);
            }
            SimpleAdapter adapter = new SimpleAdapter(this, aList, R.layout.row, from, to);
            lstMain.setAdapter(adapter);
            lstMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        // Name and Description are sent raw, still holding any HTML; BookActivity
                        // shows Name as plain text and renders Description with Html.fromHtml.
                        JSONObject jobj = json_Array.getJSONObject(position);
                        String ID = jobj.getString("ID");
                        String Name = jobj.getString("Name");
                        String Description = jobj.getString("Description");

                        Intent myIntent = new Intent(MainActivity.this, BookActivity.class);
                        myIntent.putExtra("ID", ID);
                        myIntent.putExtra("Name", Name);
                        myIntent.putExtra("Description", Description);
                        MainActivity.this.startActivity(myIntent);
                    }catch (Exception ex){
                    }

                }
            });
        }catch (Exception ex){}
    }
}
