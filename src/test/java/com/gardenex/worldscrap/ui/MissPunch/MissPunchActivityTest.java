package com.gardenex.worldscrap.ui.MissPunch;

import android.content.Intent;
import android.widget.TextView;

import com.gardenex.worldscrap.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MissPunchActivityTest {

    @Test
    public void launcherOpensMisspunchRequest() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.gardenex.worldscrap");
        assertEquals(MissPunchActivity.class.getName(), launch.getComponent().getClassName());
        MissPunchActivity activity = Robolectric.buildActivity(MissPunchActivity.class, launch).setup().get();
        assertEquals("Misspunch Request", activity.getSupportActionBar().getTitle());
        assertEquals("--SELECT--", ((TextView) activity.findViewById(R.id.request_for)).getText().toString());
    }
}
