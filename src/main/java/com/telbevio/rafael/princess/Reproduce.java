/*
 * Plays one of twenty sounds over a matching background, with previous, play/pause, next and loop
 * controls plus an optional sleep timer that returns to the menu when it runs out. construye
 * paints the background and calls sonido, which releases the old MediaPlayer and starts a new one;
 * in non-loop mode the completion listener advances the track and calls construye again. The timer
 * is a CountDownTimer whose remaining milliseconds are saved in avance on each tick, so pausing,
 * stopping or changing track can cancel it and recreate it from that value. The ad counter
 * received from the menu is sent back unchanged.
 */
package com.telbevio.rafael.princess;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class Reproduce extends AppCompatActivity {

    /**
     * fondos and sonidos are indexed by cancion, which wraps within 0 to 19, so both need exactly
     * twenty entries in matching order.
     */
    private int[] fondos = {R.drawable.fondo_01,R.drawable.fondo_02,R.drawable.fondo_03,
            R.drawable.fondo_04,R.drawable.fondo_05,R.drawable.fondo_06,R.drawable.fondo_07,
            R.drawable.fondo_08,R.drawable.fondo_09,R.drawable.fondo_10,R.drawable.fondo_11,
            R.drawable.fondo_12,R.drawable.fondo_13,R.drawable.fondo_14,R.drawable.fondo_15,
            R.drawable.fondo_16,R.drawable.fondo_17,R.drawable.fondo_18,R.drawable.fondo_19,
            R.drawable.fondo_20};

    private int[] sonidos = {R.raw.sonido_01,R.raw.sonido_02,R.raw.sonido_03,
            R.raw.sonido_04,R.raw.sonido_05,R.raw.sonido_06,R.raw.sonido_07,
            R.raw.sonido_08,R.raw.sonido_09,R.raw.sonido_10,R.raw.sonido_11,
            R.raw.sonido_12,R.raw.sonido_13,R.raw.sonido_14,R.raw.sonido_15,
            R.raw.sonido_16,R.raw.sonido_17,R.raw.sonido_18,R.raw.sonido_19,
            R.raw.sonido_20};

    /**
     * Index 0 is the play image shown while paused, 1 the pause image shown while playing, 2 the
     * loop-on image and 3 the loop-off image.
     */
    private int[] fondos_controles = {R.drawable.play,R.drawable.pause,
            R.drawable.loop_01,R.drawable.loop_02};

    /**
     * Both arrays are parallel to tiempos: position i holds the off and on images for the i-th
     * timer button, the last being the no-limit option.
     */
    private int[] fondos_tiempos_off = {R.mipmap.minuto_30,R.mipmap.hora_1,
            R.mipmap.hora_2,R.mipmap.hora_4,R.mipmap.hora_8,R.mipmap.hora_infinito};
    private int[] fondos_tiempos_on = {R.mipmap.minuto_30_n,R.mipmap.hora_1_n,
            R.mipmap.hora_2_n,R.mipmap.hora_4_n,R.mipmap.hora_8_n,R.mipmap.hora_infinito_n};


    //id controles
    private int[] controles={R.id.tiempo,R.id.izquierda,R.id.reproduce,R.id.derecha,R.id.lazo};
    private int[] tiempos={R.id.mediahora,R.id.unahora,R.id.doshoras,
            R.id.cuatrohoras,R.id.ochohoras,R.id.indefinido};
    private int[] fondo={R.id.gifTextView_01};

    /**
     * reproduciendo is 1 while playing and 0 after a user pause, loop is 1 when the track repeats,
     * and muestra_tiempos is 1 while the timer choices are visible.
     */
    private int cancion,reproduciendo=1,loop=1,muestra_tiempos=0;
    /**
     * apagate is the chosen timer length in milliseconds, 0 meaning no timer; avance is the
     * remaining time at the last tick and is the start value whenever the countdown is recreated.
     */
    private long apagate=0,avance=0;
    private Intent intent;
    private AdView mAdView;
    private MediaPlayer mp0;
    private CountDownTimer cdt01;
    private int publicidad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //borde y barra
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_reproduce);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Bundle extras=getIntent().getExtras();
        if (extras != null) {
            // Without extras cancion keeps its default 0, so the first sound plays.
            cancion = extras.getInt("cancion");
            publicidad = extras.getInt("publicidad");
        }

        construye();

        for(int j=0;j< controles.length;j++){
            View  bt=findViewById(controles[j]);
            bt.setOnClickListener(new accion01());
        }

        for(int i=0;i< tiempos.length;i++){
            View  tb=findViewById(tiempos[i]);
            tb.setOnClickListener(new accion02());
            // The timer choices start hidden and unselected; the no-limit entry is then marked on
            // to match apagate being 0.
            tb.setBackgroundResource(fondos_tiempos_off[i]);
            tb.setVisibility(View.INVISIBLE);
        }
        findViewById(tiempos[5]).setBackgroundResource(fondos_tiempos_on[5]);
        View muestra_restante=findViewById(R.id.muestra_restante);
        muestra_restante.setVisibility(View.INVISIBLE);

        MobileAds.initialize(this,
                "ca-app-pub-0000000000000000~0000000000");
        banner();
    }


    //
    //se encarga de pintar una vez la pantalla
    //
    private void construye() {
        View  ty=findViewById(fondo[0]);
        ty.setBackgroundResource(fondos[this.cancion]);
        sonido(this.cancion);
        // The play button shows its pause image because sonido has just started playback.
        View btn_control=findViewById(controles[2]); //reproduccion
        btn_control.setBackgroundResource(fondos_controles[1]);
        // Si estaba en pausa, el sonido nuevo vuelve a reproducir y la cuenta sigue.
        if(reproduciendo==0){
            reproduciendo=1;
            if(apagate!=0){
                detienecontador(cdt01);
                // Starting from avance continues from the last tick: a timer with 10 minutes left
                // at the pause resumes at 10 minutes, not its full length.
                cdt01=cuenta(avance,1000,"retomado");
                cdt01.start();
            }
        }
    }


    private void sonido(int cancion_recuperando_sonido){

        // Releasing before creating keeps a single player alive at a time.
        detienesonido();
        mp0=MediaPlayer.create(Reproduce.this,sonidos[cancion_recuperando_sonido]);
        // The loop setting is applied to each new player, since a newly created MediaPlayer does
        // not repeat by default.
        if (loop==1){
            mp0.setLooping(true);
            View looping=findViewById(controles[4]);
            looping.setBackgroundResource(fondos_controles[2]);
        }else{
            View looping=findViewById(controles[4]);
            looping.setBackgroundResource(fondos_controles[3]);
        }
        mp0.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Only in non-loop mode does the track advance: index 19 wraps to 0 and construye
                // starts the next sound, cycling through all twenty.
                if (loop==0){
                    cancion=cancion+1;
                    if (cancion>19){
                        cancion=0;
                    }
                    construye();
                }
            }
        });
        mp0.start();
    }


    private void detienesonido(){
        if(mp0!=null){
            mp0.release();
        }
    }


    private CountDownTimer cuenta(final long ms,final long intervalo,final String mensaje){
        return new CountDownTimer(ms,intervalo) {
            @Override
            public void onTick(long l) {
                // l is the remaining milliseconds; the cast applies before dividing, e.g. 1799000
                // gives 1799 seconds, shown as 29:59.
                avance=l;
                int cont=(int)avance/1000;
                muestra_cuenta(cont);
            }

            @Override
            public void onFinish() {
                // Clearing apagate keeps later resumes from recreating a finished timer before
                // salir leaves the screen.
                apagate=0;
                View  lb_muestra=findViewById(R.id.muestra_restante);
                lb_muestra.setVisibility(View.INVISIBLE);
                salir();
            }
        };
    }


    private void detienecontador(CountDownTimer contador){
        if(contador!=null){
            contador.cancel();
        }
    }


    //Metodo destinado a dar salida al label que muestra la cuenta regresiva
    private void muestra_cuenta(int valor){
        TextView tv_restante=findViewById(R.id.muestra_restante);
        tv_restante.setVisibility(View.VISIBLE);
        String H_M_S="",H="",iMinutos="",iSegundos="";
        // Splits seconds into hours, minutes and seconds, e.g. 3725 gives 1, 2 and 5 and the text
        // 01:02:05; with zero hours the hour part is left off, so 125 shows as 02:05.
        int iVHoras=valor/3600;
        int iVMinutos=(valor/60)-(iVHoras*60);
        int iVSegundos=valor-(iVMinutos*60)-(iVHoras*3600);

        if(iVHoras!=0 && iVHoras<10){
            H="0"+String.valueOf(iVHoras)+":";
        }
        if(iVHoras>=10){
            H=H+"";
        }
        if(iVMinutos<10){
            iMinutos="0"+String.valueOf(iVMinutos)+":";
            iMinutos=H+iMinutos;
        }else{
            iMinutos=String.valueOf(iVMinutos)+":";
            iMinutos=H+iMinutos;
        }
        if(iVSegundos<10){
            iSegundos="0"+String.valueOf(iVSegundos);
            iSegundos=iMinutos+iSegundos;
        }else{
            iSegundos=String.valueOf(iVSegundos);
            iSegundos=iMinutos+iSegundos;
        }
        H_M_S=iSegundos;
        tv_restante.setText(H_M_S);
    }


    private void banner() {
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }


    //separo los eventos en distintas clases donde cada clase se especializa en un tipo.
    private class accion01 implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            for (int a = 0; a < controles.length; a++) {
                if (v.getId() == controles[a]) {
                    View btn = findViewById(controles[a]);
                    btn.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.onclic));
                    if(a==0){//timer
                        // Toggles all six timer buttons together between visible and invisible.
                        if(muestra_tiempos==0){
                            muestra_tiempos=1;
                            for(int x=0;x<tiempos.length;x++){
                                View  tb_muestra=findViewById(tiempos[x]);
                                tb_muestra.setVisibility(View.VISIBLE);
                            }
                        }else{
                            muestra_tiempos=0;
                            for(int x=0;x<tiempos.length;x++){
                                View  tb_muestra=findViewById(tiempos[x]);
                                tb_muestra.setVisibility(View.INVISIBLE);
                            }
                        }
                    }else if(a==1){//izquierda
                        // Previous track, wrapping 0 to 19. construye restarts playback and the
                        // countdown even if it was paused.
                        cancion=cancion-1;
                        if (cancion<0){
                            cancion=19;
                        }
                        construye();
                    }else if(a==2){//reproducion
                        // Pausing also cancels the countdown so sleep time stops while silent;
                        // resuming builds a new timer from avance only if one was set.
                        if(mp0.isPlaying()){
                            btn.setBackgroundResource(fondos_controles[0]);
                            reproduciendo=0;
                            mp0.pause();
                            detienecontador(cdt01);
                        }else{
                            btn.setBackgroundResource(fondos_controles[1]);
                            reproduciendo=1;
                            mp0.start();
                            if(apagate!=0){
                                detienecontador(cdt01);
                                cdt01=cuenta(avance,1000,"retomado");
                                cdt01.start();
                            }
                        }
                    }else if(a==3){//derecha
                        cancion=cancion+1;
                        if (cancion>19){
                            cancion=0;
                        }
                        construye();
                    }else if(a==4){
                        // The player's own looping flag is read and flipped, and loop is kept in
                        // step so the next player made by sonido inherits the choice.
                        if(mp0.isLooping()){
                            mp0.setLooping(false);
                            btn.setBackgroundResource(fondos_controles[3]);
                            loop=0;
                        }else{
                            mp0.setLooping(true);
                            btn.setBackgroundResource(fondos_controles[2]);
                            loop=1;
                        }
                    }
                    break;
                }
            }
        }
    }


    private class accion02 implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            // Every timer button is reset to its off image first, so only the one chosen below
            // ends up marked on.
            for(int y=0;y< tiempos.length;y++){
                View vtiempo=findViewById(tiempos[y]);
                vtiempo.setOnClickListener(new accion02());
                vtiempo.setBackgroundResource(fondos_tiempos_off[y]);
            }
            for (int z = 0; z < tiempos.length; z++) {
                if (v.getId() == tiempos[z]) {
                    View btn = findViewById(tiempos[z]);
                    btn.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.onclic));
                    // Any running timer is cancelled before a new one is made, so switching from
                    // one hour to two never leaves two countdowns running.
                    detienecontador(cdt01);
                    if(z==0){
                        // Lengths are in milliseconds: 1800000 is 30 minutes, and each following
                        // option doubles, up to 28800000 for 8 hours.
                        apagate=1800000;
                        cdt01 = cuenta(apagate, 1000,"mediahora");
                        cdt01.start();
                        btn.setBackgroundResource(fondos_tiempos_on[z]);
                    }else if(z==1){
                        apagate=3600000;
                        cdt01 = cuenta(apagate, 1000,"unahora");
                        cdt01.start();
                        btn.setBackgroundResource(fondos_tiempos_on[z]);
                    }else if(z==2){
                        apagate=7200000;
                        cdt01 = cuenta(apagate, 1000,"doshoras");
                        cdt01.start();
                        btn.setBackgroundResource(fondos_tiempos_on[z]);
                    }else if(z==3){
                        apagate=14400000;
                        cdt01 = cuenta(apagate, 1000,"cuatrohoras");
                        cdt01.start();
                        btn.setBackgroundResource(fondos_tiempos_on[z]);
                    }else if(z==4){
                        apagate=28800000;
                        cdt01 = cuenta(apagate, 1000,"ochohoras");
                        cdt01.start();
                        btn.setBackgroundResource(fondos_tiempos_on[z]);
                    }else{
                        // The last option turns the timer off: the cancel above already stopped
                        // it, apagate 0 keeps resumes from recreating it, and the remaining-time
                        // label is hidden.
                        apagate=0;
                        btn.setBackgroundResource(fondos_tiempos_on[5]);
                        View  lb_muestra=findViewById(R.id.muestra_restante);
                        lb_muestra.setVisibility(View.INVISIBLE);
                    }
                    break;
                }
            }
        }
    }




    //salida
    private void salir(){
        intent=new Intent(Reproduce.this,MainActivity.class);
        // Passing publicidad back lets the menu continue the interstitial count where it left off.
        intent.putExtra("publicidad",publicidad);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        salir();
    }




    @Override
    protected void onStop() {
        super.onStop();
        // Stopping pauses the sound and cancels the timer without touching reproduciendo, so
        // onRestart can tell a user pause (0) from playback interrupted by leaving the screen (1).
        if(mp0.isPlaying()){
            mp0.pause();
        }
        detienecontador(cdt01);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released only here, not in onStop, so onRestart can resume the same
        // instance.
        detienesonido();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Only a screen that was playing when it stopped resumes, restarting the countdown from
        // avance if a timer was set.
        if(reproduciendo!=0){
            if(reproduciendo==1){
                mp0.start();
                if(apagate!=0){

                    cdt01=cuenta(avance,1000,"retomado");
                    cdt01.start();
                }
            }
        }
    }
}
