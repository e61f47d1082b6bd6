/*
 * A CatchTabRequest fixed to type 3; CatchTabUpdateTask puts its results into list mode 2, since
 * it reads mode type - 1.
 */
package cn.com.dalnemex.fish.ui.list;

import com.galleno.lib.publish.PublishSuite;

import lib.android.widget.RequestListenPage;

/** First page of home tab 3 (catch/lists type 3). */
class CatchTab3Request extends CatchTabRequest {

    CatchTab3Request(HomeFragment fragment, PublishSuite publisher, RequestListenPage listenPage,
            boolean cache) {
        super(fragment, publisher, listenPage, cache, 3);
    }
}
