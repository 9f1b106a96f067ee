/*
 * Points the app's photo address, the system property kalenderindon.photos, at a MockWebServer
 * started for each test, and restores the previous value afterwards. One test answers with a photo
 * list and an image and expects only the first listed photo to be fetched and shown in the header.
 * The other answers with an error and then with an empty list, and expects the placeholder to
 * remain. Requests are taken from the server in the order they arrived.
 */
package com.cynono.kalenderindon.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.cynono.kalenderindon.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.nio.file.Files;
import java.nio.file.Paths;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public class HeaderPhotoTest extends CalendarScreen {
    private final String address = System.getProperty("kalenderindon.photos");
    private final MockWebServer server = new MockWebServer();

    @Before
    public void pointTheAppAtTheServer() throws Exception {
        server.start();
        System.setProperty("kalenderindon.photos", server.url("/photos").toString());
    }

    @After
    public void stopTheServer() throws Exception {
        server.shutdown();
        System.setProperty("kalenderindon.photos", address);
    }

    private int headerResource() {
        Drawable drawable = ((ImageView) activity.findViewById(R.id.imageCal)).getDrawable();
        // Robolectric reports -1 for a drawable that was not created from a resource, such as a
        // downloaded image, and the placeholder's id otherwise.
        return drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
    }

    @Test
    public void theFirstPhotoIsShownInTheHeader() throws Exception {
        server.enqueue(new MockResponse().setBody("[{\"urls\":{\"small\":\"" + server.url("/first.png") + "\"}},"
                + "{\"urls\":{\"small\":\"" + server.url("/second.png") + "\"}}]"));
        server.enqueue(new MockResponse().setHeader("Content-Type", "image/png")
                .setBody(new Buffer().write(Files.readAllBytes(Paths.get("src/main/res/drawable/ic_school.png")))));
        launch();
        // Waiting for -1 means the downloaded image has replaced the placeholder.
        waitFor(() -> headerResource() == -1);
        RecordedRequest photos = server.takeRequest();
        assertEquals("/photos", photos.getRequestUrl().encodedPath());
        // The list request must carry client_id.
        assertTrue(photos.getRequestUrl().queryParameter("client_id") != null);
        // Only the first listed URL is fetched; second.png is never requested.
        assertEquals("/first.png", server.takeRequest().getPath());
    }

    @Test
    public void aFailingAnswerKeepsThePlaceholder() {
        String[] answers = {"{\"errors\":[\"OAuth error: The access token is invalid\"]}", "[]"};
        for (String answer : answers) {
            // An error object is sent with 401, and the empty list with 200.
            server.enqueue(new MockResponse().setResponseCode(answer.startsWith("{") ? 401 : 200).setBody(answer));
            // The count is taken before launch, so the wait ends only on this launch's request.
            int requests = server.getRequestCount();
            launch();
            waitFor(() -> server.getRequestCount() > requests);
            // Gives the app time to handle the response before the placeholder is checked.
            settle();
            assertEquals(R.drawable.foto_calendar, headerResource());
        }
    }
}
