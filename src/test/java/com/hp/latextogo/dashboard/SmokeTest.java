package com.hp.latextogo.dashboard;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListPopupWindow;

import com.hp.latextogo.JobTimelineActivity;
import com.hp.latextogo.R;
import com.hp.latextogo.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SmokeTest {
    @Test
    @Config(qualifiers = "w360dp-h1700dp-xhdpi")
    public void phone() throws Exception {
        DashboardStatusManager.getInstance().cleanUp();
        PrinterListManager.getInstance().cleanUp();
        TestSupport.signIn("anna@shop-one.example", "Anna#2025");
        DashBoardActivity a = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
        TestSupport.waitUntil("detail", () -> DashboardStatusManager.getInstance().getDashboardStatusData() != null);
        shot(a.getWindow().getDecorView(), "target/phone.png");
        a.findViewById(R.id.alertFrame).performClick();
        TestSupport.waitUntil("x", () -> true);
        Field f = AlertPopupWindow.class.getDeclaredField("mAlertsPopUpMenu");
        f.setAccessible(true);
        ListPopupWindow p = (ListPopupWindow) f.get(AlertPopupWindow.getInstance());
        shot(p.getListView().getRootView(), "target/alerts.png");
        p.dismiss();
        a.findViewById(R.id.titleLayout).performClick();
        TestSupport.waitUntil("x", () -> true);
        shot(a.getWindow().getDecorView(), "target/list.png");
        a.findViewById(R.id.titleLayout).performClick();
        TestSupport.waitUntil("x", () -> true);
        a.findViewById(R.id.job_card_parent).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        JobTimelineActivity j = Robolectric.buildActivity(JobTimelineActivity.class, i).setup().get();
        TestSupport.waitUntil("jobs", () -> ((android.support.v7.widget.RecyclerView) j.findViewById(R.id.jobs_timeline_list)).getAdapter() != null);
        shot(j.getWindow().getDecorView(), "target/jobs.png");
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-mdpi")
    public void tablet() throws Exception {
        DashboardStatusManager.getInstance().cleanUp();
        PrinterListManager.getInstance().cleanUp();
        TestSupport.signIn("carla@shop-three.example", "Carla#2025");
        DashBoardActivity a = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
        TestSupport.waitUntil("detail", () -> DashboardStatusManager.getInstance().getDashboardStatusData() != null);
        shot(a.getWindow().getDecorView(), "target/tablet.png");
    }

    static void shot(View v, String file) throws Exception {
        int w = v.getWidth() > 0 ? v.getWidth() : 720, h = v.getHeight() > 0 ? v.getHeight() : 1000;
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, w, h);
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
