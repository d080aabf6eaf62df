package com.cloud.constellation.business.knowledge;

import java.io.Serializable;

/**
 * One quiz question: its text, up to four options and the number ("1" to "4") of the right one.
 */
public class QuestionItem implements Serializable {

    private String mAnswerTitle;

    private String mOption1;

    private String mOption2;

    private String mOption3;

    private String mOption4;

    private String mRightOption;

    public String getmAnswerTitle() {
        return mAnswerTitle;
    }

    public void setmAnswerTitle(String mAnswerTitle) {
        this.mAnswerTitle = mAnswerTitle;
    }

    public String getmOption1() {
        return mOption1;
    }

    public void setmOption1(String mOption1) {
        this.mOption1 = mOption1;
    }

    public String getmOption2() {
        return mOption2;
    }

    public void setmOption2(String mOption2) {
        this.mOption2 = mOption2;
    }

    public String getmOption3() {
        return mOption3;
    }

    public void setmOption3(String mOption3) {
        this.mOption3 = mOption3;
    }

    public String getmOption4() {
        return mOption4;
    }

    public void setmOption4(String mOption4) {
        this.mOption4 = mOption4;
    }

    public String getmRightOption() {
        return mRightOption;
    }

    public void setmRightOption(String mRightOption) {
        this.mRightOption = mRightOption;
    }
}
