/*
 * Exercises the player screen, reached through the selector. It plays the chosen song in a loop
 * with that song's background and handles pause, previous and next with wrap-around, and loop
 * toggling. A sleep timer shows its countdown in muestra_restante and, when it runs out, returns
 * to the selector with the ad count. Time advances only when the main looper is idled, and the
 * sound is read from the private field mp0 by reflection. Controller lifecycle calls simulate
 * leaving the screen and coming back.
 */
package com.telbevio.rafael.princess;

import static com.telbevio.rafael.princess.ArranqueTest.abreApp;
import static com.telbevio.rafael.princess.ArranqueTest.sigue;
import static com.telbevio.rafael.princess.ArranqueTest.vista;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Reproductor: sonido, controles, repeticion y temporizador. */
@RunWith(RobolectricTestRunner.class)
public class ReproduceTest {

    /**
     * Kept so that tests can drive pause, stop, restart and destroy on the same player instance.
     */
    private ActivityController<Reproduce> controlador;
    private Reproduce reproductor;

    @Before
    public void audio() {
        // Robolectric no decodifica audio: cada sonido dura 10 h, mas que cualquier espera de estas pruebas
        ShadowMediaPlayer.setMediaInfoProvider(fuente -> new ShadowMediaPlayer.MediaInfo(36000000, 0));
    }

    @SuppressWarnings("unchecked")
    private void eligeCancion(int numero) {
        MainActivity selector = abreApp();
        // numero is one-based and zero-padded into the view id, so 3 becomes imageView03.
        vista(selector, String.format("imageView%02d", numero)).performClick();
        // The cast is unchecked because sigue returns a controller of any Activity type. It holds
        // because a song tap in the selector starts Reproduce.
        controlador = (ActivityController<Reproduce>) sigue(selector);
        reproductor = controlador.get();
    }

    private void pulsa(String nombre) {
        vista(reproductor, nombre).performClick();
    }

    private void espera(long segundos) {
        // idleFor runs every task falling due within the span, as if that much real time had
        // passed on the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(segundos));
    }

    private int fondoDe(String nombre) {
        // Gives the resource id the background drawable was created from, so tests can compare it
        // against R.drawable or R.mipmap constants.
        return shadowOf(vista(reproductor, nombre).getBackground()).getCreatedFromResId();
    }

    private String restante() {
        return ((TextView) vista(reproductor, "muestra_restante")).getText().toString();
    }

    private MediaPlayer sonido() throws Exception {
        // These tests depend on the field name mp0; renaming the field breaks every test that
        // calls sonido.
        Field campo = Reproduce.class.getDeclaredField("mp0");
        campo.setAccessible(true);
        return (MediaPlayer) campo.get(reproductor);
    }

    @Test
    public void suenaLaCancionElegidaConSuFondo() throws Exception {
        eligeCancion(3);
        assertEquals(R.drawable.fondo_03, fondoDe("gifTextView_01"));
        assertTrue(sonido().isPlaying());
        assertTrue(sonido().isLooping());
        assertEquals(R.drawable.pause, fondoDe("reproduce"));
        assertEquals(R.drawable.loop_01, fondoDe("lazo"));
        assertEquals(View.INVISIBLE, vista(reproductor, "muestra_restante").getVisibility());

        // sin extras suena la primera cancion
        reproductor = Robolectric.buildActivity(Reproduce.class).setup().get();
        // Built without the selector's intent, the player has no extras and falls back to
        // fondo_01.
        assertEquals(R.drawable.fondo_01, fondoDe("gifTextView_01"));
    }

    @Test
    public void pausaDetieneSonidoYCuentaYReanudaDondeQuedo() throws Exception {
        eligeCancion(1);
        pulsa("tiempo");
        pulsa("mediahora");
        espera(10);
        // Mediahora starts a thirty-minute count, so ten seconds later 30:00 minus 10 s reads
        // 29:50.
        assertEquals("29:50", restante());

        pulsa("reproduce");
        assertFalse(sonido().isPlaying());
        assertEquals(R.drawable.play, fondoDe("reproduce"));
        espera(60);
        // Sixty seconds in pause leave the text at 29:50, which shows that the countdown stops
        // together with the sound.
        assertEquals("29:50", restante());

        pulsa("reproduce");
        assertTrue(sonido().isPlaying());
        assertEquals(R.drawable.pause, fondoDe("reproduce"));
        espera(10);
        // Only the prefix is checked, which accepts any reading from 29:40 to 29:49.
        assertTrue(restante().startsWith("29:4"));

        // elegir tiempo en pausa y reanudar deja una sola cuenta, que la pausa detiene
        pulsa("reproduce");
        pulsa("unahora");
        espera(1);
        pulsa("reproduce");
        pulsa("reproduce");
        // Unahora is chosen during the pause, then playback resumes and pauses again. Two hours
        // passing with nothing started proves that no second countdown was left running outside
        // the pause.
        espera(2 * 3600);
        assertNull(shadowOf(reproductor).getNextStartedActivity());
    }

