/*
 * Turns HTML text with anchors into clickable link text whose taps are passed to a callback, and
 * tells whether a TextView's text runs past what it can show. setClickableSpan pairs the private
 * span class with the callback interface; isShowEllipsis stands alone.
 */
package com.android.base.textview;

import android.text.Html;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

public class TextViewUtils {
    /**
     *格式例如
    String str="关于有奖活动结果公示,请<a href=\"www.baidu.com\">戳我</a>查看";
     */
    public static void setClickableSpan(TextView tv, String str, IClickableSpan listener) {
        CharSequence html;
        html = Html.fromHtml(str);
        // When the parsed result is not Spannable, the TextView is left untouched.
        if (html instanceof Spannable) {
            Spannable spannable = (Spannable) html;
            URLSpan[] urls = spannable.getSpans(0,
                    html.length(), URLSpan.class);
            SpannableStringBuilder styles = new SpannableStringBuilder(html);
            // Copying and then clearing every span drops all HTML styling, so only the link ranges
            // added below keep a span; their positions still come from the original spannable,
            // whose text is the same.
            styles.clearSpans();
            for (URLSpan url : urls) {
                MyURLSpan myURLSpan = new MyURLSpan(url.getURL(), listener);
                styles.setSpan(myURLSpan, spannable.getSpanStart(url),
                        spannable.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            tv.setText(styles);
            // Without LinkMovementMethod the spans are drawn but taps never reach onClick.
            tv.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Paints links in a fixed color with no underline and hands the anchor's href to the callback
     * on tap.
     */
    private static class MyURLSpan extends ClickableSpan  {
        private String url;
        private IClickableSpan listener;
        MyURLSpan(String url, IClickableSpan listener) {
            this.url = url;
            this.listener = listener;
        }
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(0xFF39579A);
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            listener.onClickableSpan(url);
        }
    }

    public static interface IClickableSpan {
        void onClickableSpan(String url);
    }
    /**
     * Returns false for null. Without the multi-line input flag, any text of one line or more
     * counts as overflowing; with it, text overflows only past maxLines, e.g. 5 lines with
     * maxLines 3 gives true and 3 lines gives false.
     */
    public static boolean isShowEllipsis(TextView textView){
        boolean isShow=true;
        if(textView==null)
            isShow=false;
        else{
            if((textView.getInputType()& InputType.TYPE_TEXT_FLAG_MULTI_LINE)==0){
                if(textView.getLineCount()<1)
                    isShow=false;
                return isShow;
            }
            if(textView.getLineCount()<=textView.getMaxLines()){
                isShow=false;
            }
        }
        return isShow;
    }

}
