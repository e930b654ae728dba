// Stand-in del SDK de anuncios de Google: avisos del anuncio intersticial.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
