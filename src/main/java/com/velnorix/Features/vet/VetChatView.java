/*
 * Callback through which the presenter delivers a loaded page of chat history.
 */
package com.velnorix.Features.vet;

import com.velnorix.Base.BaseView;
import com.velnorix.Features.vet.model.Chat;

import java.util.ArrayList;

public interface VetChatView extends BaseView {

    void onSuccessChatsCallBack(ArrayList<Chat> chats);
}
