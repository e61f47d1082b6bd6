/*
 * Error listener that SearchMoreListLoader installs. On a failed load it forwards only the numeric
 * error code to ErrorHandler.handleError.
 */
package cn.com.dalnemex.fish.ui;

import cn.com.dalnemex.fish.util.ErrorHandler;

import com.galleno.lib.callbacks.ErrorListener;

class SearchMoreErrorCallback
    implements ErrorListener
{
    
    final SearchMoreListLoader loader;

    SearchMoreErrorCallback(SearchMoreListLoader searchmorelistloader)
    {
        super();
        loader = searchmorelistloader;
        
    }

    @Override
    public void onError(int i, String s)
    {
        ErrorHandler.handleError(i);
    }
}
