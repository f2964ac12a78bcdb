/*
 * Sends a JSON body by POST over HttpURLConnection, encoded as UTF-8, with the token in a Bearer
 * Authorization header. The reply goes through readBody, which JsonParserGet also uses for its
 * GETs, so both classes return the same three kinds of result.
 */
package com.galrifen.actuel.amax.amaxtrgovackiputnik.json;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * POSTs a JSON body with the login's token. Returns the body of a 2xx answer, each line ended
 * with "\n", "" for any other status, and null when the request fails.
 */
public class JsonParser2 {

    public String getJSONFromUrl(String url, String json, String token) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            conn.setRequestProperty("Authorization", "Bearer " + token);
            // try-with-resources closes the body stream before readBody asks for the status.
            try (OutputStream os = conn.getOutputStream()) {
                os.write(json.getBytes(StandardCharsets.UTF_8));
            }
            return readBody(conn);
        } catch (IOException e) {
            // This also catches IOExceptions thrown inside readBody, so a failure while reading a
            // 2xx body gives null rather than a partial body.
            return null;
        }
    }

    static String readBody(HttpURLConnection conn) throws IOException {
        int status = conn.getResponseCode();
        // A 204 passes this check and gives "" from its empty body, while a 301 or a 404 gives ""
        // without anything being read.
        if (status < 200 || status > 299) {
            conn.disconnect();
            return "";
        }
        StringBuilder sb = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops the line endings, so a body with "\r\n" comes back with "\n"
                // only, and any non-empty result ends with "\n".
                sb.append(line).append("\n");
            }
        }
        return sb.toString();
    }
}
