/*
 * Tests the Vet tab and the vet chat. openVetTab logs in as the owner, optionally switches the
 * stored vet id, opens the tab and waits until the vet's phone number shows. The tests then read
 * views, read the map camera through the map fragment, and check the Intents that taps start. The
 * chat test starts a ChatServer held in the chat field, points the app at it through a system
 * property, and plays the vet's side with its own socket.io client. The After method stops that
 * server.
 */
package com.velnorix.Features.vet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.nkzawa.socketio.client.IO;
import com.github.nkzawa.socketio.client.Socket;
import com.google.android.gms.maps.model.CameraPosition;
import com.velnorix.AppTest;
import com.velnorix.Features.fragment_holder.FragmentHolderActivity;
import com.velnorix.Features.resources.video_resource.youtube_player.YoutubePlayer;
import com.velnorix.R;
import com.velnorix.stubs.api.ChatServer;
import com.velnorix.widgets.MySupportMapFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The Vet tab against vet/vets-details, and the vet chat against chat/get-room-chats and the chat stand-in. */
public class VetFragmentTest extends AppTest {

    /**
     * Only the chat test creates a server, so stopChat checks for null.
     */
    private ChatServer chat;

    @After
    public void stopChat() {
        if (chat != null) {
            chat.stop();
        }
    }

    @Test
    public void vetTabShowsTheVetOnTheMapAndDialsNavigatesPlaysAndExpands() {
        FragmentHolderActivity home = openVetTab(null);
        assertEquals("5550100299", text(home, R.id.tvVetemergencyPhoneNumber));
        // One child per opening-hours entry.
        assertEquals(3, ((ViewGroup) home.findViewById(R.id.llVetOpeningHours)).getChildCount());
        assertEquals("Usually responds within 2 hours", text(home, R.id.tv_respond_time));
        assertTrue(home.findViewById(R.id.llStartChat).isEnabled());

        CameraPosition[] camera = new CameraPosition[1];
        VetFragment vet = (VetFragment) home.getSupportFragmentManager().findFragmentByTag("VetFragment");
        ((MySupportMapFragment) vet.getChildFragmentManager().findFragmentById(R.id.map))
                .getMapAsync(map -> camera[0] = map.getCameraPosition());
        // The map callback runs asynchronously; waiting for zoom 16 ensures the camera has moved
        // to the vet and is not just at its initial position.
        await(() -> camera[0] != null && camera[0].zoom == 16);
        assertEquals(44.0462, camera[0].target.latitude, 0);
        assertEquals(-123.0220, camera[0].target.longitude, 0);

        // Each click takes the next started Intent, so each assertion reads the Intent of its own
        // tap.
        assertEquals("tel:5550100200", click(home, R.id.cvCallVet).getData().toString());
        assertEquals("tel:5550100299", click(home, R.id.cvCallVet_emergency).getData().toString());
        Intent navigate = click(home, R.id.llStartNavigation);
        assertEquals(Intent.ACTION_VIEW, navigate.getAction());
        // The URL shows -123.022 while the camera holds -123.0220: the number is written without
        // its trailing zero.
        assertEquals("https://www.google.com/maps/dir/?api=1&destination=44.0462,-123.022",
                navigate.getData().toString());
        Intent video = click(home, R.id.ll_watch_video);
        assertEquals(YoutubePlayer.class.getName(), video.getComponent().getClassName());
        assertEquals("a1B2c3D4e5F", video.getStringExtra("videoID"));
        home.findViewById(R.id.tv_more_less).performClick();
        // One click on the toggle switches its label to the "less" string.
        assertEquals(home.getString(R.string.less), text(home, R.id.tv_more_less));
    }

    @Test
    public void chatLoadsTheRoomAndRelaysTheOwnersAndTheVetsMessages() throws Exception {
        chat = new ChatServer(server, 0);
        chat.start();
        // The property is set before the home screen is built, so the chat screen connects to this
        // server.
        System.setProperty("chat.socket.url", chat.url());
        FragmentHolderActivity home = openVetTab(null);
        Intent start = click(home, R.id.llStartChat);
        VetChatActivity screen = Robolectric.buildActivity(VetChatActivity.class, start).setup().get();
        RecyclerView list = screen.findViewById(R.id.rvChatList);
        // The room's history holds two messages, and position 0 is the newest.
        await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("She is fine, thank you!", shown(list, 0));

        type(screen, R.id.et_message, "Bella is limping today");
        screen.findViewById(R.id.iv_send).performClick();
        await(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("Bella is limping today", shown(list, 0));

        // A second client acts as the vet and sends to the same room as the owner, so the server
        // relays the message to the app.
        Socket vetSide = IO.socket(chat.url()).connect();
        JSONObject message = new JSONObject().put("room", "room_11_1").put("msg", "Bring her in at 4pm")
                .put("senderId", "11").put("receiverId", "1").put("dateTime", "2024-03-09 09:00:00")
                .put("timeZone", "UTC").put("timestamp", 1709974800000L).put("timeOffset", 0);
        vetSide.emit("message", message.toString());
        await(() -> list.getAdapter().getItemCount() == 4);
        vetSide.close();
        assertEquals("Bring her in at 4pm", shown(list, 0));
        // The newest row uses tv_vet_chat, so it is drawn as the vet's message and not the
        // owner's.
        assertTrue(list.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_vet_chat) != null);
    }

    @Test
    public void vetWithoutChatOptionOrVideo() {
        // With the stored vet id switched to "12", the loaded vet has chat disabled and no video.
        FragmentHolderActivity home = openVetTab("12");
        assertFalse(home.findViewById(R.id.llStartChat).isEnabled());
        assertEquals(View.GONE, home.findViewById(R.id.llayOutsidehours).getVisibility());
        home.findViewById(R.id.ll_watch_video).performClick();
        awaitToast("No video available");
    }

    /** Logs in as the owner, with another vet if vetId isn't null, opens the Vet tab and waits for the vet. */
    private FragmentHolderActivity openVetTab(String vetId) {
        Intent intent = awaitStarted(logIn(OWNER, OWNER_PASSWORD), FragmentHolderActivity.class);
        if (vetId != null) {
            // Set after the login finishes and before the home screen is built, so the tab loads
            // this vet.
            preferences().setPrefKeyVetId(vetId);
        }
        FragmentHolderActivity home = Robolectric.buildActivity(FragmentHolderActivity.class, intent).setup().get();
        home.findViewById(R.id.vetTab).performClick();
        await(() -> home.findViewById(R.id.tvVetPhoneNumber) != null && !text(home, R.id.tvVetPhoneNumber).isEmpty());
        return home;
    }

    private static Intent click(FragmentHolderActivity home, int id) {
        home.findViewById(id).performClick();
        // getNextStartedActivity removes the Intent it returns and gives null if the tap started
        // nothing.
        return shadowOf(home).getNextStartedActivity();
    }

    private static String text(FragmentHolderActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /** The text of the chat at position (0: the newest). */
    private static String shown(RecyclerView list, int position) {
        // Idling the main looper first lets pending list updates lay out, so findViewByPosition
        // finds the row.
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.getLayoutManager().findViewByPosition(position);
        TextView text = row.findViewById(R.id.tv_user_chat);
        // Owner rows and vet rows use different text views, so whichever one the row has is read.
        return (text != null ? text : (TextView) row.findViewById(R.id.tv_vet_chat)).getText().toString();
    }
}
