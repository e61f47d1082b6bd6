/*
 * API callback for SearchActivity that casts a successful response to a JSON object and passes it
 * to showResults. A response that is not an object fails the cast.
 */
package cn.com.dalnemex.fish.ui;

import cn.com.dalnemex.fish.callback.ApiCallback;

import lib.common.model.json.JSONObject;

class SearchResultHandler extends ApiCallback
{

    final SearchActivity activity;

    SearchResultHandler(SearchActivity searchactivity)
    {
        super();
        activity = searchactivity;
        
    }

    @Override
    protected void onSuccess(Object obj)
    {
        activity.showResults((JSONObject)obj);
    }
}
