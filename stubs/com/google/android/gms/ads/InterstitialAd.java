// Stand-in del SDK de anuncios de Google: el intersticial se carga al pedirlo y al mostrarse se
// cierra en el acto, avisando a su AdListener.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private AdListener oyente;
    private boolean cargado;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String idBloque) {
    }

    public void setAdListener(AdListener oyente) {
        this.oyente = oyente;
    }

    public void loadAd(AdRequest peticion) {
        cargado = true;
    }

    /**
     * Here this stays true after show; a real interstitial reports not loaded once shown and has
     * to be loaded again.
     */
    public boolean isLoaded() {
        return cargado;
    }

    public void show() {
        if (oyente != null) {
            oyente.onAdClosed();
        }
    }
}
