/*
 * Presents twenty song buttons with a banner ad and an interstitial, and opens the player for the
 * chosen song. A click stores the button's index in cancion and goes through publicidad_int, which
 * either shows the interstitial, whose close listener then opens the player, or opens the player
 * directly. The publicidad counter arrives in the launching intent, is sent on to Reproduce and
 * handed back when it returns, so the ad count survives the round trip.
 */
package com.telbevio.rafael.princess;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class MainActivity extends AppCompatActivity {

    /**
     * Position in this array is the song index sent to Reproduce, so it must stay aligned with the
     * twenty entries of fondos and sonidos there.
     */
    private int[] botones = {R.id.imageView01,R.id.imageView02,R.id.imageView03,
            R.id.imageView04,R.id.imageView05,R.id.imageView06,R.id.imageView07,
            R.id.imageView08,R.id.imageView09,R.id.imageView10,R.id.imageView11,
            R.id.imageView12,R.id.imageView13,R.id.imageView14,R.id.imageView15,
            R.id.imageView16,R.id.imageView17,R.id.imageView18,R.id.imageView19,
            R.id.imageView20};
    private Intent intent;
    private int cancion,publicidad;
    InterstitialAd mInterstitialAd;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //quitamos action bar y bordes
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        //activamos orientacion vertical
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //asignamos boton
        for(int x = 0; x < botones.length; x++){
            View  temp=findViewById(botones[x]);
            temp.setOnClickListener(new accion01());
        }

        cancion=0;

        // On a plain launch there are no extras; when coming back from Reproduce they carry the
        // counter.
        Bundle extras=getIntent().getExtras();
        if (extras != null) {
            publicidad = extras.getInt("publicidad");
        }else{
            publicidad=0;
        }

        MobileAds.initialize(this,
                "ca-app-pub-0000000000000000~0000000000");

        // The interstitial is requested once per creation; siguiente_nivel finishes this activity,
        // so each return from the player builds a new menu and loads a fresh ad.
        banner();
        anuncio_int();
    }




    //metodos
    private void siguiente_nivel(){
        intent=new Intent(MainActivity.this,Reproduce.class);
        intent.putExtra("cancion",cancion);
        intent.putExtra("publicidad",publicidad);
        startActivity(intent);
        // finish drops the menu from the back stack, so Reproduce returns by starting a new
        // MainActivity rather than going back.
        finish();
    }


    private void salir(){
        intent=new Intent(MainActivity.this,Final.class);
        startActivity(intent);
        finish();
    }

    // el anuncio intersticial solo se muestra en la 1a, 4a y 7a seleccion
    private void publicidad_int() {
        // The counter only advances while an ad is loaded, so taps made before it is ready don't
        // count toward the 1st, 4th and 7th slots, and above 7 no interstitial shows. Example:
        // counter 3 from earlier, ad loaded, a tap makes it 4 and the ad shows.
        if (mInterstitialAd.isLoaded()) {
            publicidad = publicidad + 1;
            if (publicidad == 1) {
                mInterstitialAd.show();
            } else if (publicidad == 4) {
                mInterstitialAd.show();
            } else if (publicidad == 7) {
                mInterstitialAd.show();
            } else {
                siguiente_nivel();
            }
        } else {
            siguiente_nivel();
        }
    }

    private void anuncio_int(){
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // When the ad is shown, the player opens only after the user dismisses it.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                siguiente_nivel();
            }
        });
        requestNewInterstitial();
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();
        mInterstitialAd.loadAd(adRequest);
    }


    private void banner() {
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }


    @Override
    public void onBackPressed() { //si estoy invocando a salir desde el menu entonces omito la publicidad.
        salir();
    }


    private class accion01 implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            for (int a = 0; a < botones.length; a++) {
                // Maps the clicked id back to its index; publicidad_int runs after the loop in
                // every case.
                if (v.getId() == botones[a]) {
                    View btn = findViewById(botones[a]);
                    btn.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.onclic));
                    cancion=a;
                    break;
                }
            }
            publicidad_int();
        }
    }
}
