// Stand-in del SDK de anuncios de Google (no se sirve en Maven Central): no hay servicio de anuncios.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String idAplicacion) {
    }
}
