/*
 * Opens each native screen from its page command through StartHarness under Robolectric, acts on
 * the screen as a user would, and checks what reaches the page script log, the harness server or
 * the activity stack. Every test starts from a freshly launched and agreed app and closes it
 * afterwards. Helpers build the inputs the screens consume: a QR bitmap for the scanner, a PNG in
 * the cache for the pickers, and a grant that answers the last permission request. Many tests
 * record the script log's size first, so later assertions look only at replies sent after that
 * point.
 */
package com.beltevio.android.csmsrenewal.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.beltevio.android.csmsrenewal.R;
import com.beltevio.android.csmsrenewal.start.StartHarness;
import com.beltevio.android.csmsrenewal.ui.common.BluetoothFailActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The native screens the page opens, each from its page command, and what they hand back. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Harness of the current test; it is replaced in agree before each test and closed in close
     * after it.
     */
    private StartHarness start;

    @Before
    public void agree() {
        start = StartHarness.launchAndAgree();
    }

    @After
    public void close() {
        start.close();
    }

    /**
     * Renders text as a 200 by 200 QR bitmap, one pixel per matrix cell, black where ZXing sets a
     * module and white elsewhere, so the scanner view can be fed a frame.
     */
    private static Bitmap qr(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap image = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) image.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
        }
        return image;
    }

    @Test
    public void aQrCodeThatCannotBeDecodedClosesTheScannerWithoutAReply() throws Exception {
        // C094 opens the QR scanner in place of the main screen.
        start.send("{\"type\":\"S\",\"code\":\"C094\",\"return\":\"true\",\"desc\":\"qr\",\"requestId\":\"55\",\"params\":{}}");
        assertTrue(start.activity() instanceof QrCodeReaderActivity);
        DecoratedBarcodeView scanner = start.activity().findViewById(R.id.barcode_scanner);
        // Script count before any frame, so the last assertion can show that nothing was sent to
        // the page.
        int scripts = StartHarness.scripts().size();

        assertTrue(scanner.onFrame(qr("another app's code")));
        start.settle();
        assertTrue("a code of another app is passed over", start.activity() instanceof QrCodeReaderActivity);

        // A frame in the dofit| form is taken: the scanner closes and the main screen is back.
        assertTrue(scanner.onFrame(qr("dofit|bm90LWVuY3J5cHRlZA==")));
        start.settle();
        assertTrue(start.activity() instanceof MainActivity);
        assertEquals("the blank key decodes nothing, so the page gets no join code", scripts, StartHarness.scripts().size());
    }

    @Test
    public void freeExerciseOpensAndItsEndGoesBackToThePage() {
        start.send("{\"type\":\"N\",\"code\":\"8-1\",\"return\":\"true\",\"desc\":\"programme\",\"params\":{\"recordDate\":\"20261212\"}}");
        start.send("{\"type\":\"S\",\"code\":\"C093\",\"return\":\"true\",\"desc\":\"free\",\"params\":{\"status\":\"start\"}}");
        assertTrue(start.activity() instanceof ExerciseFreeMainActivity);

        // Starts the exercise, then finishes it; finishing opens the confirm popup that the loop
        // below answers.
        start.activity().findViewById(R.id.btn_exercise).performClick();
        start.settle();
        start.activity().findViewById(R.id.btn_finish).performClick();
        start.settle();
        String stop = RuntimeEnvironment.getApplication().getString(R.string.text_exercise_button_stop);
        android.app.Dialog popup = ((ExerciseFreeMainActivity) start.activity()).mCustomPopup;
        // Clicks whichever of the two popup buttons shows the stop text, so the test holds
        // whichever side the layout puts it on.
        for (int id : new int[]{R.id.btn_comfirm, R.id.btn_cancel}) {
            android.widget.Button button = popup.findViewById(id);
            if (stop.contentEquals(button.getText())) button.performClick();
        }
        start.settle();

        assertTrue(start.activity() instanceof MainActivity);
        List<String> loads = StartHarness.loads();
        List<String> scripts = StartHarness.scripts();
        // Either outcome counts: the page was reloaded at the exercise main page, or the last
        // script is a C093 reply.
        assertTrue(loads.get(loads.size() - 1).contains("/html/exercise-main.html")
                || scripts.get(scripts.size() - 1).contains("\"code\":\"C093\""));
    }

    @Test
    public void anExerciseVideoIsDownloadedPlayedAndItsResultGoesToThePage() throws Exception {
        // A local HTTP server on the loopback address serves 64 KiB of zero bytes as the video;
        // port 0 lets the system choose a free port.
        com.sun.net.httpserver.HttpServer videos = com.sun.net.httpserver.HttpServer.create(
                new java.net.InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), 0), 0);
        byte[] video = new byte[64 * 1024];
        videos.createContext("/video/run01.mp4", exchange -> {
            exchange.sendResponseHeaders(200, video.length);
            try (java.io.OutputStream out = exchange.getResponseBody()) {
                out.write(video);
            }
        });
        videos.start();
        String url = "http://127.0.0.1:" + videos.getAddress().getPort() + "/video/run01.mp4";
        // The path under the app's files directory where the download is expected; its length is
        // checked against the served bytes.
        java.io.File stored = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "second/video/run01.mp4");
        // Registers the stored file with ShadowMediaPlayer as a 1000 ms clip with no preparation
        // delay, so that the player can prepare it.
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(
                RuntimeEnvironment.getApplication(), android.net.Uri.parse(stored.getAbsolutePath())),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
        // The server is stopped in finally so that a failed wait still frees the port; the length
        // check after it shows the download had finished by the time the player opened.
        try {
            start.send("{\"type\":\"S\",\"code\":\"C033\",\"return\":\"false\",\"desc\":\"video\",\"params\":{\"execVideoUrl\":\"" + url + "\",\"execVideoPk\":\"7\"}}");
            start.settleUntil(() -> start.activity() instanceof VideoPlayerActivity);
        } finally {
            videos.stop(0);
        }
        assertEquals(video.length, stored.length());
        VideoPlayerActivity player = (VideoPlayerActivity) start.activity();
        // Waits for the player's popup to show, then answers it with the stop button, as in the
        // free exercise test.
        start.settleUntil(() -> player.mCustomPopup != null && player.mCustomPopup.isShowing());
        String stop = RuntimeEnvironment.getApplication().getString(R.string.text_exercise_button_stop);
        for (int id : new int[]{R.id.btn_comfirm, R.id.btn_cancel}) {
            android.widget.Button button = player.mCustomPopup.findViewById(id);
            if (stop.contentEquals(button.getText())) button.performClick();
        }
        start.settleUntil(() -> StartHarness.pageGot("\"code\":\"C034\"", "\"status\":\"end\""));
        assertTrue(start.activity() instanceof MainActivity);
        assertTrue(StartHarness.pageGot("\"code\":\"C034\"", "\"status\":\"end\""));
    }

    /** A photo on the phone, as the picker hands it: a plain image file in the cache. */
    private static java.io.File picture(String name, int color) throws java.io.IOException {
        // 400 by 300 pixels of one color, saved as PNG at quality 100, a value PNG ignores because
        // it is lossless.
        java.io.File picture = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap image = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        image.eraseColor(color);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return picture;
    }

    /** The system's permission dialog: the user allows what the screen asked for last. */
    private void allowRequestedPermissions() {
        // Reads the current screen's last permission request, grants those permissions to the app,
        // and answers with an all-zero result array, 0 being PERMISSION_GRANTED, as the system
        // dialog would.
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked =
                org.robolectric.Shadows.shadowOf(start.activity()).getLastRequestedPermission();
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        int[] granted = new int[asked.requestedPermissions.length];
        start.activity().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
    }

    @Test
    public void aProfilePhotoIsPickedCroppedUploadedAndThePageRefreshed() throws Exception {
        java.io.File picture = picture("picked.png", Color.BLUE);
        start.send("{\"type\":\"S\",\"code\":\"C006\",\"return\":\"true\",\"desc\":\"profile\",\"params\":{}}");
        // The C006 command launched a content picker; its result is handed back with the picture's
        // file URI.
        Intent picker = start.external.get(start.external.size() - 1);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        org.robolectric.Shadows.shadowOf(start.activity()).receiveResult(picker, android.app.Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(picture)));
        start.settle();
        assertTrue(start.activity() instanceof com.beltevio.android.csmsrenewal.ui.common.CropImageActivity);

        // Sending the crop first asks for permissions; once they are granted, the image is
        // uploaded and the page gets a C006 reply.
        start.activity().findViewById(R.id.btn_send).performClick();
        allowRequestedPermissions();
        start.settleUntil(() -> StartHarness.pageGot("\"code\":\"C006\""));
        assertTrue(start.activity() instanceof MainActivity);
        // The upload is a multipart form to the profile image endpoint with a memberProfileImage
        // part.
        assertTrue(StartHarness.server().received().stream().anyMatch(r -> r.path.equals("/api/v1/member/profileImg/update")
                && r.body.contains("name=\"memberProfileImage\"")));
    }

    @Test
    public void consultationPhotosArePickedCroppedAndSentWithTheClinicQuestion() throws Exception {
        java.io.File picture = picture("meal.png", Color.GREEN);
        // C007 in multi mode opens the picker; the picked image comes back to the page as a reply
        // whose params hold its paths and a data URI.
        start.send("{\"type\":\"S\",\"code\":\"C007\",\"return\":\"true\",\"desc\":\"photos\",\"params\":{\"type\":\"multi\",\"count\":0}}");
        Intent picker = start.external.get(start.external.size() - 1);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        org.robolectric.Shadows.shadowOf(start.activity()).receiveResult(picker, android.app.Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(picture)));
        start.settleUntil(() -> StartHarness.pageGot("\"code\":\"C007\"", "thumbsSrc"));
        String reply = StartHarness.scripts().stream().filter(s -> s.contains("\"code\":\"C007\"")).findFirst().get();
        // Cuts the JSON object out of the script call, from the first opening brace to the last
        // closing one, and takes the first picked image.
        org.json.JSONObject picked = new org.json.JSONObject(reply.substring(reply.indexOf('{'), reply.lastIndexOf('}') + 1))
                .getJSONArray("params").getJSONObject(0);
        assertTrue(picked.getString("str").startsWith("data:image/jpeg;base64,"));

        // The picked path is sent back in crop mode; the crop screen and then the check screen
        // each need btn_send before the page gets the cropped result.
        start.send("{\"type\":\"S\",\"code\":\"C007\",\"return\":\"true\",\"desc\":\"crop\",\"params\":{\"type\":\"crop\",\"images\":[\"" + picked.getString("src") + "\"]}}");
        assertTrue(start.activity() instanceof com.beltevio.android.csmsrenewal.ui.common.CropImageActivity);
        start.activity().findViewById(R.id.btn_send).performClick();
        allowRequestedPermissions();
        start.settle();
        assertTrue(start.activity() instanceof com.beltevio.android.csmsrenewal.ui.common.CropImageCheckActivity);
        start.activity().findViewById(R.id.btn_send).performClick();
        start.settleUntil(() -> StartHarness.pageGot("\"code\":\"C007\"", "(크롭)"));
        assertTrue(start.activity() instanceof MainActivity);

        // The clinic question carries the picked image and its thumbnail in the first attachment
        // slot and leaves the other slots empty.
        start.send("{\"type\":\"N\",\"code\":\"24-3\",\"return\":\"true\",\"desc\":\"question\",\"params\":{\"inquiryMethodCode\":\"1\",\"inquiryCateCode\":\"2\",\"inquiryContents\":\"식후 혈당이 높아요\","
                + "\"inquiryAttachImage1\":\"" + picked.getString("src") + "\",\"inquiryAttachThumbImage1\":\"" + picked.getString("thumbsSrc") + "\","
                + "\"inquiryAttachImage2\":\"\",\"inquiryAttachThumbImage2\":\"\",\"inquiryAttachImage3\":\"\",\"inquiryAttachThumbImage3\":\"\",\"inquiryVoiceFile\":\"\"}}");
        start.settleUntil(() -> StartHarness.pageGot("\"code\":\"24-3\""));
        // The server must have received a multipart request with the first attachment and the
        // question text.
        assertTrue(StartHarness.server().received().stream().anyMatch(r -> r.headers.getOrDefault("content-type", "").startsWith("multipart/")
                && r.body.contains("name=\"inquiryAttachImage1\"") && r.body.contains("식후 혈당이 높아요")));
    }

    @Test
    public void theFirmwareUpdateNotificationOpensItsTargetOfTheRegisteredUpdateService() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // getServiceInfo throws NameNotFoundException when the firmware update service is not
        // declared, so this line by itself checks the registration.
        app.getPackageManager().getServiceInfo(new android.content.ComponentName(app, com.bravefen.device.dofit.dfu.DFDFUService.class), 0);
        // Opens the update notification's target screen in a new task, as a start from outside an
        // activity requires.
        Intent tap = new Intent(app, com.bravefen.device.dofit.dfu.DFDFUNotificationActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        app.startActivity(tap);
        start.settle();
        assertTrue("it closes and the screen under it is back", start.activity() instanceof MainActivity);
        assertTrue("with no start or parent screen set it opens nothing more", start.external.isEmpty());
    }

    @Test
    public void deniedPermissionsAndACancelledPickerOrCropSendNothing() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        MainActivity main = (MainActivity) start.activity();
        int scripts = StartHarness.scripts().size();
        // Camera and microphone are denied, so C006 must ask for permissions and C008 must refuse
        // to open the recorder.
        org.robolectric.Shadows.shadowOf(app).denyPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        start.send("{\"type\":\"S\",\"code\":\"C006\",\"return\":\"true\",\"desc\":\"profile\",\"params\":{}}");
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = org.robolectric.Shadows.shadowOf(main).getLastRequestedPermission();
        // Answers the request with PERMISSION_DENIED for every permission; the main screen then
        // shows the camera message formatted with the app name.
        int[] denied = new int[asked.requestedPermissions.length];
        java.util.Arrays.fill(denied, android.content.pm.PackageManager.PERMISSION_DENIED);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        android.widget.TextView message = main.mCustomPopup.findViewById(R.id.tv_message);
        assertEquals(String.format(app.getString(R.string.text_common_permission_camera), app.getString(R.string.app_name)), message.getText().toString());
        main.mCustomPopup.dismiss();

        start.send("{\"type\":\"S\",\"code\":\"C008\",\"return\":\"true\",\"desc\":\"voice\",\"params\":{\"request\":\"Y\",\"inquiryCateCode\":\"1601\"}}");
        assertTrue("no microphone, no recording screen", start.activity() == main && main.mCustomPopup.isShowing());
        main.mCustomPopup.dismiss();

        org.robolectric.Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA);
        start.send("{\"type\":\"S\",\"code\":\"C006\",\"return\":\"true\",\"desc\":\"profile\",\"params\":{}}");
        // The picker returns RESULT_CANCELED with no data, so no crop screen opens.
        org.robolectric.Shadows.shadowOf(main).receiveResult(start.external.get(start.external.size() - 1), android.app.Activity.RESULT_CANCELED, null);
        start.settle();
        assertTrue("a cancelled picker opens no crop screen", start.activity() == main);

        java.io.File picture = picture("picked.png", Color.BLUE);
        // A File's string form is its path, so the crop command receives the picture's path
        // directly; the crop is then cancelled.
        start.send("{\"type\":\"S\",\"code\":\"C007\",\"return\":\"true\",\"desc\":\"crop\",\"params\":{\"type\":\"crop\",\"images\":[\"" + picture + "\"]}}");
        start.activity().findViewById(R.id.btn_cancel).performClick();
        start.settle();
        assertTrue(start.activity() == main);
        // Since the count taken at the start, no C006, C007 or C008 reply has reached the page.
        assertFalse(StartHarness.scripts().subList(scripts, StartHarness.scripts().size()).stream()
                .anyMatch(s -> s.contains("\"code\":\"C006\"") || s.contains("\"code\":\"C007\"") || s.contains("\"code\":\"C008\"")));
    }

    @Test
    public void theSubscriptionScreenFindsNoStoreSoTheUserIsUnpaid() {
        ((MainActivity) start.activity()).goToSubscriptionPage();
        // goToSubscriptionPage opens the subscription screen; the popup asserted below carries the
        // message shown when billing is unavailable.
        start.settle();
        assertTrue(start.activity() instanceof SubscriptionMainActivity);
        SubscriptionMainActivity screen = (SubscriptionMainActivity) start.activity();
        assertTrue(screen.mCustomPopup != null && screen.mCustomPopup.isShowing());
        android.widget.TextView message = screen.mCustomPopup.findViewById(R.id.tv_message);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.text_subscription_billing_unavailable),
                message.getText().toString());
    }

    @Test
    public void theBluetoothFailScreenAsksToTurnBluetoothOnAndCloses() {
        // Starting the screen from the application needs FLAG_ACTIVITY_NEW_TASK; its confirm
        // button closes it.
        Intent fail = new Intent(RuntimeEnvironment.getApplication(), BluetoothFailActivity.class);
        fail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        RuntimeEnvironment.getApplication().startActivity(fail);
        start.settle();
        BluetoothFailActivity screen = (BluetoothFailActivity) start.activity();
        assertTrue(screen.mCustomPopup.isShowing());
        screen.mCustomPopup.findViewById(R.id.btn_comfirm).performClick();
        start.settle();
        assertFalse(start.activity() instanceof BluetoothFailActivity);
    }

    @Test
    public void speechToTextHandsTheRecognizedWordsOnAndANoMatchIsReported() {
        start.send("{\"type\":\"S\",\"code\":\"C040\",\"return\":\"true\",\"desc\":\"stt\",\"params\":{\"sound\":\"Y\"}}");
        // The C040 command started a recognizer; its shadow delivers results and errors as the
        // recognition service would.
        android.speech.SpeechRecognizer recognizer = org.robolectric.shadows.ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        org.robolectric.shadows.ShadowSpeechRecognizer shadow = org.robolectric.shadow.api.Shadow.extract(recognizer);
        android.os.Bundle heard = new android.os.Bundle();
        heard.putStringArrayList(android.speech.SpeechRecognizer.RESULTS_RECOGNITION, new java.util.ArrayList<>(java.util.Arrays.asList("김치찌개")));
        // Server request count before the result, so only the requests made after the words are
        // recognized are searched.
        int requests = StartHarness.server().received().size();
        shadow.triggerOnResults(heard);
        start.settle();

        // The word is searched in the body and the query together, since the request could carry
        // it in either.
        assertTrue(StartHarness.server().received().subList(requests, StartHarness.server().received().size()).stream()
                .anyMatch(r -> (r.body + r.query).contains("김치찌개")));
        List<String> scripts = StartHarness.scripts();
        assertTrue(scripts.get(scripts.size() - 1).contains("김치찌개"));

        start.send("{\"type\":\"S\",\"code\":\"C040\",\"return\":\"true\",\"desc\":\"stt\",\"params\":{\"sound\":\"Y\"}}");
        // The shadow is fetched again because the second C040 may create a new recognizer; a
        // no-match error makes the last script a C042 reply.
        shadow = org.robolectric.shadow.api.Shadow.extract(org.robolectric.shadows.ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        shadow.triggerOnError(android.speech.SpeechRecognizer.ERROR_NO_MATCH);
        start.settle();
        scripts = StartHarness.scripts();
        assertTrue(scripts.get(scripts.size() - 1), scripts.get(scripts.size() - 1).contains("C042"));
    }

    @Test
    public void theVoiceQuestionIsRecordedAndHandedToThePage() throws Exception {
        start.send("{\"type\":\"S\",\"code\":\"C008\",\"return\":\"true\",\"desc\":\"voice\",\"params\":{\"request\":\"Y\",\"inquiryCateCode\":\"1601\"}}");
        assertTrue(start.activity() instanceof com.beltevio.android.csmsrenewal.ui.record.RecordActivity);
        // The first click starts recording and the second stops it; the real 1500 ms sleep
        // separates start and stop on the wall clock.
        start.activity().findViewById(R.id.btn_record).performClick();
        start.settle();
        try {
            Thread.sleep(1500);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        start.activity().findViewById(R.id.btn_record).performClick();
        start.settle();
        // Saving returns to the main screen and sends a C008 reply naming voice_record.mp4 with a
        // recordTime.
        start.activity().findViewById(R.id.btn_save).performClick();
        start.settle();
        assertTrue(start.activity() instanceof MainActivity);
        List<String> scripts = StartHarness.scripts();
        String reply = scripts.get(scripts.size() - 1);
        assertTrue(reply, reply.contains("\"code\":\"C008\"") && reply.contains("voice_record.mp4") && reply.contains("recordTime"));

        // Pulls the inquiryVoiceFile value out of the reply with a regex that captures everything
        // up to the next quote.
        String voiceFile = reply.replaceAll(".*\"inquiryVoiceFile\":\"([^\"]+)\".*", "$1");
        // Robolectric's MediaRecorder writes no file: the bytes the microphone would have given are written here.
        java.nio.file.Files.write(java.nio.file.Paths.get(voiceFile), new byte[2048]);
        start.send("{\"type\":\"N\",\"code\":\"5-3\",\"return\":\"true\",\"desc\":\"question\",\"params\":{\"inquiryMethodCode\":\"2\",\"inquiryCateCode\":\"1601\","
                + "\"inquiryContents\":\"음성 상담\",\"inquiryAttachImage\":\"\",\"inquiryVoiceFile\":\"" + voiceFile + "\"}}");
        // Waits for the expert question upload, which must carry the voice file as a multipart
        // part named inquiryVoiceFile with the filename voice_record.mp4.
        start.settleUntil(() -> StartHarness.server().received().stream().anyMatch(r -> r.path.equals("/api/v1/qna/expert/insert")));
        assertTrue(StartHarness.server().received().stream().anyMatch(r -> r.path.equals("/api/v1/qna/expert/insert")
                && r.body.contains("name=\"inquiryVoiceFile\"; filename=\"voice_record.mp4\"")));
    }
}
