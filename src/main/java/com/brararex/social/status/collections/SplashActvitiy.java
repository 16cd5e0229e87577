/*
 * Acts as the launcher screen. It asks UpdatePromoAsync for the promo data, passing itself as both
 * context and receiver. When onDataReceived fires, it starts MainActivity and finishes itself, so
 * back does not return here.
 */
package com.brararex.social.status.collections;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.brararex.social.status.collections.promo.UpdatePromoAsync;

import org.json.JSONObject;

/**
 * The launcher: reads the promo data, then opens MainActivity.
 */
public class SplashActvitiy extends AppCompatActivity implements UpdatePromoAsync.IDataReciver {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UpdatePromoAsync.checkUpdate(this, this);
    }

    @Override
    public void onLoadStart() {
    }

    @Override
    public void onDataReceived(JSONObject result) {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
