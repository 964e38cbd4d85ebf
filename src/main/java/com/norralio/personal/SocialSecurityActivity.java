/*
 * Reuses PureWebViewActivity by writing the title and page address into its own intent; the extras
 * are put before super.onCreate so they are already there when the parent runs.
 */
package com.norralio.personal;

import android.os.Bundle;

import com.norralio.common.UrlCommon;
import com.norralio.wisemansociety.PureWebViewActivity;

/**
 * 社保查询：以网页显示当前用户的社保信息
 */
public class SocialSecurityActivity extends PureWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra(TITLE, "社保查询");
        // The address carries the logged-in user's id, so a user must be logged in before this
        // screen opens.
        getIntent().putExtra(URL, "http://app.example:8080/system/socialSecurity.asp?userId=" + UrlCommon.userDTO.getId());
        super.onCreate(savedInstanceState);
    }
}
