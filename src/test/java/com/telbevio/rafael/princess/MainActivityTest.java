/*
 * Drives the song selector from the launcher intent. A tapped song opens the player with its
 * zero-based position and an ad count, and that count travels back and forth between the selector
 * and the player. The banner label appears on both screens, and back leads to the final screen.
 * Media info is set before each test so that the player's sounds can be prepared without decoding
 * audio.
 */
package com.telbevio.rafael.princess;

import static com.telbevio.rafael.princess.ArranqueTest.abreApp;
import static com.telbevio.rafael.princess.ArranqueTest.sigue;
import static com.telbevio.rafael.princess.ArranqueTest.vista;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Selector de canciones: eleccion, cuenta de anuncios, banner y salida. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void audio() {
        // Every source reports 36,000,000 ms, which is ten hours, with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(fuente -> new ShadowMediaPlayer.MediaInfo(36000000, 0));
    }

    @Test
    public void elegirUnaCancionAbreElReproductorConSuPosicion() {
        MainActivity selector = abreApp();
        View cancion = vista(selector, "imageView05");
        cancion.performClick();

        assertNotNull(cancion.getAnimation());
        Intent lanzado = shadowOf(selector).getNextStartedActivity();
        assertEquals(Reproduce.class.getName(), lanzado.getComponent().getClassName());
        // imageView05 maps to extra 4, the view number minus one.
        assertEquals(4, lanzado.getIntExtra("cancion", -1));
        assertTrue(lanzado.hasExtra("publicidad"));
        assertTrue(selector.isFinishing());
    }

    @Test
    public void laCuentaDeAnunciosVaYVuelveEntreSelectorYReproductor() {
        Activity selector = abreApp();
        // Seven round trips are made. The player always carries the number of choices made so far,
        // and returning to the selector carries the same value, so the count grows on a choice but
        // not on a return.
        for (int eleccion = 1; eleccion <= 7; eleccion++) {
            vista(selector, "imageView01").performClick();
            Activity reproductor = sigue(selector).get();
            assertEquals(eleccion, reproductor.getIntent().getIntExtra("publicidad", -1));
            reproductor.onBackPressed();
            selector = sigue(reproductor).get();
            assertEquals(eleccion, selector.getIntent().getIntExtra("publicidad", -1));
        }
    }

    @Test
    public void elBannerSePideEnSelectorYReproductor() {
        MainActivity selector = abreApp();
        // AdView.loadAd sets this text, so the label shows that each screen requested its banner.
        assertEquals("Anuncio", ((TextView) vista(selector, "adView")).getText().toString());
        vista(selector, "imageView01").performClick();
        Activity reproductor = sigue(selector).get();
        assertEquals("Anuncio", ((TextView) vista(reproductor, "adView")).getText().toString());
    }

    @Test
    public void atrasEnElSelectorAbreLaPantallaFinal() {
        MainActivity selector = abreApp();
        selector.onBackPressed();

        assertEquals(Final.class.getName(), shadowOf(selector).getNextStartedActivity().getComponent().getClassName());
        assertTrue(selector.isFinishing());
    }
}
