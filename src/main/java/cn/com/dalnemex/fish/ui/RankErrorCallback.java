/*
 * Error listener that RankListLoader installs for failed loads. It passes the numeric error code
 * to ErrorHandler.handleError.
 */
package cn.com.dalnemex.fish.ui;

import cn.com.dalnemex.fish.util.ErrorHandler;

import com.galleno.lib.callbacks.ErrorListener;

class RankErrorCallback
    implements ErrorListener
{
    
    final RankListLoader loader;

    RankErrorCallback(RankListLoader ranklistloader)
    {
        loader = ranklistloader;
       
    }

    @Override
    public void onError(int i, String s)
    {
        ErrorHandler.handleError(i);
    }
}
