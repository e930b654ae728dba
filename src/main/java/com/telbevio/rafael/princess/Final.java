/*
 * Shows the closing screen with a custom font on its one text view and three button handlers. Each
 * handler ignores the view it is passed, looks up its own button through botones_final, plays the
 * shared click animation on it, and then shares a store link, opens the store listing, or finishes
 * the activity.
 */
package com.telbevio.rafael.princess;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class Final extends AppCompatActivity {

    private Typeface tf;
    /**
     * Order matters: index 0 is the rate button, 1 the share button and 2 the close button, and
     * each handler reads its fixed index.
     */
    private int[] botones_final={R.id.Califica,R.id.Comparte,R.id.Cierra};
    private int[] texto={R.id.textView};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_final);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //fuente
        tf = Typeface.createFromAsset(getAssets(), "fonts/Chonguito.otf");

        // texto holds a single id, so only this one view gets the custom typeface.
        TextView t01 = findViewById(texto[0]);
        t01.setTypeface(tf);
    }

    public void comparte(View v){
        //asignacion animacion
        v=findViewById(botones_final[1]);
        v.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.onclic));

        final String appPackageName = getPackageName();
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        String asunto = getString(R.string.app_name);
        String mensaje = getString(R.string.comparte);
        String titulo = getString(R.string.via);
        // The package name is appended after a space, so the shared text ends with the store
        // details URL whose id parameter is this app's package.
        mensaje=mensaje + " "+"https://play.google.com/store/apps/details?id="+appPackageName;
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, asunto);
        sendIntent.putExtra(Intent.EXTRA_TEXT, mensaje);
        // createChooser makes the system show the app picker, titled with the via string, instead
        // of reusing a default share target.
        startActivity(Intent.createChooser(sendIntent,titulo));
    }


    public void califica(View v){
        v=findViewById(botones_final[0]);
        v.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.onclic));
        String appPackageName = getPackageName();
        final String marketplace_string = "market://details?id=";
        final String http_string = "https://play.google.com/store/apps/details?id=";
        String marketplace = marketplace_string+appPackageName;
        String http = http_string+appPackageName;

        // The market: scheme only resolves when a store app can handle it; otherwise startActivity
        // throws ActivityNotFoundException and the catch opens the same listing as an https page.
        try {
            Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(marketplace));
            this.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(http));
            this.startActivity(intent);
        }

    }

    public void salir(View v){
        v=findViewById(botones_final[2]);
        v.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.onclic));
        finish();
    }
}
