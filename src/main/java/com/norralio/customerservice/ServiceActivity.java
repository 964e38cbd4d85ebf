/*
 * A customer service chat screen. The user's question is shown at once as a user line, posted to
 * the chat service, and the reply is added as a service line holding either a list of answers or
 * the reply's message. All lines live in chatSaveDTOs, which ChatAdapter renders. addChat is the
 * only place that appends a line, and it also scrolls to the newest one. HttpCallBack delivers the
 * reply to callback with key 1, the key the send request uses.
 */
package com.norralio.customerservice;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.norralio.adapter.ChatAdapter;
import com.norralio.common.UrlCommon;
import com.norralio.info.BaseInfo;
import com.norralio.info.ChatBack;
import com.norralio.info.ChatSaveDTO;
import com.norralio.util.HttpCallBack;
import com.norralio.wisemansociety.BaseActivity;
import com.norralio.wisemansociety.R;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线客服
 */
public class ServiceActivity extends BaseActivity implements HttpCallBack.CallBack {
    @Bind(R.id.title_text)
    TextView titleText;
    @Bind(R.id.chat_list)
    ListView chatList;
    @Bind(R.id.question)
    EditText question;
    private HttpCallBack httpCallBack;
    /**
     * The chat's lines in display order; handed to chatAdapter when the screen is created.
     */
    private List<ChatSaveDTO> chatSaveDTOs = new ArrayList<>();
    private ChatAdapter chatAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service);
        ButterKnife.bind(this);
        titleText.setText("在线客服");
        httpCallBack = new HttpCallBack();
        // The callback must be registered before any request, because every reply is delivered
        // through it.
        httpCallBack.onCallBack(this);
        chatAdapter = new ChatAdapter(ServiceActivity.this, chatSaveDTOs);
        chatList.setAdapter(chatAdapter);
        // Opening greeting: state 2 (service) and type 2 (plain message), with no answers.
        addChat(2, 2, "您好，请问有什么可以帮您？", null);
    }

    @OnClick({R.id.image_back, R.id.send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.image_back:
                finish();
                break;
            case R.id.send:
                String text = question.getText().toString();
                // Blank or whitespace-only input is refused with a toast and nothing is sent;
                // otherwise the text goes out untrimmed.
                if (text.trim().equals("")) {
                    UrlCommon.showToast(ServiceActivity.this, "请输入您的问题");
                    return;
                }
                // The question is shown as a user line (state 1, type 2) before the request, so it
                // appears even if the request fails.
                addChat(1, 2, text, null);
                question.setText("");
                RequestParams params = new RequestParams();
                params.put("question", text);
                // Key 1 marks this request, and callback only handles that key. The TypeToken
                // gives Gson the full generic type BaseInfo<List<ChatBack>>, which a plain class
                // literal would lose.
                httpCallBack.httpBack("http://app.example:8080/system/chatWebserver.asp?action=findChat",
                        params,
                        1,
                        new TypeToken<BaseInfo<List<ChatBack>>>() {
                        }.getType());
                break;
        }
    }

    //加入一条发言并滚到最后
    private void addChat(int state, int type, String message, List<ChatBack> chatBacks) {
        ChatSaveDTO chatSaveDTO = new ChatSaveDTO();
        chatSaveDTO.setState(state);
        chatSaveDTO.setType(type);
        chatSaveDTO.setMessage(message);
        chatSaveDTO.setChatBacks(chatBacks);
        chatSaveDTOs.add(chatSaveDTO);
        // Called after the add so the adapter has the new count before setSelection moves to it.
        chatAdapter.notifyDataSetChanged();
        chatList.setSelection(chatSaveDTOs.size() - 1);
    }

    @Override
    public void callback(Object object, int key) {
        if (key == 1) {
            // The cast holds because key 1 is only ever sent with the BaseInfo<List<ChatBack>>
            // type above.
            BaseInfo<List<ChatBack>> info = (BaseInfo<List<ChatBack>>) object;
            List<ChatBack> chatBacks = info.getObj();
            // A non-empty list becomes one service line of type 1 holding all the answers. A null
            // or empty list falls back to a plain line with the server's msg, so a reply whose obj
            // is [] shows msg.
            if (chatBacks != null && chatBacks.size() > 0) {
                addChat(2, 1, null, chatBacks);
            } else {
                addChat(2, 2, info.getMsg(), null);
            }
        }
    }

    @Override
    public void callbackFailure(String failure, int key) {
    }
}
