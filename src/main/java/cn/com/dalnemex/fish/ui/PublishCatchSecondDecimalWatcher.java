/*
 * Keeps the depth field to a number with at most one decimal digit by rewriting depthEdit on each
 * change. Each setText re-enters this watcher with the corrected text.
 */
package cn.com.dalnemex.fish.ui;

import android.text.Editable;
import android.text.TextWatcher;

class PublishCatchSecondDecimalWatcher implements TextWatcher{

	
		
	final PublishFishCatchActivity activity;

    PublishCatchSecondDecimalWatcher(PublishFishCatchActivity activity) {
        this.activity = activity;
    }
	  
	    @Override  
	    public void beforeTextChanged(CharSequence s, int start, int count, int after) {  
	          
	    }  
	  
	    @Override  
	    public void onTextChanged(CharSequence s, int start, int before, int count) {  
	        // Cuts the text after one decimal digit: in 3.75 the point is at index 1 and 4-1-1=2
	        // digits follow, so it becomes 3.7.
	        if(s.toString().contains(".") && s.length() - 1 - s.toString().indexOf(".") > 1) {
	            s = s.toString().subSequence(0, s.toString().indexOf(".") + 2);
	            activity.depthEdit.setText(s);
	            activity.depthEdit.setSelection(s.length());
	        }  
	        //"."在首位的控制
	        if(s.toString().trim().substring(0).equals(".")) {  
	            // Text that is only a point gets a zero in front of it.
	            s = "0" + s;  
	            activity.depthEdit.setText(s);
	            activity.depthEdit.setSelection(s.length());  
	        }  
	        //首位为"0"的控制
	        if (s.toString().startsWith("0") && s.toString().trim().length() > 1 &&  
	                !s.toString().substring(1, 2).equals(".")) {   
	        	// A leading zero not followed by a point is kept alone: 07 becomes 0, while 0.7
	        	// passes unchanged.
	        	activity.depthEdit.setText(s.subSequence(0, 1));  
	        	activity.depthEdit.setSelection(1);
	        }
	    }  
	  
	    @Override  
	    public void afterTextChanged(Editable s) {  
	          
	    }  
	  
	}
