/*
 * Shows a one-to-one chat between the signed-in user and a vet. History is fetched page by page
 * through VetChatPresenter, and live messages travel over a Socket.IO connection. onCreate wires
 * things in a fixed order: the presenter gets its preferences first because initView builds the
 * adapter and immediately asks for the first page, and the socket is created before attachListener
 * registers handlers on it. Incoming messages and history pages share the chats list, newest at
 * index 0, which the adapter draws from.
 */
package com.velnorix.Features.vet;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.nkzawa.emitter.Emitter;
import com.github.nkzawa.socketio.client.IO;
import com.github.nkzawa.socketio.client.Socket;
import com.velnorix.Base.BaseActivity;
import com.velnorix.Base.PetCareApplication;
import com.velnorix.Features.vet.adapter.ChatAdapter;
import com.velnorix.Features.vet.model.Chat;
import com.velnorix.R;
import com.velnorix.prefManager.PreferenceManager;
import com.velnorix.utils.Toaster;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class VetChatActivity extends BaseActivity<VetChatPresenter> implements VetChatView, View.OnClickListener{
    /**
     * Extra key under which the caller passes a Serializable VetDetailsModel; initView reads its
     * profile image for the adapter.
     */
    public static final String VET_DETAILS ="vet_details";   // intent constance

    private VetChatPresenter presenter;
    private ImageView ivBack;
    /**
     * Backing list shared with ChatAdapter: index 0 holds the newest message and older pages are
     * appended at the end.
     */
    private ArrayList<Chat> chats;
    private EditText etMessage;
    private RecyclerView rvChatList;
    private ImageView ivSend;
    private TextView tv_titleHome;
    private VetDetailsModel vetDetailsModel;
    private Socket socket;
    private ChatAdapter chatAdapter;
    private PreferenceManager preferenceManager;
    private boolean joinFirstTime;
    /**
     * True while a page request started by the scroll listener is pending.
     */
    private boolean loading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vet_chat);
        vetDetailsModel = (VetDetailsModel) getIntent().getSerializableExtra(VET_DETAILS); // getting intent data
        // Created before initView so the adapter is built around this same list instance; later
        // additions only need notify calls.
        chats = new ArrayList<>();
        preferenceManager = new PreferenceManager(VetChatActivity.this);
        joinFirstTime = false;
        loading = false;
        // Must precede initView, which calls presenter.myChats, and that reads user and vet ids
        // from this preference manager; presenter is only assigned in onPresenterCreated, so that
        // callback must already have run.
        presenter.init(preferenceManager);
        initView();
        // initSocket must run before attachListener, which registers handlers on socket.
        initSocket();
        attachListener();
    }

    @Override
    public VetChatPresenter addPresenter() {
        return new VetChatPresenter(this);
    }

    @Override
    public void onPresenterCreated(VetChatPresenter presenter) {
        this.presenter = presenter;
        // attachView supplies the view that the presenter's success callback reaches through
        // getView.
        this.presenter.attachView(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void onDestroy() {
        if (socket != null) {
            // Removing all listeners before disconnecting keeps late socket events from posting
            // work to this destroyed activity.
            socket.off();
            socket.disconnect();
        }
        super.onDestroy();
    }

    // init views
    public void initView () {
        try {
            ivBack = findViewById(R.id.ivBack);
            tv_titleHome = findViewById(R.id.tv_titleHome);
            rvChatList = findViewById(R.id.rvChatList);
            ivSend = findViewById(R.id.iv_send);
            etMessage = findViewById(R.id.et_message);
            tv_titleHome.setText(this.getString(R.string.chat_page_title)); // page title

            // reverseLayout true puts position 0 at the bottom, so the newest message sits at the
            // bottom and older items extend upward.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,RecyclerView.VERTICAL,true);
            linearLayoutManager.setSmoothScrollbarEnabled(true);
            linearLayoutManager.setStackFromEnd(false);
            rvChatList.setLayoutManager(linearLayoutManager);

            // adapter set
            chatAdapter = new ChatAdapter(this,chats,preferenceManager.getPrefKeyUserId(),
                                          preferenceManager.getPrefKeyUserPic(),vetDetailsModel.getProfileImage());
            rvChatList.setAdapter(chatAdapter); // set chat adapter
            // Requests page 1; loading stays false here because only the scroll listener sets it.
            presenter.myChats(); // get chat from backend
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    // attach listeners
    public void attachListener () {
        ivBack.setOnClickListener(this);
        ivSend.setOnClickListener(this);
        // Socket listener for new messages
        socket.on("message", new Emitter.Listener() {
            @Override
            public void call(final Object... args) {
                System.out.println("* message received");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The payload is expected as a JSONObject with a nested "message"
                            // object; optString gives an empty string for absent keys, while a
                            // missing "message" throws and the message is dropped in the catch.
                            JSONObject jsonObject = ((JSONObject) args[0]).getJSONObject("message");

                            Chat chat = new Chat();
                            chat.setType(jsonObject.optString("type"));
                            chat.setText(jsonObject.optString("text"));
                            chat.setMessageId(jsonObject.optString("messageId"));
                            chat.setSenderId(jsonObject.optString("senderId"));
                            chat.setReceiverId(jsonObject.optString("receiverId"));
                            chat.setSenderLocalTime(jsonObject.optString("senderLocalTime"));
                            chat.setTimeZone(jsonObject.optString("timeZone"));
                            chat.setSenderTimestamp(jsonObject.optString("senderTimestamp"));
                            chat.setSenderTimeOffset(jsonObject.optString("senderTimeOffset"));
                            // Runs on the UI thread because it changes the adapter's list and
                            // notifies the RecyclerView.
                            addNewMessage(chat);
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

        // Socket listener for user connection
        socket.on("room", new Emitter.Listener() {
            @Override
            public void call(final Object... args) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        System.out.println("* room connect");
                        // join socket room
                        socket.emit("join_room", "room_"+preferenceManager.getPrefKeyVetId()+"_"+
                                                 preferenceManager.getPrefKeyUserId());
                        try {
                            // getJSONArray throws when connectedUserIds is absent, which lands in
                            // the catch; the loop only logs when this user's id is among the
                            // connected ids.
                            JSONArray jsonArray = ((JSONObject) args[0]).getJSONArray("connectedUserIds");
                            if(jsonArray != null) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    if(preferenceManager.getPrefKeyUserId().equals(jsonArray.getString(i))) {  //Check user connected to socket
                                        System.out.println("* connected");
                                        break;
                                    }
                                }
                            }
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

        // recycler view on scroll change listener for pagination
        rvChatList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
                // With the reversed layout, the last visible position is the topmost, oldest
                // message on screen.
                int pos = layoutManager.findLastVisibleItemPosition();
                // dy < 0 means the list is moving toward the top, that is, toward older messages.
                if(dy<0 || dx>0){
                    int numItems = recyclerView.getLayoutManager().getItemCount();
                    // The loading flag blocks repeat requests while a page is pending. The else
                    // branch of onSuccessChatsCallBack and showErrorMessage clear it.
                    if(!loading && numItems<=(pos+1)) {
                        System.out.println("* page end");
                        loading = true;
                        presenter.myChats();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish(); // finishing activity
                break;
            case R.id.iv_send: {
                // Blank or whitespace-only input is ignored; non-blank text is sent untrimmed.
                if(!etMessage.getText().toString().trim().isEmpty()) {
                    sendMessage(etMessage.getText().toString());  // send message to vet
                }
                break;
            }
        }
    }

    @Override
    public View addView() { return null; }

    @Override
    public void showProgressLoading() {

    }

    @Override
    public void hideProgressLoading() {

    }

    // init socket
    private void initSocket () {
        try {
            // The server URL comes from the chat.socket.url system property, with a built-in
            // default; a malformed URL throws and is only printed.
            socket = IO.socket(System.getProperty("chat.socket.url", "https://api.vetchat-server.example:5000"));
            socket.connect();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    // send message to receiver via socket
    private void sendMessage(String message) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Calendar calendar =  Calendar.getInstance(Locale.getDefault());
        // ZONE_OFFSET plus DST_OFFSET is the local offset from UTC in milliseconds; negating it
        // and dividing by 60000 gives minutes, with the sign of JavaScript's getTimezoneOffset.
        // Example: UTC+05:30 gives 19,800,000 ms, so timeoffset is -330.
        int timeoffset = -(calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET)) / (60 * 1000);
        System.out.println("*today date-> "+dateFormat.format(calendar.getTime()));
        System.out.println("*timezone locale-> "+TimeZone.getDefault().getDisplayName());
        System.out.println("*timezone-> "+TimeZone.getDefault().getID());
        System.out.println("*timestamp-> "+System.currentTimeMillis());
        System.out.println("* timezoneoffsewt-> "+timeoffset);

        try {
            JSONObject messageObject = new JSONObject();
            // isInit is true when no message has been loaded or received yet on this screen.
            messageObject.put("isInit", chats.isEmpty());
            messageObject.put("room", "room_" + preferenceManager.getPrefKeyVetId() + "_" +
                    preferenceManager.getPrefKeyUserId());
            messageObject.put("msg", message);
            messageObject.put("senderId", preferenceManager.getPrefKeyUserId());
            messageObject.put("receiverId", preferenceManager.getPrefKeyVetId());
            messageObject.put("name", preferenceManager.getPrefKeyUserFirstName() + " " + preferenceManager.getPrefKeyUserLastName());
            messageObject.put("dateTime", dateFormat.format(calendar.getTime()));
            messageObject.put("timeZone", TimeZone.getDefault().getID());
            messageObject.put("timestamp", System.currentTimeMillis());
            messageObject.put("timeOffset", timeoffset);

            // The sent text is not added to chats here; only the "message" socket handler inserts
            // into the list.
            socket.emit("message", messageObject.toString());
            System.out.println("* json object--> "+messageObject.toString());
            // The field is cleared only after emit, so if building the JSON throws, the typed text
            // stays.
            etMessage.setText("");
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    // add new message to recycler list
    public void addNewMessage(Chat chat){
        // Index 0 is the bottom of the reversed list, so the new message appears at the bottom and
        // scrolling to 0 brings it into view.
        chats.add(0,chat);
        Objects.requireNonNull(rvChatList.getAdapter()).notifyItemInserted(0);
        rvChatList.smoothScrollToPosition(0);
    }

    @Override
    public void onSuccessChatsCallBack(ArrayList<Chat> chats) {
        // An empty list means this is the first page, so the whole set is refreshed and scrolled
        // to the newest; loading is not touched because the initial request never set it.
        if(this.chats.isEmpty()) { // if chat list is empty
            this.chats.addAll(chats);
            Objects.requireNonNull(rvChatList.getAdapter()).notifyDataSetChanged();
            rvChatList.smoothScrollToPosition(0);
        }
        else {
            loading = false;
            // Older pages go after the current end, which is the top of the reversed list.
            // Example: 20 loaded plus 20 returned gives notifyItemRangeInserted(20, 20).
            int prevValue = this.chats.size();
            this.chats.addAll(chats);
            int value = this.chats.size()-prevValue;
            rvChatList.getAdapter().notifyItemRangeInserted(prevValue,value);
        }
    }

    // Show error message
    public void showErrorMessage(String msg) {
        // Clearing loading lets the next scroll to the oldest message retry; the presenter has
        // already rewound its page number.
        loading = false;
        Toaster.INSTANCE.msgShortBottom(PetCareApplication.getGlobalContext(), msg);
    }
}
