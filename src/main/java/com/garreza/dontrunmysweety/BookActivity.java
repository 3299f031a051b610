/*
 * Shows one book's chapter list, its title and description, and a button naming the last chapter
 * read. onCreate reads the shared JSON through Utils.ReadJsonFile and finds the book whose "ID"
 * equals the "ID" extra. It fills the list from that book's "LstChapter" array and stores the
 * array, the book ID and the first chapter in static fields. The row click handler, btnClick and
 * ReadingClick read those statics to start PostActivity with ID, BookID, Name, Description and
 * Order extras, so onCreate must have run first. The last-read chapter comes from novel_cache.txt
 * in the app's files directory.
 */
package com.garreza.dontrunmysweety;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookActivity extends AppCompatActivity {

    //get json
    static Context myContext;
    /**
     * Parsed "lstBook" array. Being static, it and the fields below are shared by every instance
     * of this class and keep their last values until onCreate assigns them again.
     */
    static JSONArray json_Array = new JSONArray();
    static JSONArray json_lstChapter_Array = new JSONArray();
    static JSONArray json_Chapter_Array = new JSONArray();
    /**
     * ID of the book matched in onCreate, sent to PostActivity as the BookID extra.
     */
    static String _id = "";
    /**
     * This field and Name, Description and Order hold the first chapter of the matched book;
     * btnClick sends them, and ReadingClick uses them as defaults.
     */
    static String ID = "";
    static String BookID = "";
    static String Name = "";
    static String Description = "";
    static String Order = "";
    /**
     * Chapter ID read from novel_cache.txt; ReadingClick compares it with each chapter's "ID".
     */
    static String ReadingID = "";
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book);
        String key="";

        try{
            // Any exception during ad setup is swallowed here, so the list and text below still
            // load.
            MobileAds.initialize(this, getResources().getString(R.string.app_admob_id));
            this.mAdView = findViewById(R.id.adbannerView);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            this.mAdView.loadAd(adRequest);
        }catch (Exception e){}
        // SimpleAdapter copies each map's "Name" value into the R.id.txtRow view of R.layout.row.
        final String[] from = new String[] {"Name"};
        final int[] to = new int[] { R.id.txtRow };
        List<HashMap<String, String>> aList = new ArrayList<HashMap<String, String>>();
        ListView lstChapter  = findViewById(R.id.lstChapter);
        lstChapter.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Keep the parent from intercepting the list's touch events.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        try{
            String json = Utils.ReadJsonFile(getApplicationContext());
            JSONObject json_obj = new JSONObject(json);
            json_Array = json_obj.getJSONArray("lstBook");
            // Linear scan of the books: the first whose "ID" equals the "ID" extra is used, then
            // the loop breaks. If none matches, aList stays empty and the static fields keep
            // whatever values they held before.
            for(Integer i = 0;i<json_Array.length();i++){
                JSONObject holder = json_Array.getJSONObject(i);
                key = holder.getString("ID");
                if(getIntent().getExtras().getString("ID").equals(key)){
                    _id = key;
                    json_lstChapter_Array = holder.getJSONArray("LstChapter");
                    for(Integer j = 0;j<json_lstChapter_Array.length();j++){
                        JSONObject jobj = json_lstChapter_Array.getJSONObject(j);
                        // The first chapter is kept in the static fields so btnClick can open it,
                        // and ReadingClick when this book lacks the last-read chapter.
                        if(j==0){
                            ID = jobj.getString("ID");
                            Name = jobj.getString("Name");
                            Description = jobj.getString("Description");
                            Order = jobj.getString("Order");
                        }
                        String name = jobj.getString("Name");
                        HashMap<String, String> map = new HashMap<String, String>();
                        // Html.fromHtml strips markup from the chapter name, and concatenating
                        // with "" turns the Spanned result into a plain String for the adapter.
                        map.put("Name", "" +  Html.fromHtml(name + ""));
                        aList.add(map);
                    }
                    break;
                }
            }
            // Rows are added one per chapter in array order, so a row's position is also its index
            // in json_lstChapter_Array; the click handler below depends on this.
            SimpleAdapter adapter = new SimpleAdapter(this, aList, R.layout.row, from, to);
            lstChapter.setAdapter(adapter);
            // Gives the list its full content height, so every row is laid out at once instead of
            // scrolling inside the list.
            setListViewHeightBasedOnChildren(lstChapter);
            lstChapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        // These locals shadow the static fields, so tapping a row leaves the
                        // stored first-chapter values unchanged.
                        JSONObject jobj = json_lstChapter_Array.getJSONObject(position);
                        String ID = jobj.getString("ID");
                        String Name = jobj.getString("Name");
                        String Description = jobj.getString("Description");
                        String Order = jobj.getString("Order");

                        Intent myIntent = new Intent(BookActivity.this, PostActivity.class);
                        myIntent.putExtra("ID", ID);
                        myIntent.putExtra("BookID", _id);
                        myIntent.putExtra("Name", Name);
                        myIntent.putExtra("Description", Description);
                        myIntent.putExtra("Order", Order);
                        BookActivity.this.startActivity(myIntent);
                    } catch (Exception ex) {
                    }

                }
            });
        }catch(Exception ex){
        }


        try {
            // Title and description come from the intent extras, not from the JSON. On API 24 (N)
            // and later the two-argument fromHtml with FROM_HTML_MODE_COMPACT is used; older
            // versions only offer the one-argument form.
            Bundle extras = getIntent().getExtras();
            TextView txTitle = findViewById(R.id.titleBook);
            txTitle.setText(extras.getString("Name"));
            TextView txDescription = findViewById(R.id.destBook);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                txDescription.setText(Html.fromHtml(extras.getString("Description"), Html.FROM_HTML_MODE_COMPACT));
            } else {
                txDescription.setText(Html.fromHtml(extras.getString("Description")));
            }
        } catch (Exception ex) {
        }

            TextView btReading = findViewById(R.id.btnReading);
            try {
                String sr = "";
                // PostActivity writes this file as "ID@@@Name" for the last chapter it showed.
                File filePath = new File(getFilesDir(), "novel_cache.txt");
                // The file is read one char at a time as UTF-8 and appended to sr. A missing file
                // throws, and the catch sets the button text to "Updating".
                InputStreamReader fIn = new InputStreamReader(new FileInputStream(filePath), "UTF-8");
                int ch;
                while ((ch = fIn.read()) != -1)
                    sr = sr + Character.toString((char) ch);
                fIn.close();
                if (sr != null && !sr.isEmpty()) {
                    // Example: "c12@@@Chapter 3" gives ReadingID "c12" and the button text
                    // "Chapter 3". Text without the separator makes index 1 out of range, which
                    // also ends in the catch.
                    ReadingID = sr.split("@@@")[0];
                    String Name = sr.split("@@@")[1];
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        btReading.setText(Html.fromHtml("<h1 style='color:#1a0dab'>" + Name + "</h1>", Html.FROM_HTML_MODE_COMPACT));
                    } else {
                        btReading.setText(Html.fromHtml("<h1 style='color:#1a0dab'>" + Name + "</h1>"));
                    }
                } else {
                    btReading.setText("Updating");
                }
            } catch (Exception ex) {
                btReading.setText("Updating");
            }


    }
    /**
     * Opens the book's first chapter using the static values set in onCreate.
     */
    public void btnClick(View v){
        Intent myIntent = new Intent(BookActivity.this, PostActivity.class);
        myIntent.putExtra("ID",ID);
        myIntent.putExtra("BookID",_id);
        myIntent.putExtra("Name",Name);
        myIntent.putExtra("Description",Description);
        myIntent.putExtra("Order",Order);
        startActivity(myIntent);
    }
    /**
     * Measures each row at the list's width with an unspecified height, then sets the list height
     * to the sum of the rows plus one divider between each pair of rows. Example: 3 rows of 50 px
     * with 2 px dividers give 150 + 2 × 2 = 154. Returns early when the list has no adapter.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        int totalHeight = 0;
        View view = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // The previous row view is passed back as convertView, so the adapter can reuse it
            // between measurements.
            view = listAdapter.getView(i, view, listView);
            if (i == 0) {
                view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * Starts from the first chapter's extras, then overwrites ID, Name, Description and Order with
     * those of the chapter whose ID equals ReadingID. If several chapters match, the last one
     * wins. If none match, or the cache was empty, the first chapter opens.
     */
    public void ReadingClick(View v){
        Intent myIntent = new Intent(BookActivity.this, PostActivity.class);
        myIntent.putExtra("ID",ID);
        myIntent.putExtra("BookID",_id);
        myIntent.putExtra("Name",Name);
        myIntent.putExtra("Description",Description);
        myIntent.putExtra("Order",Order);
        try {
            // The button names the last-read chapter, so that chapter opens when this book has it.
            for (Integer j = 0; j < json_lstChapter_Array.length(); j++) {
                JSONObject jobj = json_lstChapter_Array.getJSONObject(j);
                if (jobj.getString("ID").equals(ReadingID)) {
                    myIntent.putExtra("ID", ReadingID);
                    myIntent.putExtra("Name", jobj.getString("Name"));
                    myIntent.putExtra("Description", jobj.getString("Description"));
                    myIntent.putExtra("Order", jobj.getString("Order"));
                }
            }
        } catch (Exception ex) {
        }
        startActivity(myIntent);
    }
}
