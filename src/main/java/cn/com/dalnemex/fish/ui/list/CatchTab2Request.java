/*
 * A CatchTabRequest fixed to type 2; CatchTabUpdateTask puts its results into list mode 1, since
 * it reads mode type - 1.
 */
package cn.com.dalnemex.fish.ui.list;

import com.galleno.lib.publish.PublishSuite;

import lib.android.widget.RequestListenPage;

/** First page of home tab 2 (catch/lists type 2). */
class CatchTab2Request extends CatchTabRequest {

    CatchTab2Request(HomeFragment fragment, PublishSuite publisher, RequestListenPage listenPage,
            boolean cache) {
        super(fragment, publisher, listenPage, cache, 2);
    }
}
