/*
 * Reuses WorkTrendsActivity with a different title and modelId, both set in the constructor before
 * any lifecycle call.
 */
package com.norralio.questions;

import com.norralio.menuandnews.WorkTrendsActivity;

/**
 * 常见问题界面
 */

public class QuestionsActivity extends WorkTrendsActivity {

    public QuestionsActivity() {
        title = "常见问题";
        modelId = "3c1f6a2e-8b7d-4e59-a0c4-7d2b9e1f5a36";
    }
}
