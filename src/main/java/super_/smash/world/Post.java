/*
 * Posts URL-encoded form fields to a URL over HttpURLConnection and parses the whole response body
 * as one JSON object. The connection is disconnected whether or not the request succeeds, and
 * network or JSON failures reach the caller as exceptions.
 */
package super_.smash.world;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Sends form fields to the game's server and reads its JSON answer.
 */
public class Post {

    public JSONObject getJSONFromUrl(String url, List<NameValuePair> params) throws IOException, JSONException {
        StringBuilder form = new StringBuilder();
        for (NameValuePair param : params) {
            // Puts the separator before every field except the first.
            if (form.length() > 0) form.append('&');
            // A name "a b" with the value "x&y" becomes a+b=x%26y.
            form.append(URLEncoder.encode(param.getName(), "UTF-8"));
            // A field without a value is sent by its name alone.
            if (param.getValue() != null) form.append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
        }
        // Opening the connection makes no network call yet; the request goes out when the output
        // stream is taken.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            // Required for the connection to accept a request body.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            // For an error status this throws IOException, so the caller never sees the error
            // body.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies the body in 4096-byte chunks until read reports the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
            in.close();
            // Decodes the body as UTF-8 whatever the response's charset; a body that is not a JSON
            // object throws JSONException.
            return new JSONObject(body.toString("UTF-8"));
        } finally {
            connection.disconnect();
        }
    }
}
