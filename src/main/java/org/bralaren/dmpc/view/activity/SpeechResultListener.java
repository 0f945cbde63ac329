/*
 * Speech recognizer dialog listener that joins the recognized words into one string, puts that
 * string in the search popup, then runs a feature query on the service URLs using the search box
 * text.
 */
package org.bralaren.dmpc.view.activity;

import android.view.View;

import com.google.gson.Gson;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.ui.RecognizerDialogListener;

import java.util.List;

import org.bralaren.dmpc.R;
import org.bralaren.dmpc.model.SegmentResult;

/**
 * 讯飞语音识别监听
 */
class SpeechResultListener implements RecognizerDialogListener
{
    final MainActivity activity;

    SpeechResultListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResult(RecognizerResult recognizerResult, boolean isLast) {
        // Results flagged as last return here, so only the non-final pieces reach the search, and
        // each such piece runs its own query.
        if (isLast)
            return;

        String words  =  "";

        // 解析语音识别结果，拼接分词
        SegmentResult segmentResult = new Gson().fromJson(recognizerResult.getResultString(),
                SegmentResult.class);

        List<SegmentResult.SegmentSentence> sentenceList  =  segmentResult.getWs();

        for(SegmentResult.SegmentSentence sentence : sentenceList)
        {
            List<SegmentResult.SegmentSentence.SegmentWord>  wordList  =  sentence.getCw();

            for(SegmentResult.SegmentSentence.SegmentWord word : wordList)
            {
                // Words are joined with no separator across sentences and words alike, so ws [[cw
                // "ab"], [cw "c"]] gives "abc".
                words  =  words  +  word.getW();
            }
        }

        // 显示
        activity.showSearchPopup(words);

        activity.loadingBar.setVisibility(View.VISIBLE);

        // The query uses the search box text, read after showSearchPopup(words) has run.
        String text =  activity.searchInput.getText().toString();

        // An empty search box hides the loading bar again and skips the query.
        if (text != null && !text.equals(""))
        {
            // 检索条件
            String whereExpression = activity.getString(R.string.query_before)
                    + text
                    + activity.getString(R.string.query_mid)
                    + text
                    + activity.getString(R.string.query_after);

            // 检测服务链接
            if (activity.serviceUrls != null)
            {
                // The typed text goes into the where clause twice, between the query_before,
                // query_mid and query_after strings; the lists passed are searchResults and
                // geometries, which MapItemClickListener reads by position.
                activity.dataManager.loadFeatureTables(
                        activity.searchResults, activity.geometries,
                        activity.serviceUrls, whereExpression);
            }
        }
        else
        {
            activity.loadingBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError(SpeechError speechError) {

    }
}
