// Stand-in del SDK de anuncios de Google: el banner muestra un rotulo fijo en cuanto se pide.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AdView extends TextView {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest peticion) {
        setText("Anuncio");
    }
}
