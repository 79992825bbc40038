/*
 * Robolectric tests that start each older detail screen with the extras its caller passes, mostly
 * a MainPrinterMenuModel under "printer_details", and check the texts, list rows or next started
 * screen it produces. The builders at the bottom make models with fixed values that the assertions
 * expect. start() gives each bare intent its target class before Robolectric creates, starts and
 * resumes the screen. printer() is package-visible because the rename test reuses it.
 */
package com.hp.latextogo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.hp.models.CurrentJobModel;
import com.hp.models.InkModel;
import com.hp.models.MainPrinterMenuModel;
import com.hp.models.MonocassetteModel;
import com.hp.models.NotificationDeviceModel;
import com.hp.models.NotificationModel;
import com.hp.models.PrinterDetailModel;
import com.hp.models.PrinterHistoryModel;
import com.hp.models.PrinterInkModel;
import com.hp.models.PrinterJobModel;
import com.hp.models.SubstrateModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The screens of the older version open when started with the extras they read, and show them.
 * Each screen is started the way its caller in the older dashboard started it.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {

    @Test
    public void aboutShowsTheAppVersion() {
        // setup() drives create, start, post-create, resume and visible, so the header and version
        // texts are already filled in when they are read.
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();

        assertEquals("About", text(activity, R.id.simple_header_text));
        // Compared with BuildConfig rather than a literal, so the check follows whatever version
        // name the build sets.
        assertEquals(BuildConfig.VERSION_NAME, text(activity, R.id.app_version));
    }

    @Test
    public void startVideoOpensTheTour() {
        StartVideoActivity activity = Robolectric.buildActivity(StartVideoActivity.class).setup().get();

        activity.findViewById(R.id.start_video_button).performClick();

        // getNextStartedActivity removes the intent it returns from the shadow's queue, so the
        // tour has to be the first screen the click started.
        assertEquals(TourActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tourPlaysTheVideoAndClosesWhenStartedToFinish() {
        // "finish" is the extra the older caller sets; with it the close button has to finish the
        // tour and start nothing, as the last two assertions check.
        TourActivity activity = start(TourActivity.class, new Intent().putExtra("finish", true));

        // The video is given a resource URI whose last path segment is the raw resource id, so
        // matching that suffix checks for the sprout clip without fixing the package part of the
        // path.
        assertTrue(shadowOf((VideoView) activity.findViewById(R.id.videoView)).getVideoPath()
                .endsWith("/" + R.raw.sprout));
        activity.findViewById(R.id.button_close).performClick();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void documentShowsTheFinishedJob() {
        // DocumentActivity reads a serialized PrinterHistoryModel under "job_info", the same key
        // the jobs screen uses when a history row is clicked.
        DocumentActivity activity = start(DocumentActivity.class, new Intent().putExtra("job_info", historyJob()));

        // The header is the file name followed by " Info".
        assertEquals("c.pdf Info", text(activity, R.id.job_default_name));
        assertEquals("Vinyl", text(activity, R.id.substrate_name));
        assertEquals("Quality", text(activity, R.id.printer_mode));
        assertEquals("Completed", text(activity, R.id.job_status_description));
    }

    @Test
    public void inksShowEachCartridgeAndTheSelectedOne() {
        MainPrinterMenuModel model = new MainPrinterMenuModel();
        model.setmPrinterInkModel(new PrinterInkModel());
        // Two cartridges: magenta at level 450 and black at 80, both with the capacity 775 that
        // ink() sets; the "low" state on the black one drives the warning and the status checked
        // below.
        model.getmPrinterInkModel().getInkModelList().add(ink("M", "450", "ok"));
        model.getmPrinterInkModel().getInkModelList().add(ink("K", "80", "low"));
        InksInfoActivity activity = start(InksInfoActivity.class, new Intent().putExtra("printer_details", model));

        // Each block shows the level divided by ten: 450 gives 45 and 80 gives 8.
        assertEquals("45", text(activity, R.id.magenta_block));
        assertEquals("8", text(activity, R.id.mk_block));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mk_warning).getVisibility());
        // The detail area starts on magenta, so a click is needed before the black cartridge's
        // status can be read.
        assertEquals("Magenta", text(activity, R.id.ink_catridge_color));
        assertEquals("77 ml", text(activity, R.id.ink_volume));

        // The click goes to the black block's container, not to the block text, to switch the
        // detail area to that cartridge.
        activity.findViewById(R.id.mk_block_container).performClick();

        assertEquals("Black", text(activity, R.id.ink_catridge_color));
        // The "low" state maps to the low_on_ink text; going through getString keeps the check
        // independent of the test locale.
        assertEquals(activity.getString(R.string.low_on_ink), text(activity, R.id.ink_catridge_status));
    }

    @Test
    public void anInkLevelWithDecimalsShowsItsTruncatedTenth() {
        MainPrinterMenuModel model = new MainPrinterMenuModel();
        model.setmPrinterInkModel(new PrinterInkModel());
        // 455.5 has to show 45, not 46: the tenth (45.55) is truncated, not rounded.
        model.getmPrinterInkModel().getInkModelList().add(ink("M", "455.5", "ok"));
        InksInfoActivity activity = start(InksInfoActivity.class, new Intent().putExtra("printer_details", model));

        assertEquals("45", text(activity, R.id.magenta_block));
    }

    @Test
    public void maintenanceCartridgeShowsTheMonocassette() {
        MainPrinterMenuModel model = new MainPrinterMenuModel();
        model.setmMonocassetteModel(new MonocassetteModel());
        model.getmMonocassetteModel().setLevel("50");
        model.getmMonocassetteModel().setProductNumber("MC-335");
        model.getmMonocassetteModel().setConsumableState("ok");
        // Only the monocassette part of the model is set; the other parts keep their constructor
        // defaults.
        Activity activity = start(MaintenanceCartridgeInfoActivity.class, new Intent().putExtra("printer_details", model));

        // The raw level 50 is followed by " % available".
        assertEquals("50 % available", text(activity, R.id.monocassette_level));
        assertEquals("MC-335", text(activity, R.id.monocassette_product_number));
    }

    @Test
    public void notificationsListTheFrontPanelMessageErrorsAndAlerts() {
        MainPrinterMenuModel model = new MainPrinterMenuModel();
        model.setmNotificationModel(new NotificationModel());
        model.getmNotificationModel().setFrontPanelMessage("Ready");
        // The front panel message "Ready" also arrives as a Warning; the expected list shows it
        // only once, under the front panel header.
        model.getmNotificationModel().getNotificationArrayList().add(alert("Ready", "Warning"));
        model.getmNotificationModel().getNotificationArrayList().add(alert("Ink low", "Warning"));
        model.getmNotificationModel().getNotificationArrayList().add(alert("Printhead failure", "Error"));
        // An Info-severity notification, which the expected list leaves out.
        model.getmNotificationModel().getNotificationArrayList().add(alert("Firmware available", "Info"));
        Activity activity = start(NotificationInfoActivity.class, new Intent().putExtra("printer_details", model));

        ListView list = activity.findViewById(R.id.notifiaction_ink_list_view);
        StringBuilder shown = new StringBuilder();
        // The adapter's items include the section headers, so all rows are joined with '|' to
        // check content and order in one assertion.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            shown.append(list.getAdapter().getItem(i)).append('|');
        }
        // Expected order: the front panel header and message, then the Error items, then the
        // Warning items.
        assertEquals("Front panel message|Ready|Errors|Printhead failure|Alerts|Ink low|", shown.toString());
    }

    @Test
    public void jobsShowTheCurrentJobAndOpenAFinishedOne() {
        MainPrinterMenuModel model = new MainPrinterMenuModel();
        model.setMpPrinterJobModel(new PrinterJobModel());
        CurrentJobModel current = new CurrentJobModel();
        current.setFileName("a.pdf");
        current.setJobState("Printing");
        current.setFinsihedCopies("1");
        current.setTotalCopies("2");
        current.setPercentage("40");
        model.getMpPrinterJobModel().setCurrentJobModel(current);
        model.getMpPrinterJobModel().getPrinterHistoryList().add(historyJob());
        PrinterJobInfoActivity activity = start(PrinterJobInfoActivity.class,
                new Intent().putExtra("printer_details", model));

        // The document line joins the file name with "Copies: finished of total"; the percentage
        // gets a % sign.
        assertEquals("a.pdf | Copies: 1 of 2", text(activity, R.id.job_document_details));
        assertEquals("40%", text(activity, R.id.job_percentage));
        ListView history = activity.findViewById(R.id.job_history_list_view);
        // A ListView builds no child views until it is laid out; populateItems makes the shadow
        // create them, so getChildAt(0) is not null.
        shadowOf(history).populateItems();
        assertEquals("c.pdf", ((TextView) history.getChildAt(0).findViewById(R.id.document_description)).getText());

        // Clicking the first history row has to open DocumentActivity with that row's model under
        // "job_info", the same extra documentShowsTheFinishedJob starts it with.
        shadowOf(history).performItemClick(0);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DocumentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("c.pdf", ((PrinterHistoryModel) next.getSerializableExtra("job_info")).getFileName());
    }

    @Test
    public void moreInfoShowsThePrinter() {
        // Only the detail part of the model is set here.
        Activity activity = start(PrinterMoreInfoActivity.class,
                new Intent().putExtra("printer_details", printer("P101", "Shop 1")));

        // The header is the printer name plus " Info", while the editable field shows the bare
        // name.
        assertEquals("Shop 1 Info", text(activity, R.id.printer_default_name));
        assertEquals("Shop 1", text(activity, R.id.edit_printer_name));
        assertEquals("Model 335", text(activity, R.id.printer_model_name));
        assertEquals("SGA0101001", text(activity, R.id.printer_model_serial_number));
    }

    @Test
    public void substrateShowsTheLoadedMedia() {
        MainPrinterMenuModel model = new MainPrinterMenuModel();
        model.setmSubstrateModel(new SubstrateModel());
        model.getmSubstrateModel().setMediaName("Vinyl");
        // Width and unit are set but not asserted; the check is on the media name and on the
        // status "Low" mapping to the low string.
        model.getmSubstrateModel().setMediaWidth("1.37");
        model.getmSubstrateModel().setUnit("m");
        model.getmSubstrateModel().setSubstrateStatus("Low");
        Activity activity = start(SubstrateInfoActivity.class, new Intent().putExtra("printer_details", model));

        assertEquals("Vinyl", text(activity, R.id.substrate_media_name));
        assertEquals(activity.getString(R.string.low), text(activity, R.id.length_left));
    }

    /**
     * A printer as the older dashboard hands it to the detail screens.
     */
    static MainPrinterMenuModel printer(String id, String name) {
        // Id, firmware and status are not asserted here; the rename test passes an id that it then
        // looks up among the server's printers.
        MainPrinterMenuModel model = new MainPrinterMenuModel();
        PrinterDetailModel detail = new PrinterDetailModel();
        detail.setPrinterId(id);
        detail.setPrinterName(name);
        detail.setPrinterModel("Model 335");
        detail.setSerialNumber("SGA0101001");
        detail.setFirmwareVersion("1.0");
        detail.setStatus("Active");
        model.setmPrinterDetailModel(detail);
        return model;
    }

    private static PrinterHistoryModel historyJob() {
        // Only the file name, substrate, print mode and end state are asserted; the other setters
        // give the model a full set of values.
        PrinterHistoryModel job = new PrinterHistoryModel();
        job.setFileName("c.pdf");
        job.setEndState("Completed");
        job.setCompletionTime("2025-02-14T08:30:00.000");
        job.setSubstrateName("Vinyl");
        job.setPrintMode("Quality");
        job.setCopies("1");
        job.setWidth("1");
        job.setLength("2");
        job.setInkConsumption("3.2");
        job.setSubstrateConsumption("2.0");
        job.setSubstrateConsumptionUnit("m²");
        return job;
    }

    private static InkModel ink(String code, String level, String state) {
        // The label code doubles as the market colour, and every cartridge gets the same capacity
        // of 775.
        InkModel ink = new InkModel();
        ink.setConsumableLabelCode(code);
        ink.setMarketColor(code);
        ink.setLevel(level);
        ink.setMaxCapacity("775");
        ink.setMeasuredQuantityState(state);
        return ink;
    }

    private static NotificationDeviceModel alert(String description, String severity) {
        NotificationDeviceModel alert = new NotificationDeviceModel();
        alert.setDescription(description);
        alert.setSeverity(severity);
        return alert;
    }

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // The intent is built with no target, so setClass points it at the screen before
        // Robolectric creates the activity with it as its getIntent().
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen))
                .setup().get();
    }

    private static String text(Activity activity, int id) {
        // Casts to TextView and reads the current text as a String; an id missing from the layout
        // ends in a NullPointerException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
