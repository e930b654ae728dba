/*
 * Checks the final screen reached by pressing back in the selector: the title font, the share
 * chooser with the store link, the rating link with its web fallback, and closing. Each test
 * starts from a screen built by the @Before method, which launches the app, presses back and opens
 * the intent the selector started.
 */
package com.telbevio.rafael.princess;

import static com.telbevio.rafael.princess.ArranqueTest.abreApp;
import static com.telbevio.rafael.princess.ArranqueTest.sigue;
import static com.telbevio.rafael.princess.ArranqueTest.vista;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Pantalla final, a la que se llega con atras desde el selector. */
@RunWith(RobolectricTestRunner.class)
public class FinalTest {

    /**
     * The share text and the web fallback of the rating button must both end with this exact store
     * page address.
     */
    private static final String TIENDA = "https://play.google.com/store/apps/details?id=com.telbevio.rafael.princess";

    private Activity pantalla;

    @Before
    public void llegaALaPantallaFinal() {
        MainActivity selector = abreApp();
        selector.onBackPressed();
        // sigue fails when back started no activity, so every test in this class fails too if that
        // navigation breaks.
        pantalla = sigue(selector).get();
    }

    @Test
    public void elTituloUsaLaFuenteChonguito() {
        TextView titulo = (TextView) vista(pantalla, "textView");
        // The typeface shadow reports the asset path as the family name, so this checks which font
        // file was loaded.
        assertEquals("fonts/Chonguito.otf", shadowOf(titulo.getTypeface()).getFontDescription().getFamilyName());
    }

    @Test
    public void comparteEnviaElEnlaceDeLaTienda() {
        vista(pantalla, "Comparte").performClick();

        Intent selectorDeApps = shadowOf(pantalla).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, selectorDeApps.getAction());
        assertEquals(pantalla.getString(R.string.via), selectorDeApps.getStringExtra(Intent.EXTRA_TITLE).toString());
        Intent envio = selectorDeApps.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, envio.getAction());
        assertEquals("text/plain", envio.getType());
        assertEquals(pantalla.getString(R.string.app_name), envio.getStringExtra(Intent.EXTRA_SUBJECT));
        // The shared text is the comparte message, one space, then the store address.
        assertEquals(pantalla.getString(R.string.comparte) + " " + TIENDA, envio.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void calificaAbreElMercadoYSiNoHayLaTiendaWeb() {
        vista(pantalla, "Califica").performClick();
        // Checking of activities is still off here, so the market intent is recorded even though
        // nothing resolves it.
        assertEquals("market://details?id=com.telbevio.rafael.princess",
                shadowOf(pantalla).getNextStartedActivity().getDataString());

        // sin app para market: se abre la pagina web de la tienda
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Once checkActivities is on, only resolvable intents can start, and only the web intent
        // is registered, so the second click finds no app for market: and must start the web page
        // instead.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(TIENDA));
        shadowOf(pantalla.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        vista(pantalla, "Califica").performClick();
        assertEquals(TIENDA, shadowOf(pantalla).getNextStartedActivity().getDataString());
    }

    @Test
    public void salirCierraLaPantalla() {
        vista(pantalla, "Cierra").performClick();
        assertTrue(pantalla.isFinishing());
    }
}
