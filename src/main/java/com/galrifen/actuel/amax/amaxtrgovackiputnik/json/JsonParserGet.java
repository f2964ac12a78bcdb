package com.galrifen.actuel.amax.amaxtrgovackiputnik.json;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GETs with the login's token; the answer is read as JsonParser2 reads it.
 */
public class JsonParserGet {

    public String getJSONFromUrl(String url, String method, String token) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestProperty("Authorization", "Bearer " + token);
            return JsonParser2.readBody(conn);
        } catch (IOException e) {
            return null;
        }
    }
}