    @Test
    public void anteriorYSiguienteDanLaVueltaEntrePrimeraYUltima() throws Exception {
        eligeCancion(1);
        pulsa("izquierda");
        // Previous from the first song wraps round to the twentieth, and next from there wraps
        // back to the first.
        assertEquals(R.drawable.fondo_20, fondoDe("gifTextView_01"));
        assertTrue(sonido().isPlaying());
        pulsa("derecha");
        assertEquals(R.drawable.fondo_01, fondoDe("gifTextView_01"));
        assertTrue(sonido().isPlaying());

        // en pausa, cambiar de cancion vuelve a reproducir: la cuenta sigue y volver reanuda
        pulsa("mediahora");
        espera(1);
        pulsa("reproduce");
        // Next during a pause restarts playback and the countdown. The later stop and restart must
        // leave the sound playing.
        pulsa("derecha");
        espera(10);
        assertEquals("29:50", restante());
        controlador.pause().stop().restart().resume();
        assertTrue(sonido().isPlaying());
    }

    @Test
    public void sinRepeticionAlAcabarPasaALaSiguiente() throws Exception {
        eligeCancion(20);
        pulsa("lazo");
        assertFalse(sonido().isLooping());
        // Toggling lazo turns looping off and swaps the icon to loop_02.
        assertEquals(R.drawable.loop_02, fondoDe("lazo"));

        // invokeCompletionListener simulates the end of the sound. From song 20 with looping off,
        // the player moves on to song 1 and keeps looping off.
        shadowOf(sonido()).invokeCompletionListener();
        assertEquals(R.drawable.fondo_01, fondoDe("gifTextView_01"));
        assertTrue(sonido().isPlaying());
        assertEquals(R.drawable.loop_02, fondoDe("lazo"));

        pulsa("lazo");
        assertTrue(sonido().isLooping());
        assertEquals(R.drawable.loop_01, fondoDe("lazo"));
        shadowOf(sonido()).invokeCompletionListener();
        // With looping back on, completion leaves song 1 in place.
        assertEquals(R.drawable.fondo_01, fondoDe("gifTextView_01"));
    }

    @Test
    public void elTemporizadorMarcaLaOpcionElegidaYMuestraLoQueQueda() {
        eligeCancion(1);
        // Timer options stay hidden until tiempo is pressed, and a second press hides them again.
        assertEquals(View.INVISIBLE, vista(reproductor, "mediahora").getVisibility());
        pulsa("tiempo");
        assertEquals(View.VISIBLE, vista(reproductor, "indefinido").getVisibility());
        // The selected option shows the _n variant of its image, and the others show the plain
        // one.
        assertEquals(R.mipmap.hora_infinito_n, fondoDe("indefinido"));

        pulsa("doshoras");
        assertEquals(R.mipmap.hora_2_n, fondoDe("doshoras"));
        assertEquals(R.mipmap.hora_infinito, fondoDe("indefinido"));
        assertEquals(R.mipmap.minuto_30, fondoDe("mediahora"));
        espera(1);
        // Two hours minus one second is shown with hours, as 01:59:59, whereas the thirty-minute
        // counts show only mm:ss.
        assertEquals("01:59:59", restante());
        assertEquals(View.VISIBLE, vista(reproductor, "muestra_restante").getVisibility());

        pulsa("indefinido");
        assertEquals(R.mipmap.hora_infinito_n, fondoDe("indefinido"));
        assertEquals(R.mipmap.hora_2, fondoDe("doshoras"));
        assertEquals(View.INVISIBLE, vista(reproductor, "muestra_restante").getVisibility());
        espera(3 * 3600);
        // With indefinido no countdown ends: three hours pass, nothing is started and the
        // remaining time stays hidden.
        assertNull(shadowOf(reproductor).getNextStartedActivity());

        pulsa("tiempo");
        assertEquals(View.INVISIBLE, vista(reproductor, "indefinido").getVisibility());
    }

    @Test
    public void alAcabarElTemporizadorVuelveAlSelectorConLaCuenta() {
        eligeCancion(2);
        pulsa("tiempo");
        pulsa("mediahora");
        // One second past thirty minutes lets the count expire. The player then starts the
        // selector with publicidad 1, the count after a single choice.
        espera(30 * 60 + 1);

        Intent lanzado = shadowOf(reproductor).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), lanzado.getComponent().getClassName());
        assertEquals(1, lanzado.getIntExtra("publicidad", -1));
        assertTrue(reproductor.isFinishing());
    }

    @Test
    public void atrasVuelveAlSelectorConLaCuenta() throws Exception {
        eligeCancion(2);
        reproductor.onBackPressed();

        Intent lanzado = shadowOf(reproductor).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), lanzado.getComponent().getClassName());
        assertEquals(1, lanzado.getIntExtra("publicidad", -1));
        assertTrue(reproductor.isFinishing());
        controlador.pause().stop().destroy();
        // Destroying the screen must release the sound, which leaves the player in END state.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(sonido()).getState());
    }

    @Test
    public void salirDeLaPantallaPausaYVolverReanuda() throws Exception {
        eligeCancion(1);
        pulsa("tiempo");
        pulsa("mediahora");
        espera(10);

        // Pause followed by stop mirrors leaving the screen: the sound stops and the count stays
        // at 29:50.
        controlador.pause().stop();
        assertFalse(sonido().isPlaying());
        espera(60);
        assertEquals("29:50", restante());

        controlador.restart().resume();
        assertTrue(sonido().isPlaying());
        espera(10);
        assertTrue(restante().startsWith("29:4"));

        // si el usuario habia pausado, volver no reanuda
        pulsa("reproduce");
        controlador.pause().stop().restart().resume();
        // After a user pause, a stop, restart and resume cycle keeps the sound stopped.
        assertFalse(sonido().isPlaying());
    }
}
