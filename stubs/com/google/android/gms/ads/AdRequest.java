// Stand-in del SDK de anuncios de Google: una peticion de anuncio, sin datos.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        /**
         * This stub ignores the device id; the real builder records it as a test device.
         */
        public Builder addTestDevice(String dispositivo) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
