/*
 * Typed face service reply that fixes FaceBack's respData to RespDataBean, so Gson can read
 * data.respData.score into ScoreBean.
 */
package com.norralio.info;

/**
 * The face service's reply to backendRecognize: the comparison scores (0 to 100) of the pictures sent.
 */
public class ComPareBack extends FaceBack<ComPareBack.RespDataBean> {

    public static class RespDataBean {
        private ScoreBean score;

        public ScoreBean getScore() {
            return score;
        }
    }

    /**
     * The three summary scores of one comparison; they are primitive ints, so a score the reply
     * omits reads as 0.
     */
    public static class ScoreBean {
        private int maxScore;
        private int minScore;
        private int avgScore;

        public int getMaxScore() {
            return maxScore;
        }

        public int getMinScore() {
            return minScore;
        }

        public int getAvgScore() {
            return avgScore;
        }
    }
}
