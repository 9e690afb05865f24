/*
 * Robolectric tests of the home screen: it opens on MainFragment, each button leads to its source
 * screen or editor, and onCreate records the display size. Each test builds a fresh MainActivity
 * through Screens.home.
 */
package com.jalriria.smoothcameraplus;

import static com.jalriria.smoothcameraplus.Screens.click;
import static com.jalriria.smoothcameraplus.Screens.home;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jalriria.smoothcameraplus.fragments.BeautifyFragment;
import com.jalriria.smoothcameraplus.fragments.HandifyFragment;
import com.jalriria.smoothcameraplus.fragments.MainFragment;
import com.jalriria.smoothcameraplus.utils.StaticItems;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private static Object shown(MainActivity main) {
        // Whatever fragment now fills the container, or null.
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void startShowsTheHomeScreenAndStoresTheDisplaySize() {
        MainActivity main = home();
        assertTrue(shown(main) instanceof MainFragment);
        // The four home buttons must be visible, not just present in the layout.
        for (int id : new int[]{R.id.smoothyfy, R.id.handyfy, R.id.beautyfy, R.id.extraapps}) {
            assertTrue(main.findViewById(id).isShown());
        }
        assertEquals(main.getResources().getDisplayMetrics().widthPixels, StaticItems.defDisplayW);
        assertEquals(main.getResources().getDisplayMetrics().heightPixels, StaticItems.defDisplayH);
    }

    @Test
    public void beautifyAndHandifyShowTheirSourceScreens() {
        MainActivity main = home();
        click(main, R.id.beautyfy);
        assertEquals(BeautifyFragment.class, shown(main).getClass());
        // Back returns to the home screen so that the next button can be found there.
        click(main, R.id.b_back);
        click(main, R.id.handyfy);
        // An exact class match, so a BeautifyFragment would fail here even though Handify reuses
        // its layout and gallery button.
        assertEquals(HandifyFragment.class, shown(main).getClass());
        assertNotNull(main.findViewById(R.id.b_gallery));
    }

    @Test
    public void smoothifyOpensTheCameraEditor() {
        MainActivity main = home();
        click(main, R.id.smoothyfy);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), started.getComponent().getClassName());
        // fragname 3 selects the camera editor, which CameraTest covers.
        assertEquals(3, started.getIntExtra("fragname", 0));
        // The home screen closes itself when the editor opens.
        assertTrue(main.isFinishing());
    }

    @Test
    public void extraAppsWithNoOfferSaysSo() {
        MainActivity main = home();
        click(main, R.id.extraapps);
        // The exact toast text shown when there is no offer to open.
        assertEquals("No offers at this time. Please try again later", ShadowToast.getTextOfLatestToast());
    }
}
