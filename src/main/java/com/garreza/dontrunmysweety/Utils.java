/*
 * Reads the whole bundled novel.json asset into one string by copying it through a 4096-byte
 * buffer until read() returns -1, then decoding the collected bytes as UTF-8.
 */
package com.garreza.dontrunmysweety;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Utils {

    /**
     * Returns the text of the bundled book data, assets/novel.json:
     * {"lstBook": [{"ID", "Name", "Description", "LstChapter": [{"ID", "Name", "Description", "Order"}]}]}
     */
    public static String ReadJsonFile(Context context) throws IOException {
        InputStream in = context.getAssets().open("novel.json");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1)
            out.write(buffer, 0, n);
        in.close();
        // Decoding happens once at the end, so a multi-byte character split across two reads still
        // comes out whole.
        return out.toString("UTF-8");
    }
}
