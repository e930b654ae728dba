package com.telbevio.rafael.princess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Arranque de la app: la abre desde la entrada lanzadora del manifest, como el sistema. Las demas
 * pruebas siguen desde aqui, pantalla tras pantalla, con los intents que la app lanza.
 */
@RunWith(RobolectricTestRunner.class)
public class ArranqueTest {

    /**
     * The app is opened through the manifest's launcher entry, so the cast fails if that entry
     * stops being MainActivity.
     */
    static MainActivity abreApp() {
        Context contexto = RuntimeEnvironment.getApplication();
        // This is null when the package has no launcher activity, and abre then fails on
        // getComponent.
        Intent inicio = contexto.getPackageManager().getLaunchIntentForPackage(contexto.getPackageName());
        return (MainActivity) abre(inicio).get();
    }

    // abre la pantalla que la anterior acaba de lanzar
    static ActivityController<? extends Activity> sigue(Activity desde) {
        // Each call removes the intent from the queue. The assert turns "nothing was launched"
        // into a clear failure.
        Intent lanzado = shadowOf(desde).getNextStartedActivity();
        assertNotNull(lanzado);
        return abre(lanzado);
    }

    static ActivityController<? extends Activity> abre(Intent intent) {
        try {
            // Only explicit intents work here; an implicit one, such as a chooser or ACTION_VIEW,
            // has no component.
            Class<? extends Activity> clase = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(clase, intent).setup();
        } catch (ClassNotFoundException e) {
            // This is rethrown unchecked so callers need no throws clause.
            throw new AssertionError(e);
        }
    }

    static View vista(Activity pantalla, String nombre) {
        // getIdentifier gives 0 for an unknown name and findViewById(0) gives null, so a misspelt
        // name surfaces as a NullPointerException in the caller.
        return pantalla.findViewById(pantalla.getResources().getIdentifier(nombre, "id", pantalla.getPackageName()));
    }

    @Test
    public void arrancaEnElSelectorConSusVeinteCanciones() {
        MainActivity selector = abreApp();
        for (int i = 1; i <= 20; i++) {
            // For example, i = 5 gives "imageView05".
            View cancion = vista(selector, String.format("imageView%02d", i));
            assertEquals(View.VISIBLE, cancion.getVisibility());
        }
    }
}
