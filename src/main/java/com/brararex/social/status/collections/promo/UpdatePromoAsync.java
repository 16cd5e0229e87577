/*
 * Reads the "promos" asset on a background thread, decrypts it and hands the parsed JSON to an
 * IDataReciver. checkUpdate keeps one shared task: a running task is left alone, a pending one is
 * cancelled and replaced, and a finished or absent one is replaced. The receiver gets onLoadStart
 * before the work starts and onDataReceived afterwards. It receives null if reading, decrypting or
 * parsing failed.
 */
package com.brararex.social.status.collections.promo;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class UpdatePromoAsync extends AsyncTask<Void, Void, Boolean> {
    /**
     * Static, so every caller of checkUpdate shares this one task.
     */
    private static UpdatePromoAsync _instance;
    static String seqKey = "nothingIsKey";
    private final Context context;
    private final IDataReciver dataReceiver;
    private JSONObject job = new JSONObject();
    private String fileName = "promos";

    public static void checkUpdate(Context context, IDataReciver dataReceiver) {
        boolean isRunning = false;

        if (_instance != null) {
            // A PENDING task was created but never executed, so it is cancelled and replaced. A
            // RUNNING task is left to finish, and no second task starts.
            if (_instance.getStatus() != Status.FINISHED) {
                if (_instance.getStatus() == Status.RUNNING)
                    isRunning = true;
                else
                    _instance.cancel(true);
            }
        }

        if (!isRunning) {
            _instance = new UpdatePromoAsync(context, dataReceiver);
            _instance.execute();
        }
    }

    public UpdatePromoAsync(Context context, IDataReciver dataReceiver) {
        this.context = context;
        this.dataReceiver = dataReceiver;
    }

    protected void onPreExecute() {
        super.onPreExecute();
        this.dataReceiver.onLoadStart();
    }

    protected Boolean doInBackground(Void[] params) {
        try {
            this.job = readFile();
            if (this.job != null) return true;
        } catch (Exception ex) {
            // ignore
        }

        return false;
    }

    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        dataReceiver.onDataReceived(job);
    }

    private JSONObject readFile() {
        try {
            InputStream inputStream = context.getAssets().open(fileName, AssetManager.ACCESS_UNKNOWN);
            BufferedReader r = new BufferedReader(new InputStreamReader(inputStream));

            StringBuilder total = new StringBuilder();
            String line;
            while ((line = r.readLine()) != null) {
                total.append(line).append('\n');
            }

            r.close();

            // The whole asset text, with its lines rejoined by '\n', is decoded by get and parsed
            // as one JSON object. Any exception makes readFile return null.
            return new JSONObject(get(total.toString()));
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        return null;
    }

    /**
     * Base64-decodes the input, then decrypts it with AES in ECB mode with PKCS5 padding. The key
     * is seqKey's bytes copied into a 16-byte array, so a shorter key is padded with zero bytes
     * and a longer one is cut at 16. The method returns null for null input or input under 4
     * characters, and an empty string when decoding or decryption throws.
     */
    public static String get(String strEncoded) {
        if (strEncoded == null || strEncoded.length() < 4) return null;

        String decoded;

        try {
            byte[] raw = seqKey.getBytes();
            byte[] keyBytes = new byte[16];
            int length = Math.min(raw.length, 16);
            System.arraycopy(raw, 0, keyBytes, 0, length);
            byte[] encrypted = Base64.decode(strEncoded, Base64.DEFAULT);
            SecretKeySpec skeySpec = new SecretKeySpec(keyBytes, "AES");

            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            byte[] decrypted = cipher.doFinal(encrypted);

            decoded = new String(decrypted);
        } catch (Exception e) {
            e.printStackTrace();
            decoded = "";
        }

        return decoded;
    }

    public interface IDataReciver {
        void onLoadStart();

        void onDataReceived(JSONObject result);
    }
}
