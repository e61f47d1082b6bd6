/*
 * Static helpers for Android screens: they check phone numbers, password fields and short
 * decimals, put an icon font or tappable spans on a TextView, and format epoch seconds and byte
 * counts as text. They also attach text watchers, either to show a live length counter or to link
 * three input fields to a LoadingButton. No method keeps state between calls, so they can be
 * called in any order.
 */
package cn.com.dalnemex.fish.util;

import android.graphics.Typeface;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.dalnemex.fish.model.span.ClickSpanRange;
import cn.com.dalnemex.fish.widget.LoadingButton;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lib.android.model.EditTextChecker;
import lib.common.entity.StringMatcher;

public class CommonUtils2 {
	public static boolean isPhoneNumber(String phoneNum){
		// A null or empty input returns false before the regex runs. Otherwise the whole string
		// must be 11 digits: a 1, then one of 3, 5, 8, 7 or 4, then nine more. For example,
		// "13800000000" passes and "12800000000" fails.
		return TextUtils.isEmpty(phoneNum)? false: phoneNum.matches("[1][35874]\\d{9}");
	}

    public static void setIconTypeface(TextView textView) {
        if (textView == null) return;

        // The font is loaded from the app's assets each time this is called, and the asset must
        // exist.
        Typeface iconFont = Typeface.createFromAsset(textView.getResources().getAssets(), "iconsgl.ttf");
        textView.setTypeface(iconFont);
    }

    public static String hexToChar(String hexCode) {
        String str = "";

        try {
            // The hex text is parsed as an int and cast to char, which keeps only the low 16 bits.
            // For example, "41" gives "A". Bad hex or null throws inside the try, so the method
            // returns an empty string.
            str = Character.toString((char) Integer.valueOf(hexCode, 16).intValue());
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return str;
    }

    public static void setClickableSpans(TextView view, String content, ClickSpanRange[] clickSpanRanges) {
        SpannableString sp = new SpannableString(content);

        for (ClickSpanRange range : clickSpanRanges) {
            // Each range must lie within content, or setSpan throws. With EXCLUSIVE_EXCLUSIVE,
            // text typed at either edge of a span does not join the span.
            sp.setSpan(range.getSpan(), range.getStart(), range.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        view.setText(sp);
        // LinkMovementMethod lets taps reach clickable spans in the text.
        view.setMovementMethod(LinkMovementMethod.getInstance());
        // setMovementMethod makes the view focusable and clickable, so these three calls must come
        // after it to undo that.
        view.setFocusable(false);
        view.setClickable(false);
        view.setLongClickable(false);
    }

    public static String getQueryParameter(String url, String key) {
        // This returns null when the key is missing. Uri throws for an opaque URI such as
        // "mailto:x", because such a URI has no query part.
        return Uri.parse(url).getQueryParameter(key);
    }

    public static boolean isValidPassword(EditText editText) {
        // The password must have no Chinese characters, be 6 to 16 characters long and have no
        // whitespace. Each rule has its own listener, which shows that rule's error message.
        return new EditTextChecker().check(
                editText,
                new StringMatcher()
                        .chinessChars(false, true, new NoChineseViolationListener())
                        .minLength(6, false, new MinLengthViolationListener())
                        .maxLength(16, false, new MaxLengthViolationListener())
                        .noWhitespace(false, new NoWhitespaceViolationListener())
        ).isPass();
    }

    public static String formatDateTime(long timeInSeconds) {
        // The pattern uses the default time zone and locale. A fresh formatter on each call means
        // no SimpleDateFormat instance is shared between threads.
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        // Seconds are turned into milliseconds. For example, 60 becomes 60000 ms, which is one
        // minute after the epoch.
        return dateFormatter.format(new Date(timeInSeconds * 1000));
    }

    public static void bindTextLengthCounter(EditText editText, TextView textView, int maxLength) {
        // Each call adds one more watcher. The counter only shows once the text first changes.
        editText.addTextChangedListener(new TextLengthWatcher(editText, textView, maxLength));
    }

    public static void bindSubmitButton(String normalText, final LoadingButton submitButton, final EditText watchField1, final EditText watchField2, final EditText watchField3) {
        submitButton.setBtnText(normalText);
        submitButton.reset();
        // All three watchers get the same three fields and the button, in the same order,
        // whichever field they are attached to.
        watchField2.addTextChangedListener(new SubmitWatcherOne(watchField1, watchField2, watchField3, submitButton));
        watchField1.addTextChangedListener(new SubmitWatcherTwo(watchField1, watchField2, watchField3, submitButton));

        watchField3.addTextChangedListener(new SubmitWatcherThree(watchField1, watchField2, watchField3, submitButton));
    }

    /**
     * 最多三位整数，可带一位小数
     */
    public static boolean isNumberUpTo999(String strNumber) {
        // For example, "999" and "12.5" match, "1000" and "1.25" fail, and "12." matches because
        // the decimal digit is optional. A null input throws from matcher().
        Pattern pattern = Pattern.compile("[0-9]{1,3}(\\.[0-9]{0,1})?");
        Matcher matcher = pattern.matcher(strNumber);
        return matcher.matches();
    }

    /**
     * 最多两位整数，可带一位小数
     */
    public static boolean isNumberUpTo99(String strNumber) {
        // For example, "99.9" matches and "100" fails. Null throws as in isNumberUpTo999.
        Pattern pattern = Pattern.compile("[0-9]{1,2}(\\.[0-9]{0,1})?");
        Matcher matcher = pattern.matcher(strNumber);
        return matcher.matches();
    }
    
    public static String formatFileSize(double length) {
    	String result = "";
    	// Each unit step divides by 1024. Any size under 1024 bytes returns "0K", with no
    	// decimals.
    	double kiloByte = length / 1024d;
    	
    	if (kiloByte < 1) {
    		result = "0K";
    		return result;
    	}
    	
    	double megaByte = kiloByte / 1024d;
    	if (megaByte < 1) {
    		// Going through Double.toString keeps the short decimal form before rounding half up
    		// to two places. For example, 1536 bytes is 1.5 KB and gives "1.50KB".
    		BigDecimal decimal = new BigDecimal(Double.toString(kiloByte));
    		return result + decimal.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
    	}

    	double gigaByte = megaByte / 1024d;
    	// At exactly 1048576 bytes the megabyte value is 1, so the KB branch is skipped and this
    	// branch returns "1.00MB".
    	if (gigaByte < 1) {
    		BigDecimal decimal = new BigDecimal(Double.toString(megaByte));
    		return result + decimal.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
    	}
    	
    	double teraByte = gigaByte / 1024d;
    	if (teraByte < 1) {
    		BigDecimal decimal = new BigDecimal(Double.toString(gigaByte));
    		return result + decimal.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    	}
    	
    	// The last branch handles 1024 GB and above, using the same two-place half-up rounding.
    	BigDecimal decimal = new BigDecimal(teraByte);
		return result + decimal.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
    }
}
