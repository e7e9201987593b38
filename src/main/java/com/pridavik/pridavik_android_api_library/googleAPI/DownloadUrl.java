/*
 * Fetches the body of an HTTP URL as one string. readUrl opens the connection, reads the response
 * line by line, joins the lines, then logs and returns the text. A malformed URL or a failed read
 * is only printed, so the result is the empty string. Only the close and disconnect calls in the
 * finally block can still throw IOException to the caller.
 */
package com.pridavik.pridavik_android_api_library.googleAPI;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadUrl {
    public String readUrl(String myUrl) throws IOException {
        String data = "";
        InputStream inputStream = null;
        HttpURLConnection urlConnection = null;

        try {
            // Create URL from the given string
            URL url = new URL(myUrl);

            // Establish connection
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.connect();

            // Read data from url
            inputStream = urlConnection.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));

            StringBuffer stringBuffer = new StringBuffer();

            String line = "";
            // readLine drops line terminators, so a body with the two lines "a" and "b" comes back
            // as "ab".
            while ((line = br.readLine()) != null) {
                stringBuffer.append(line);

            }

            data = stringBuffer.toString();
            Log.d("downloadUrl",data);
            br.close();
        }
        catch (MalformedURLException malformedURLException) {
            malformedURLException.printStackTrace();
        }
        catch (IOException iOException) {
            iOException.printStackTrace();
        }
        finally {
            // Runs after success or failure, so the stream and the connection are released either
            // way.
            if (inputStream != null) {
                inputStream.close();
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        Log.d("data download", data);
        return data;
    }



}
